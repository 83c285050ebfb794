/*
 * Shows the screen-lock settings page. Each row opens another settings screen, and one switch
 * turns the screen lock on or off by writing a stored flag and starting AppLockService when
 * needed. onCreate calls initViews first, which builds the billing processor, wires the clickable
 * views to onClick and matches the switch image to the stored flag; only then is the ad area
 * filled or hidden. serviceEnabled is the in-memory copy of that flag, which onClick and
 * onActivityResult change together with the switch image. The remove-ads button starts an in-app
 * purchase, and the onProductPurchased callback records it and hides the ad views.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.anjlab.android.iab.v3.BillingProcessor
import app.lock.data.AppDataKeys
import app.lock.data.LockKeys.Companion as LockKeys
import app.lock.permission.ViewIds
import app.lock.util.AppUtils
import app.lock.util.NativeAdHelper
import app.lock.util.SharedPrefs

import com.anjlab.android.iab.v3.TransactionDetails
import com.dratador.pattern.time.password.lock.screen.R
import com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity
import com.dratador.pattern.time.password.lock.screen.services.AppLockService

class ScreenLockActivity : AppCompatActivity(), View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * Set in onCreate before initViews, which passes it to BillingProcessor; being lateinit,
     * getActivity throws if it is read before onCreate.
     */
    private lateinit var activity: Activity
    /**
     * In-memory copy of the stored screen-lock flag; true means the switch image shows on.
     */
    private var serviceEnabled = false
    /**
     * Matched in onActivityResult, where a RESULT_OK reply carrying this code turns the screen
     * lock off.
     */
    private var requestCode = 111

    /**
     * Set to true only in onProductPurchased.
     */
    private var isProductPurchased: Boolean = false
    /**
     * Shown from the purchase dialog's Yes button; the other paths dismiss it only after checking
     * for null and isShowing.
     */
    private var progressDialog: ProgressDialog? = null
    private var billingProcessor: BillingProcessor? = null


    private var shakeAnimation: Animation? = null
    /**
     * Product id handed to BillingProcessor.purchase; both keys are read from string resources in
     * initViews.
     */
    private var adsProductKey: String = ""
    private var LICENSE_KEY: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_lock)
        activity = this@ScreenLockActivity

        // Runs before the ad block, so billing and the remove button's click listener exist before
        // that button is shown.
        initViews()

        if (AppUtils.shouldShowAds(this)) {
            NativeAdHelper.loadGridNativeAd(this, findViewById(ViewIds.fl_adplaceholder))
            findViewById<View>(ViewIds.iv_remove).visibility = View.VISIBLE
            shakeAnimation = AnimationUtils.loadAnimation(
                this,
                R.anim.shake_anim
            )
            // A repeat count of 0 plays the shake once when the screen opens.
            shakeAnimation!!.repeatCount = 0
            findViewById<View>(ViewIds.iv_remove).startAnimation(
                shakeAnimation
            )
        } else {
            findViewById<View>(ViewIds.iv_remove).visibility = View.GONE

        }

    }


    fun initViews() {
        adsProductKey = getString(R.string.ads_product_key)
        LICENSE_KEY = getString(R.string.licenseKey)
        // The activity is the billing handler, so purchase results come back to onProductPurchased
        // and the other IBillingHandler methods.
        billingProcessor = BillingProcessor(activity, LICENSE_KEY, this)
        billingProcessor!!.initialize()
        findViewById<ConstraintLayout>(ViewIds.cl_change_lock).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_change_theme).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_change_security).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_on_off).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_change_bg).setOnClickListener(this)
        findViewById<View>(ViewIds.iv_remove).setOnClickListener(this)

        serviceEnabled =
            !(isServiceRunning(AppLockService::class.java) && AppDataKeys.store.isScreenLockEnabled(
                this
            )!!)

        // The stored flag decides the state: when it is on, the lock service is started unless it
        // is already running, so opening this screen restarts a stopped service; !! throws if the
        // store returns null.
        if (AppDataKeys.store.isScreenLockEnabled(this)!!) {
            serviceEnabled = true
            if (!isServiceRunning(AppLockService::class.java)) {
                startService(Intent(this, AppLockService::class.java))
            }
        } else {
            serviceEnabled = false
        }


        // The switch image always follows serviceEnabled as left by the block above.
        if (serviceEnabled) {
            findViewById<ImageView>(ViewIds.ivScreenLock).setImageResource(R.drawable.ic_switch_on)
        } else {
            findViewById<ImageView>(ViewIds.ivScreenLock).setImageResource(R.drawable.ic_switch_off)
        }
    }

    /**
     * Only ever writes false; callers then write serviceEnabled, which is false at that point, so
     * the stored value stays off.
     */
    fun saveLockState() {
        AppDataKeys.store.setScreenLockEnabled(this, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with this activity's requestCode and RESULT_OK turns the lock off; every
        // result still reaches the billing check below.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                serviceEnabled = false
                saveLockState()
                Log.e("LockScreen", "Disable===stop service")
                findViewById<ImageView>(ViewIds.ivScreenLock).setImageResource(R.drawable.ic_switch_off)
                AppDataKeys.store.setScreenLockEnabled(this, serviceEnabled)
            }
        }
        // BillingProcessor consumes the results that belong to its purchase flow; results it does
        // not handle go to the superclass.
        if (!billingProcessor!!.handleActivityResult(
                requestCode,
                resultCode,
                data
            )
        ) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        // Dispatches on the clicked view's id; a null view matches no branch and nothing happens.
        when (v?.id) {
            R.id.cl_change_lock -> {
                // Opens SetLockActivity with the screen-lock type and the change-lock action as
                // extras.
                val intent =
                    Intent(this, SetLockActivity::class.java).putExtra(
                        LockKeys.lockType,
                        LockKeys.screenLock
                    ).putExtra(
                        LockKeys.lockAction,
                        LockKeys.changeLock
                    )
                startActivity(intent)
            }

            R.id.cl_change_theme -> {
                startActivity(Intent(this, LockThemeActivity::class.java).putExtra("from","screen_lock"))
            }
            R.id.cl_change_security -> {
                startActivity(Intent(this, SequrityActivity::class.java))
            }
            R.id.cl_on_off -> {
                // Toggling flips the stored flag and the switch image; turning on also starts the
                // lock service if it is not running, as opening this screen does.
                if (serviceEnabled) {
                    serviceEnabled = false
                    saveLockState()
                    Log.e("LockScreen", "Disable===stop service")
                    findViewById<ImageView>(ViewIds.ivScreenLock).setImageResource(R.drawable.ic_switch_off)
                    AppDataKeys.store.setScreenLockEnabled(this, serviceEnabled)
                } else {
                    serviceEnabled = true
                    Log.e("LockScreen", "Enable===start service")
                    findViewById<ImageView>(ViewIds.ivScreenLock).setImageResource(R.drawable.ic_switch_on)
                    AppDataKeys.store.setScreenLockEnabled(this, serviceEnabled)
                    if (!isServiceRunning(AppLockService::class.java)) {
                        startService(Intent(this, AppLockService::class.java))
                    }
                }
            }
            R.id.cl_change_bg -> {
                startActivity(
                    Intent(
                        this,
                        BackgroundActivity::class.java
                    ).putExtra("bg_type", "screen_lock_background")
                )
            }
            R.id.iv_back -> {
                onBackPressed()
            }
            // While ads are shown this offers the purchase; otherwise it opens the store listing.
            R.id.iv_remove -> {
                if (AppUtils.shouldShowAds(this)) {
                    showRemoveAdsDialog()
                } else {
                    openMarket()
                }
            }
        }
    }

    fun openMarket() {
        // The market: scheme reaches an installed store app; if no app handles it, the
        // ActivityNotFoundException branch opens the web page for the same package id.
        val uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // Open the store in its own task, outside this app's history.

        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )

        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)
                )
            )
        }
    }

    /**
     * Compares each running service's class name with serviceClass.name; Integer.MAX_VALUE sets no
     * limit on the list. getRunningServices is deprecated on newer Android, where it reports only
     * the caller's own services.
     */
    fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun showRemoveAdsDialog() {
        // Without a billing processor no purchase dialog appears; the method logs, closes any
        // progress dialog and shows an error alert.
        if (billingProcessor != null) {
            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // the user must pick Yes or No.
            val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.remove_ad_msg))
                .setPositiveButton(
                    "Yes"
                ) { dialog, id ->

                    progressDialog = ProgressDialog.show(activity, "Please wait", "", true)
                    // purchase only launches the store flow; the outcome arrives later in
                    // onProductPurchased.
                    billingProcessor!!.purchase(
                        activity,
                        adsProductKey,
                        ""
                    );
                    progressDialog!!.dismiss()
                }
                .setNegativeButton(
                    "No"
                ) { dialog, id ->
                    dialog.cancel()
                    if (progressDialog != null) {
                        if (progressDialog!!.isShowing) progressDialog!!.dismiss()
                    }
                }.setCancelable(
                    false
                )

            builder.create().show()

        } else {

            Log.e("TAG", "onClick: billPr == null")

            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
            AppUtils.showAlert(
                activity,
                getString(R.string.app_name),
                getString(R.string.something_wrong)
            )


        }
    }

    fun getActivity(): Activity {
        return activity
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {

        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
        }
        // Finishes the activity held in SplashHomeActivity.currentActivity, if one is set.
        SplashHomeActivity.currentActivity?.finish()


        Log.e("onProductPurchased", "Purchased")
        // Saved in shared preferences under is_ads_removed, so the purchase is still recorded
        // after a restart.
        SharedPrefs.putBoolean(this, "is_ads_removed", true)
        AppUtils.showAlert(
            getActivity(),
            getString(R.string.app_name),
            getString(R.string.remove_ads_msg)
        )
        // Hides the remove button and the ad container on this screen at once, without recreating
        // the activity.
        findViewById<ImageView>(ViewIds.iv_remove).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.fl_adplaceholder).visibility = View.GONE
        isProductPurchased = true

    }

    /**
     * Billing errors, initialization and restored history are ignored; the purchase dialog does
     * not wait for onBillingInitialized.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
    }

    override fun onBillingInitialized() {
    }

    override fun onPurchaseHistoryRestored() {
    }
}
