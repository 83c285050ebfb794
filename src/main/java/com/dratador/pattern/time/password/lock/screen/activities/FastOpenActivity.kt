/*
 * Lists the apps under fast lock and offers a button to add more through AppListActivity in its
 * "is_simple" mode. The list and the optional gift-ad button are rebuilt on every onResume, so
 * apps added on the other screen show up on return. The ad part uses the same flow as the settings
 * screen. loadGiftAd prepares the button, loadInterstitial fetches or rebuilds the shared
 * KnockLockApplication interstitial, and retryInterstitial re-enters it from callbacks. The last
 * AdListener set is kept in giftAdListener for release in onDestroy.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import app.list.adapter.AppListAdapter2
import app.lock.util.ListSizeChecker
import app.lock.permission.ViewIds
import app.lock.util.AppUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dratador.pattern.time.password.lock.screen.KnockLockApplication
import com.dratador.pattern.time.password.lock.screen.R

class FastOpenActivity : AppCompatActivity() {

    private var adClosed = false
    /**
     * Overwritten by each listener this activity attaches to the shared interstitial; passed to
     * releaseAdListener on destroy.
     */
    private var giftAdListener: AdListener? = null
    /**
     * Placeholder tap handler that keeps iv_more_app inert while loadGiftAd sets the button up.
     */
    object FastOpenNoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    companion object {
        @JvmStatic
        private fun retryInterstitial(activity: FastOpenActivity) {
            activity.loadInterstitial()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_open)
        setupButtons()

    }

    override fun onDestroy() {
        super.onDestroy()
        KnockLockApplication.getInstance().releaseAdListener(giftAdListener)
    }

    override fun onResume() {
        super.onResume()
        // The ad is set up only when AppUtils.shouldShowAds allows it. loadFastApps runs in every
        // case, so the list is refreshed after AppListActivity returns.
        val showAds = AppUtils.shouldShowAds(this)
        if (showAds)
            loadGiftAd()
        loadFastApps()
    }

    private fun setupButtons() {

        findViewById<FloatingActionButton>(ViewIds.fb_add).setOnClickListener {
            // The "is_simple" flag is set to true for AppListActivity when it is opened from this
            // screen.
            startActivity(Intent(this, AppListActivity::class.java)
                .putExtra("is_simple", true))

        }
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun loadFastApps() {
        // A new adapter is built on each call, so each resume shows the current set of fast apps.
        val appListAdapter = AppListAdapter2(this)
        findViewById<RecyclerView>(ViewIds.rv_fast_apps).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rv_fast_apps).adapter = appListAdapter
        // tv_no_list is shown only when ListSizeChecker reports the adapter as empty; otherwise it
        // is hidden.
        if (ListSizeChecker.isEmpty(appListAdapter))
            findViewById<ImageView>(ViewIds.tv_no_list).visibility = View.VISIBLE
        else
            findViewById<ImageView>(ViewIds.tv_no_list).visibility = View.GONE
    }

    /**
     * Hides iv_more_app, starts its filling animation and calls loadInterstitial, which may reveal
     * the button. Only after that does it install the tap handler that plays the blast animation
     * and tries to show the ad.
     */
    private fun loadGiftAd() {
        Log.e("LoadAds", "Load gift ad")
        findViewById<ImageView>(ViewIds.iv_more_app).setOnClickListener(
            FastOpenNoOpClickListener
        )
        findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
        findViewById<ImageView>(ViewIds.iv_more_app).setBackgroundResource(R.drawable.animation_list_filling)
        (findViewById<ImageView>(ViewIds.iv_more_app).background as AnimationDrawable).start()
        loadInterstitial()
        findViewById<ImageView>(ViewIds.iv_more_app).setOnClickListener {
            adClosed = false
            findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_blast).visibility = View.VISIBLE
            (findViewById<ImageView>(ViewIds.iv_blast).background as AnimationDrawable).start()
            // When showInterstitialAd returns true, a listener is attached to handle close, load
            // and failure. When it returns false, both views are hidden at once.
            if (KnockLockApplication.getInstance().showInterstitialAd()){
                KnockLockApplication.getInstance().interstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        Log.e("ad cloced", "ad closed")
                        findViewById<ImageView>(ViewIds.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
                        adClosed = true
                        // Starts a fresh load after the ad closes; the button reappears only once
                        // loadInterstitial sees a loaded ad.
                        retryInterstitial(this@FastOpenActivity)
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Log.e("loaded", "loaded")
                        adClosed = false
                        findViewById<ImageView>(ViewIds.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
                    }

                    override fun onAdFailedToLoad(i: Int) {
                        super.onAdFailedToLoad(i)
                        Log.e("fail", "fail")
                        findViewById<ImageView>(ViewIds.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
                    }
                }.also { giftAdListener = it })
            } else {
                Log.e("else", "else")
                findViewById<ImageView>(ViewIds.iv_blast).visibility = View.GONE
                findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
            }
        }
    }

    /**
     * Shows the button if the shared ad is already loaded. If not, it rebuilds the ad and attaches
     * a listener. When no ad exists, it only logs. Any exception is caught and logged here.
     */
    private fun loadInterstitial() {
        try {
            Log.e("LoadAds", "Loading inter")
            if (!(KnockLockApplication.getInstance().interstitialAd == null)) {
                Log.e("LoadAds", "inter not null")
                if (KnockLockApplication.getInstance().interstitialAd!!.isLoaded()) {
                    Log.e("LoadAds", "inter loaded")
                    Log.e("if", "if")
                    findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.VISIBLE
                } else {
                    Log.e("LoadAds", "inter not loaded")
                    // The old listener, ad and adRequest are cleared before initInterstitialAd.
                    // The !! call after it depends on initInterstitialAd setting interstitialAd
                    // again.
                    KnockLockApplication.getInstance().interstitialAd!!.setAdListener(null)
                    KnockLockApplication.getInstance().interstitialAd = null
                    KnockLockApplication.getInstance().adRequest = null
                    KnockLockApplication.getInstance().initInterstitialAd()
                    KnockLockApplication.getInstance().interstitialAd!!.setAdListener(object : AdListener() {
                        // A failed load hides the button and calls loadInterstitial again at once,
                        // with no delay or limit in this code.
                        override fun onAdFailedToLoad(i: Int) {
                            super.onAdFailedToLoad(i)
                            Log.e("fail", "fail")
                            findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
                            retryInterstitial(this@FastOpenActivity)
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            Log.e("load", "load")
                            // A successful load makes the button visible; tapping it then goes
                            // through the handler set in loadGiftAd.
                            findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.VISIBLE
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
}
