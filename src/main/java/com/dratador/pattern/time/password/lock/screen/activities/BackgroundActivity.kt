/*
 * Lets the user pick one of nine built-in backgrounds for either the app lock or the screen lock,
 * or open GalleryActivity once storage permissions are granted. Which lock is edited comes from
 * the "bg_type" intent extra, kept in bgType and checked on every selection. onCreate marks the
 * stored built-in choice with a check icon unless a custom background is in use, wires the clicks
 * and records the display size. Each onResume, when AppUtils.shouldShowAds allows, a gift icon is
 * offered that shows the application-wide interstitial ad. The listeners this screen attaches to
 * that shared ad are kept in giftAdListener and handed to releaseAdListener in onDestroy.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dratador.pattern.time.password.lock.screen.KnockLockApplication
import com.dratador.pattern.time.password.lock.screen.R
import app.lock.data.AppDataKeys
import com.google.android.gms.ads.AdListener
import app.lock.util.AppUtils
import app.lock.util.SharedPrefs

class BackgroundActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Thumbnails iv_bg_1 to iv_bg_9 in order, so background number i lives at images[i - 1].
     */
    private lateinit var images: Array<ImageView>
    /**
     * Either "app_lock_background" or "screen_lock_background"; any other value makes both the
     * initial highlight and selectBackground do nothing.
     */
    private var bgType: String = ""
    /**
     * Filled by hasStoragePermissions with the permissions not yet granted; openGallery requests
     * exactly this list, so that check must run first.
     */
    private val pendingPermissions = ArrayList<String>()
    private var adDismissed = false
    /**
     * Holds the most recent listener this screen attached to the shared interstitial, so onDestroy
     * can pass it to releaseAdListener.
     */
    private var giftAdListener: AdListener? = null
    /**
     * Stays false until the first permission request, so the settings dialog is never shown on the
     * first gallery tap.
     */
    private var permissionsRequested = false


    companion object {
        /**
         * Set to this in onCreate; openGallery uses it for the permission request and the
         * GalleryActivity intent.
         */
        lateinit var activity: Activity
    }


    /**
     * Installed on the gift icon first, so a tap during setup does nothing until the real handler
     * is set.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Hides the gift icon and starts its fill animation, then calls loadInterstitialAd, which
     * shows the icon once an ad is ready. A tap plays the blast animation. If showInterstitialAd
     * returns true, a listener hides both icons when the ad loads, fails or closes; otherwise both
     * are hidden at once.
     */
    private fun showGiftAd() {
        Log.e("LoadAds","Load gift ad")

        findViewById<ImageView>(R.id.iv_more_app).setOnClickListener(NoOpClickListener)
        findViewById<ImageView>(R.id.iv_more_app).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_more_app).setBackgroundResource(R.drawable.animation_list_filling)
        (findViewById<ImageView>(R.id.iv_more_app).background as AnimationDrawable).start()

        loadInterstitialAd()

        findViewById<ImageView>(R.id.iv_more_app).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                adDismissed = false
                findViewById<ImageView>(R.id.iv_more_app).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_blast).visibility = View.VISIBLE
                (findViewById<ImageView>(R.id.iv_blast).background as AnimationDrawable).start()
                if (KnockLockApplication.getInstance().showInterstitialAd()){
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            Log.e("ad cloced","ad closed")
                            findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_more_app).visibility = View.GONE
                            adDismissed = true
                            // Starts loading the next ad, so the gift icon can come back once it
                            // is ready.
                            loadInterstitialAd()
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            Log.e("loaded","loaded")
                            adDismissed = false
                            findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_more_app).visibility = View.GONE
                        }

                        override fun onAdFailedToLoad(p0: Int) {
                            super.onAdFailedToLoad(p0)
                            Log.e("fail","fail")
                            findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_more_app).visibility = View.GONE
                        }
                    }.also { giftAdListener = it })
                }else{
                    Log.e("else","else")
                    findViewById<ImageView>(R.id.iv_blast).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_more_app).visibility = View.GONE
                }
            }

        })
    }

    /**
     * Uses the shared interstitial in KnockLockApplication. An ad that is already loaded just
     * shows the gift icon. An ad that is not loaded is dropped with its request and rebuilt, and a
     * new listener shows the icon on load. On failure the listener hides the icon and calls this
     * method again. A null ad does nothing, and any exception is logged and swallowed.
     */
    private fun loadInterstitialAd() {
        try{
            Log.e("LoadAds","Loading inter")

            if (KnockLockApplication.getInstance().interstitialAd!=null){
                Log.e("LoadAds","inter not null")
                if(KnockLockApplication.getInstance().interstitialAd.isLoaded()){
                    Log.e("LoadAds","inter loaded")
                    Log.e("if","if")
                    findViewById<ImageView>(R.id.iv_more_app).visibility = View.VISIBLE
                }else{
                    Log.e("LoadAds","inter not loaded")
                    // Detaches the old listener before the ad object is replaced.
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(null)
                    KnockLockApplication.getInstance().interstitialAd = null
                    KnockLockApplication.getInstance().adRequest = null
                    KnockLockApplication.getInstance().initInterstitialAd()
                    // Depends on initInterstitialAd having set a new ad; if it did not, the
                    // dereference throws and the catch below logs it.
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(object : AdListener() {

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            Log.e("load","load")
                            findViewById<ImageView>(R.id.iv_more_app).visibility = View.VISIBLE

                        }

                        override fun onAdFailedToLoad(p0: Int) {
                            super.onAdFailedToLoad(p0)
                            Log.e("fail","fail")
                            findViewById<ImageView>(R.id.iv_more_app).visibility = View.GONE
                            loadInterstitialAd()
                        }
                    }.also { giftAdListener = it })
                }
            }else{
                Log.e("LoadAds","inter null")
            }
        }catch (e1:Exception){
            Log.e("LoadAds","Load interstial catch: ${e1.message}")
            e1.printStackTrace()
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button opens the system details page for
     * this package, where the user can grant permissions by hand.
     */
    private fun showPermissionDialog() {
          AlertDialog.Builder(this)
            .setTitle("Permissions Required")
            .setMessage("Please allow permission for PHONE")
            .setNegativeButton(
                "Ok"
            ) { dialog, which ->
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
            .setCancelable(false)
            .create()
            .show()
    }


    /**
     * When a storage permission is missing, requests it and, on later taps, may show the settings
     * dialog. When both are granted, opens GalleryActivity and copies bgType into
     * AppUtils.backgroundType.
     */
    private fun openGallery() {

        System.gc()
        Runtime.getRuntime().gc()
        Runtime.getRuntime().freeMemory()
        if (!hasStoragePermissions()) {


            // Request code 1; only the permissions hasStoragePermissions just found missing are
            // asked for.
            androidx.core.app.ActivityCompat.requestPermissions(activity, pendingPermissions.toTypedArray(), 1)


            // Send the user to the app settings once a permission asked for before no longer
            // offers a rationale; before the first request none offers one.
            for (s in pendingPermissions) {
                // For example, once the user has denied WRITE_EXTERNAL_STORAGE with "don't ask
                // again", the rationale check returns false on the next tap and the dialog
                // appears. The break keeps it to one dialog even when both permissions match.
                if (permissionsRequested && !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, s)) {
                    Log.e("Permission", "$s show rational")
                    showPermissionDialog()
                    break
                }
            }
            permissionsRequested = true

        } else {

            startActivity(Intent(activity, GalleryActivity::class.java))




            AppUtils.backgroundType = bgType
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }

    }


    /**
     * Stores the index under the lock named by bgType and moves the check mark. For example,
     * tapping iv_bg_3 with bgType "app_lock_background" calls setAppBg(this, 3) and checks
     * images[2].
     */
    private fun selectBackground(index: Int) {

        if (bgType == "app_lock_background") {
            AppDataKeys.store.setAppBg(this, index)
            highlightSelected(index)

        } else if (bgType == "screen_lock_background") {

            AppDataKeys.store.setScreenBg(this, index)
            highlightSelected(index)

        }
    }


    /**
     * Clears every thumbnail except the chosen one; an index outside 1..9, such as 0, leaves no
     * check mark.
     */
    private fun highlightSelected(index: Int) {
        for (i in 1..9) {
            if (i == index) {
                images[i - 1].setImageResource(R.drawable.ic_check_black)
            } else {
                images[i - 1].setImageDrawable(null)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // Numbers 1 to 9 follow the view ids, matching the order of images.
        when (v?.id) {
            R.id.iv_bg_1 -> selectBackground(1)
            R.id.iv_bg_2 -> selectBackground(2)
            R.id.iv_bg_3 -> selectBackground(3)
            R.id.iv_bg_4 -> selectBackground(4)
            R.id.iv_bg_5 -> selectBackground(5)
            R.id.iv_bg_6 -> selectBackground(6)
            R.id.iv_bg_7 -> selectBackground(7)
            R.id.iv_bg_8 -> selectBackground(8)
            R.id.iv_bg_9 -> selectBackground(9)
            R.id.iv_gallery -> openGallery()
            R.id.iv_back_bg -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_background)
        activity = this

        images = arrayOf(
            findViewById(R.id.iv_bg_1),
            findViewById(R.id.iv_bg_2),
            findViewById(R.id.iv_bg_3),
            findViewById(R.id.iv_bg_4),
            findViewById(R.id.iv_bg_5),
            findViewById(R.id.iv_bg_6),
            findViewById(R.id.iv_bg_7),
            findViewById(R.id.iv_bg_8),
            findViewById(R.id.iv_bg_9)
        )

        // The !! throws if the caller started this screen without "bg_type".
        bgType = intent.getStringExtra("bg_type")!!
        if (bgType == "app_lock_background") {
            // While a custom background is in use, no built-in thumbnail is checked.
            if (!AppDataKeys.store.isUseAppCustomBg(this)) {
                highlightSelected(AppDataKeys.store.getAppBg(this))
            }
        } else if (bgType == "screen_lock_background") {
            if (!AppDataKeys.store.isUseScreenCustomBg(this)) {
                highlightSelected(AppDataKeys.store.getScreenBg(this))
            }
        }

        findViewById<ImageView>(R.id.iv_bg_1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg_3).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg_4).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg_5).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg_6).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg_7).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg_8).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg_9).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_gallery).setOnClickListener(this)
        // Replaces the shared handler for the back view with one that only finishes this screen.
        findViewById<ImageView>(R.id.iv_back_bg).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@BackgroundActivity.finish()
            }

        })


        // Records the current display size in AppUtils and in SharedPrefs.
        saveScreenSize()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes on only the most recently attached listener; it may be null if no ad setup ran.
        KnockLockApplication.getInstance().releaseAdListener(giftAdListener)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the gift icon and its listeners are set up again each time the
        // screen returns.
        if (AppUtils.shouldShowAds(this)) {
            showGiftAd()
        }
    }

    /**
     * Rebuilds pendingPermissions on each call and returns true only when both storage permissions
     * are granted. For example, with read granted and write denied, the list becomes
     * [WRITE_EXTERNAL_STORAGE] and the result is false.
     */
    private fun hasStoragePermissions(): Boolean {
        pendingPermissions.clear()
        val writeStorage = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readStorage = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return pendingPermissions.isEmpty()
    }

    private fun saveScreenSize() {
        // Display.getSize reports the size available to the app in the current orientation, which
        // can exclude system decorations, so width and height swap between portrait and landscape.
        val display = window.windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        AppUtils.screenWidth = point.x
        AppUtils.screenHeight = point.y
        SharedPrefs.putInt(this@BackgroundActivity, "screen_height", AppUtils.screenHeight)
        SharedPrefs.putInt(this@BackgroundActivity, "screen_width", AppUtils.screenWidth)
    }
}
