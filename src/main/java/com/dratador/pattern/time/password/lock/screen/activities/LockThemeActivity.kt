/*
 * Lets the user pick one of six themes for either the app lock or the screen lock, chosen by the
 * "from" intent extra, and saves the pick to AppDataKeys.store. onCreate highlights the saved
 * theme and then sends taps through onClick to selectTheme, which stores the number and redraws
 * all six backgrounds. On each resume, when AppUtils.shouldShowAds allows it, a gift icon is set
 * up. loadInterstitial shows that icon once the application's shared interstitial is loaded, or
 * rebuilds the interstitial and waits for it. Tapping the icon plays a blast animation and tries
 * to show the ad, and the last listener put on the shared ad is handed back to the application in
 * onDestroy.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.lock.permission.ViewIds
import app.lock.data.AppDataKeys
import app.lock.util.AppUtils
import com.google.android.gms.ads.AdListener
import com.dratador.pattern.time.password.lock.screen.KnockLockApplication
import com.dratador.pattern.time.password.lock.screen.R

class LockThemeActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the six theme views in order, so index i belongs to theme number i + 1. It is filled
     * in onCreate before selectTheme first reads it.
     */
    private lateinit var mThemeImages: Array<ImageView>
    /**
     * Decides which store setter and getter are used. Any value other than "app_lock" or
     * "screen_lock" saves nothing, but selectTheme still updates the highlight.
     */
    private var fromSource = ""

    private var adShown = false
    /**
     * The listener most recently put on the shared interstitial, from either loadGiftAd or
     * loadInterstitial, kept so onDestroy can pass it to releaseAdListener.
     */
    private var giftAdListener: AdListener? = null

    /**
     * Put on the gift icon first so that taps do nothing until loadGiftAd installs the real
     * handler.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Each theme view maps to its 1-based theme number; the back view goes to onBackPressed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_theme_1 -> selectTheme(1, true)
            R.id.iv_theme_2 -> selectTheme(2, true)
            R.id.iv_theme_3 -> selectTheme(3, true)
            R.id.iv_theme_4 -> selectTheme(4, true)
            R.id.iv_theme_5 -> selectTheme(5, true)
            R.id.iv_theme_6 -> selectTheme(6, true)
            R.id.iv_back -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_theme)

        val ivTheme1: ImageView = findViewById(ViewIds.iv_theme_1)
        val ivTheme2: ImageView = findViewById(ViewIds.iv_theme_2)
        val ivTheme3: ImageView = findViewById(ViewIds.iv_theme_3)
        val ivTheme4: ImageView = findViewById(ViewIds.iv_theme_4)
        val ivTheme5: ImageView = findViewById(ViewIds.iv_theme_5)
        val ivTheme6: ImageView = findViewById(ViewIds.iv_theme_6)
        mThemeImages = arrayOf(ivTheme1, ivTheme2, ivTheme3, ivTheme4, ivTheme5, ivTheme6)

        fromSource = intent.getStringExtra("from")

        // Highlights the saved theme when the screen opens; selectTheme also writes the same
        // number back to the store.
        when (fromSource) {
            "app_lock" -> selectTheme(AppDataKeys.store.getAppLockTheme(this), false)
            "screen_lock" -> selectTheme(AppDataKeys.store.getScreenLockTheme(this), false)
        }

        ivTheme1.setOnClickListener(this)
        ivTheme2.setOnClickListener(this)
        ivTheme3.setOnClickListener(this)
        ivTheme4.setOnClickListener(this)
        ivTheme5.setOnClickListener(this)
        ivTheme6.setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the last listener to the application so it can let go of it.
        KnockLockApplication.getInstance().releaseAdListener(giftAdListener)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the ad sets the icon's handler and
        // animation up again.
        if (AppUtils.shouldShowAds(this)) {
            loadGiftAd()
        }
    }

    private fun loadGiftAd() {
        Log.e("LoadAds", "Load gift ad")
        // The icon stays inert and hidden until loadInterstitial or a load callback makes it
        // visible.
        findViewById<ImageView>(ViewIds.iv_more_app).setOnClickListener(NoOpClickListener)
        findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
        findViewById<ImageView>(ViewIds.iv_more_app).setBackgroundResource(R.drawable.animation_list_filling)
        (findViewById<ImageView>(ViewIds.iv_more_app).background as AnimationDrawable).start()
        // If the shared ad is already loaded, this shows the icon straight away; otherwise it
        // starts a fresh load.
        loadInterstitial()
        // Hides the icon and plays the blast animation while the ad is requested, so the icon
        // can't be tapped twice.
        findViewById<ImageView>(ViewIds.iv_more_app).setOnClickListener {
            adShown = false
            findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_blast).visibility = View.VISIBLE
            (findViewById<ImageView>(ViewIds.iv_blast).background as AnimationDrawable).start()
            // When showInterstitialAd returns true, this listener hides the blast once the ad
            // loads, fails or closes; otherwise both icons are hidden at once.
            if (KnockLockApplication.getInstance().showInterstitialAd()) {
                KnockLockApplication.getInstance().interstitialAd.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        Log.e("ad cloced", "ad closed")
                        findViewById<ImageView>(ViewIds.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
                        adShown = true
                        // Prepares the next interstitial after the one shown has closed, which can
                        // bring the icon back.
                        loadInterstitial()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Log.e("loaded", "loaded")
                        adShown = false
                        findViewById<ImageView>(ViewIds.iv_blast).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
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
     * Shows the gift icon if the application's interstitial is ready. Otherwise it throws away the
     * unloaded ad and its request, builds a new one through initInterstitialAd, and waits for its
     * callbacks. A null interstitial only logs.
     */
    private fun loadInterstitial() {
        try {
            Log.e("LoadAds", "Loading inter")
            if (KnockLockApplication.getInstance().interstitialAd != null) {
                Log.e("LoadAds", "inter not null")
                if (KnockLockApplication.getInstance().interstitialAd.isLoaded) {
                    Log.e("LoadAds", "inter loaded")
                    Log.e("if", "if")
                    findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.VISIBLE
                } else {
                    Log.e("LoadAds", "inter not loaded")
                    // Detaches the old listener before dropping the ad, so the old ad's callbacks
                    // no longer touch this screen.
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(null)
                    KnockLockApplication.getInstance().interstitialAd = null;
                    KnockLockApplication.getInstance().adRequest = null
                    KnockLockApplication.getInstance().initInterstitialAd()
                    // Needs initInterstitialAd to have set a new interstitialAd; if it did not,
                    // the call fails and the catch below logs it.
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            Log.e("fail", "fail")
                            findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.GONE

                            // Each failure calls this method again, which rebuilds the ad and
                            // installs a fresh listener; nothing here delays or limits the
                            // retries.
                            loadInterstitial()
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            Log.e("load", "load")
                            findViewById<ImageView>(ViewIds.iv_more_app).visibility = View.VISIBLE
                        }
                    }.also { giftAdListener = it })
                }
            } else
                Log.e("LoadAds", "inter null")
        } catch (e: Exception) {
            // Any exception is logged and printed, and the icon's visibility stays as it was.
            Log.e("LoadAds", "Load interstial catch: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Saves themePos for the current source, then redraws the highlight.
     */
    private fun selectTheme(themePos: Int, isClick: Boolean) {
        when (fromSource) {
            "app_lock" -> AppDataKeys.store.setAppLockTheme(this, themePos)
            "screen_lock" -> AppDataKeys.store.setScreenLockTheme(this, themePos)
        }

        // For themePos 3, index 2 gets ic_shape_selected and the other five get ic_shape; a value
        // outside 1..6 leaves all six plain.
        for (i in 0..5) {
            if (i == themePos - 1) {
                mThemeImages[i].setBackgroundResource(R.drawable.ic_shape_selected)
            } else {
                mThemeImages[i].setBackgroundResource(R.drawable.ic_shape)
            }
        }
    }
}
