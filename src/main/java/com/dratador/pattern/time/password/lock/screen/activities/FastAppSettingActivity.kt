/*
 * Shows the settings for one app under fast lock: its name and icon, a switch that turns the lock
 * on or off, a change-password entry and a remove entry. The package name comes from the "package"
 * intent extra in loadAppInfo and is the key for every AppDataKeys.store call and for the
 * SetLockActivity launch. onResume starts the optional gift-ad button. loadGiftAd and
 * loadInterstitial share the interstitial held by KnockLockApplication and hang their own
 * AdListeners on it. The last listener set is kept in giftAdListener and handed back on destroy.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdListener
import app.lock.data.AppDataKeys
import app.lock.data.LockKeys.Companion as LockKeys
import app.lock.permission.ViewIds
import app.lock.util.AppUtils
import com.dratador.pattern.time.password.lock.screen.KnockLockApplication
import com.dratador.pattern.time.password.lock.screen.R

class FastAppSettingActivity: AppCompatActivity(), View.OnClickListener {

    /**
     * Filled once in loadAppInfo; stays empty until then, so it must not be read before onCreate
     * runs.
     */
    private var lockedPackage = ""
    /**
     * Mirrors the switch image; every change updates the image and the store together, so the
     * three stay in step.
     */
    private var enabled = false
    /**
     * Compared in onActivityResult; only a result that carries this code and RESULT_OK switches
     * the lock off.
     */
    private var requestCode = 111
    private var adClosed = false
    /**
     * Most recent AdListener this activity attached to the shared interstitial; each attach
     * overwrites it, and onDestroy passes it to releaseAdListener.
     */
    private var giftAdListener: AdListener? = null
    /**
     * Stateless placeholder put on iv_more_app at the start of loadGiftAd, so taps do nothing
     * until the real click handler replaces it.
     */
    object FastAppNoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }
    /**
     * Negative-button handler for the remove dialog; it only closes the dialog and leaves the
     * stored fast app as it is.
     */
    object FastAppDismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
        }
    }

    companion object {
        @JvmStatic
        private fun retryInterstitial(activity: FastAppSettingActivity) {
            activity.loadInterstitial()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because loadAppInfo and setClickListeners both look up
        // views in it.
        setContentView(R.layout.activity_fast_app_setting)

        loadAppInfo()
        setClickListeners()

    }

    /**
     * All four views send their taps to this activity's onClick, which picks the action by view
     * id.
     */
    private fun setClickListeners() {
         findViewById<ConstraintLayout>(ViewIds.cl_on_off).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_change_password).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_app_remove).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivFastSetting).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        KnockLockApplication.getInstance().releaseAdListener(giftAdListener)
    }

    override fun onResume() {
        super.onResume()
        // The gift ad is set up again on each resume, but only when AppUtils.shouldShowAds allows
        // it; otherwise iv_more_app keeps its layout state.
        val showAds = AppUtils.shouldShowAds(this)
        if (showAds)
            loadGiftAd()
    }

    /**
     * Hides iv_more_app, starts its filling animation and asks loadInterstitial for an ad; that
     * call can reveal the button at once or later from onAdLoaded. The tap handler that shows the
     * ad is installed only after that setup.
     */
    private fun loadGiftAd() {
        Log.e("LoadAds", "Load gift ad")
        findViewById<ImageView>(ViewIds.iv_more_app).setOnClickListener(
            FastAppNoOpClickListener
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
            // If showInterstitialAd returns true, a new listener is put on the ad and handles its
            // close, load and fail events; if it returns false, the blast and button are hidden at
            // once.
            if (KnockLockApplication.getInstance().showInterstitialAd()){
                KnockLockApplication.getInstance().interstitialAd!!.setAdListener(object : AdListener() {
                    // Hides both views and calls retryInterstitial, which runs loadInterstitial
                    // again and shows the button once a fresh ad loads.
                    override fun onAdClosed() {
                        super.onAdClosed()
                        Log.e("ad cloced", "ad closed")
                        findViewById<ImageView>(ViewIds.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
                        adClosed = true
                        retryInterstitial(this@FastAppSettingActivity)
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
     * Has three outcomes. If no interstitial exists, it only logs. If one exists and is loaded,
     * the button is shown. Otherwise the interstitial is rebuilt and a listener shows the button
     * on load or retries on failure. Any exception, including one from a !! on a null ad, is
     * caught and logged, so the caller never sees it.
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
                        // The old listener is cleared and the ad and adRequest are reset before
                        // initInterstitialAd runs. The !! on the next call assumes
                        // initInterstitialAd assigned interstitialAd again.
                        KnockLockApplication.getInstance().interstitialAd!!.setAdListener(null)
                        KnockLockApplication.getInstance().interstitialAd = null
                        KnockLockApplication.getInstance().adRequest = null
                        KnockLockApplication.getInstance().initInterstitialAd()
                        KnockLockApplication.getInstance().interstitialAd!!.setAdListener(object : AdListener() {
                            // On failure the button is hidden and loading starts again right away.
                            // This code sets no delay or retry limit, so it keeps trying until a
                            // load succeeds.
                            override fun onAdFailedToLoad(i: Int) {
                                super.onAdFailedToLoad(i)
                                Log.e("fail", "fail")
                                findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
                                retryInterstitial(this@FastAppSettingActivity)
                            }

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                Log.e("load", "load")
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


    private fun loadAppInfo() {
        // The "package" extra is required: if it is missing, the !! throws and onCreate fails.
        lockedPackage = intent.getStringExtra("package")!!
        Log.e("PackageFast", lockedPackage)
         try {
            // If the lookup fails, for example because the package is no longer installed, the
            // exception is swallowed. The name and icon then keep their layout values, while the
            // lock state below is still read.
            val appInfo = packageManager.getApplicationInfo(
                lockedPackage,
                PackageManager.GET_META_DATA
            )
            val applicationName = packageManager.getApplicationLabel(appInfo).toString()
            findViewById<TextView>(ViewIds.tv_app_name).text = applicationName
            findViewById<ImageView>(ViewIds.iv_app_icon).setImageDrawable(packageManager.getApplicationIcon(lockedPackage))
        } catch (ignored: Exception) { }

        // The switch's starting state is taken from the stored fast-app record's isLocked(), not
        // from any intent data.
        enabled = AppDataKeys.store.getFastAppByPackage(
            this,
            lockedPackage
        ).isLocked()

        if (enabled){
            findViewById<ImageView>(ViewIds.iv_fast_enable).setImageResource(R.drawable.ic_switch_on)
        }
        else{
            findViewById<ImageView>(ViewIds.iv_fast_enable).setImageResource(R.drawable.ic_switch_off)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match; any other result leaves the lock state
        // unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            enabled = false
            findViewById<ImageView>(ViewIds.iv_fast_enable).setImageResource(R.drawable.ic_switch_off)
            AppDataKeys.store.setFastAppEnabled(this, lockedPackage, enabled)
        }
    }

    override fun onClick(view: View?) {
        // Branches on the tapped view's id; an id that matches none of the four cases does
        // nothing.
        when (view?.id ) {
            R.id.cl_on_off -> {
                // Each branch flips enabled, swaps the switch image and saves the new value for
                // lockedPackage. Example: a lock stored as on becomes false, shows ic_switch_off
                // and saves false.
                if (enabled){
                    enabled = false
                    findViewById<ImageView>(ViewIds.iv_fast_enable).setImageResource(R.drawable.ic_switch_off)
                    AppDataKeys.store.setFastAppEnabled(this, lockedPackage, enabled)
                }
                else{
                    enabled = true
                    findViewById<ImageView>(ViewIds.iv_fast_enable).setImageResource(R.drawable.ic_switch_on)
                    AppDataKeys.store.setFastAppEnabled(this, lockedPackage, enabled)
                }

            }
            R.id.cl_change_password -> {
                // Opens SetLockActivity in change-lock mode for this package; no result is awaited
                // here.
                startActivity(
                    Intent(this, SetLockActivity::class.java)
                        .putExtra(LockKeys.lockType, LockKeys.fastApp)
                        .putExtra(LockKeys.lockAction, LockKeys.changeLock)
                        .putExtra("package", lockedPackage)
                )

            }
            R.id.cl_app_remove -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Remove Lock")
                builder.setMessage("Are you sure want to remove fast app lock?")
                // Not cancelable, so only Yes or No closes the dialog.
                builder.setCancelable(false)
                builder.setPositiveButton("Yes",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, which: Int) {
                            // Yes removes the stored record for the package, then closes the
                            // dialog and finishes the activity, so the screen is not left showing
                            // an app that was removed.
                            AppDataKeys.store.removeFastApp(this@FastAppSettingActivity, getTargetPackage())
                            dialogInterface.dismiss()
                            finish()

                        }
                    })
                builder.setNegativeButton("No", FastAppDismissDialogListener)
                val alertDialog = builder.create()
                alertDialog.show()
            }
            R.id.ivFastSetting -> {
                // ivFastSetting works as a back button.
                onBackPressed()
            }
        }
    }

    /**
     * Gives the anonymous dialog listener the package chosen in loadAppInfo.
     */
    fun getTargetPackage() = lockedPackage


}
