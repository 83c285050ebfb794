/*
 * Lists installed launchable apps for the user to pick from, and drives an animated gift button
 * that shows an interstitial ad. onCreate reads the stored fast-app list and the is_simple extra.
 * onResume then rebuilds the list from the PackageManager on every visit and hands it to
 * AppListAdapter. In simple mode, apps already in the fast list are skipped; otherwise two fixed
 * package names are skipped. The ad code works on the interstitial held by KnockLockApplication,
 * toggles iv_more_app and iv_blast as the ad loads, fails or closes, and records the close state
 * in adClosed. The companion keeps this instance in a static field from onCreate until onDestroy.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.adapter.AppListAdapter
import app.lock.data.AppDataKeys
import app.lock.model.AppEntry
import app.lock.permission.ViewIds
import app.lock.util.AppUtils
import app.lock.util.NativeAdHelper
import com.google.android.gms.ads.AdListener
import com.dratador.pattern.time.password.lock.screen.KnockLockApplication
import com.dratador.pattern.time.password.lock.screen.R

class AppListActivity : AppCompatActivity() {

    /**
     * Read from the is_simple extra in onCreate; it selects which filter onResume applies.
     */
    var isSimple = false
    /**
     * Null until onCreate loads it; isNotListed dereferences it with !!, so it must not run before
     * onCreate.
     */
    var fastApps: ArrayList<AppEntry>? = null
    /**
     * Written only through setAdClosed: false when the gift button is tapped or an ad loads, and
     * true once the ad is closed.
     */
    var adClosed = false
    /**
     * The last listener this screen attached to the shared interstitial, released in onDestroy;
     * each new listener overwrites the previous reference.
     */
    private var giftAdListener: AdListener? = null


    // True when the package is not yet among the stored apps
    fun isNotListed(s: String?): Boolean {
        // Linear scan over the stored entries, so each call costs O(n), and onResume calls it once
        // per launchable installed package.
        val iterator =
            fastApps!!.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().appPackage == s) {
                return false
            }
        }
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_app_list)
        // Published through the companion, so getActivity returns this screen until onDestroy
        // clears it.
        currentActivity =
            this
        this.isSimple =
            intent.getBooleanExtra("is_simple", false)
        // Loaded once per creation and reused by every onResume pass through isNotListed.
        fastApps = AppDataKeys.store.getFastAppList(this)
        findViewById<ImageView>(ViewIds.ivBackChoose)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onBackPressed()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the last attached listener back to the application before the static reference is
        // cleared.
        KnockLockApplication.getInstance().releaseAdListener(giftAdListener)
        currentActivity =
            null
    }

    override fun onResume() {
        super.onResume()
        // Ads are set up only when AppUtils allows it; the app list below is built either way.
        if (AppUtils.shouldShowAds(this)) {
            loadGiftAd()
            NativeAdHelper.loadBannerNativeAd(
                this,
                findViewById<FrameLayout>(ViewIds.fl_adplaceh)
            )
        }
        // Queried on every resume, so apps installed or removed in the meantime show up when the
        // user returns.
        val installedPackages =
            getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA)
        val arrayList =
            ArrayList<PackageInfo>()
        for (packageInfo in installedPackages) {
            // Example: in simple mode, a launchable package already in fastApps is skipped and one
            // not in it is added; in full mode, every launchable package is added except the two
            // fixed names below.
            if (this.isSimple) {
                if (getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null && isNotListed(
                        packageInfo.packageName
                    )
                ) {
                    arrayList.add(packageInfo)
                }
            } else if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                // These two package names are left out of the full list even when they are
                // launchable.
                if (!(packageInfo.packageName == "com.dratador.pattern.time.password.lock.screen" || packageInfo.packageName == "com.google.android.googlequicksearchbox")) {
                    arrayList.add(packageInfo)
                }
            }
        }
        val recyclerView =
            findViewById<RecyclerView>(ViewIds.rv_app_list)
        // A new adapter is built on each resume from the freshly filtered list.
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(
            ViewIds.rv_app_list
        ).setAdapter(
            AppListAdapter(
                this,
                arrayList,
                this.isSimple
            )
        )
    }

    /**
     * Prepares the gift button: it is hidden, given a frame animation, and shown only once
     * loadInterstitialAd sees a loaded ad. A tap hides it, plays the iv_blast animation and tries
     * to show the shared interstitial. The listener attached then hides both views on close,
     * failure or load; on close it also sets adClosed and requests a fresh ad.
     */
    fun loadGiftAd() {
        Log.e("LoadAds", "Load gift ad")
        // Replaces any earlier listener so that taps do nothing until the real listener is
        // attached below.
        findViewById<ImageView>(ViewIds.iv_more_app).setOnClickListener(
            NoOpClickListener.NO_OP
        )
        findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.GONE
        findViewById<ImageView>(ViewIds.iv_more_app)
            .setBackgroundResource(R.drawable.animation_list_filling)
        (findViewById<ImageView>(ViewIds.iv_more_app).background as AnimationDrawable).start()
        // May make the button visible, either at once if an ad is already loaded or later from the
        // load callback.
        loadInterstitialAd()
        findViewById<ImageView>(ViewIds.iv_more_app)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    setAdClosed(this@AppListActivity, false)
                    findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.GONE
                    findViewById<ImageView>(ViewIds.iv_blast).visibility= View.VISIBLE
                    (findViewById<ImageView>(ViewIds.iv_blast).background as AnimationDrawable).start()
                    // The return value picks the path: when true, a listener is attached to the
                    // shared ad; otherwise both views are hidden at once.
                    if (KnockLockApplication.instance.showInterstitialAd()) {
                        KnockLockApplication.instance.interstitialAd!!
                            .setAdListener(object : AdListener() {
                                override fun onAdClosed() {
                                    super.onAdClosed()
                                    Log.e("ad cloced", "ad closed")
                                    findViewById<ImageView>(ViewIds.iv_blast).visibility= View.GONE
                                    findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.GONE
                                    // Marks the ad as closed, then starts loading the next one
                                    // through the companion.
                                    setAdClosed(this@AppListActivity, true)
                                    reloadInterstitial(this@AppListActivity)

                                }

                                override fun onAdFailedToLoad(errorCode: Int) {
                                    super.onAdFailedToLoad(errorCode)
                                    Log.e("fail", "fail")
                                    findViewById<ImageView>(ViewIds.iv_blast).visibility= View.GONE
                                    findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.GONE
                                }

                                override fun onAdLoaded() {
                                    super.onAdLoaded()
                                    Log.e("loaded", "loaded")
                                    setAdClosed(this@AppListActivity, false)
                                    findViewById<ImageView>(ViewIds.iv_blast).visibility= View.GONE
                                    findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.GONE
                                }
                            }.also { giftAdListener = it })
                    } else {
                        Log.e("else", "else")
                        findViewById<ImageView>(ViewIds.iv_blast).visibility= View.GONE
                        findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.GONE
                    }
                }
            })
    }

    /**
     * Checks the shared interstitial. If it is loaded, the gift button is shown. If it is present
     * but not loaded, its listener is detached, the ad and its request are cleared on the
     * application, a new ad is built and its result is listened for. If it is null, nothing
     * happens but a log line. Any exception in these steps is logged and swallowed, so the screen
     * keeps running.
     */
    fun loadInterstitialAd() {
        try {
            Log.e("LoadAds", "Loading inter")
            if (KnockLockApplication.instance.interstitialAd != null) {
                Log.e("LoadAds", "inter not null")
                if (KnockLockApplication.instance.interstitialAd!!.isLoaded()) {
                    Log.e("LoadAds", "inter loaded")
                    Log.e("if", "if")
                    findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.VISIBLE
                } else {
                    Log.e("LoadAds", "inter not loaded")
                    // Drop the stale ad and request a new one
                    KnockLockApplication.instance.interstitialAd!!
                        .setAdListener(null)
                    KnockLockApplication.instance.interstitialAd =
                        null
                    KnockLockApplication.instance.adRequest =
                        null
                    // The next line dereferences interstitialAd with !!, so this call must leave
                    // it non-null; otherwise the NullPointerException is caught below.
                    KnockLockApplication.instance.initInterstitialAd()
                    KnockLockApplication.instance.interstitialAd!!
                        .setAdListener(object : AdListener() {
                            override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)
                                Log.e("fail", "fail")
                                findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.GONE
                                // A failed load retries by calling loadInterstitialAd again, which
                                // replaces the ad and its listener each time.
                                reloadInterstitial(this@AppListActivity)
                            }

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                Log.e("load", "load")
                                findViewById<ImageView>(ViewIds.iv_more_app).visibility= View.VISIBLE
                            }
                        }.also { giftAdListener = it })
                }
            } else {
                Log.e("LoadAds", "inter null")
            }
        } catch (e: Exception) {
            Log.e("LoadAds", "Load interstial catch: " + e.message)
            e.printStackTrace()
        }
    }

    companion object {
        @JvmField
        @SuppressLint("StaticFieldLeak")
        var currentActivity: Activity? = null

        fun getActivity(): Activity? {
            return currentActivity
        }

        /**
         * Lets the anonymous listeners call back into the given instance.
         */
        fun reloadInterstitial(activity: AppListActivity) {
            activity.loadInterstitialAd()
        }

        fun setAdClosed(activity: AppListActivity, z: Boolean) {
            activity.adClosed = z
        }
    }


    /**
     * A click listener that does nothing, shared as the single NO_OP instance.
     */
    class NoOpClickListener : View.OnClickListener {
        public override fun onClick(view: View) {}

        companion object {
            val NO_OP: NoOpClickListener =
                NoOpClickListener()
        }
    }
}
