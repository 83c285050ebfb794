/*
 * Provides the settings screen for the app lock: a switch that starts or stops AppLockService,
 * links to the lock-change, app-list, theme and background screens, and an optional paid "remove
 * ads" purchase. onCreate sets the activity reference, then initBillingAndViews creates the
 * BillingProcessor, wires every clickable view to onClick and sets the switch from both the
 * running service and the stored flag. Toggling the switch always pairs the service call with
 * writing the stored flag, so the two stay in step. A successful purchase arrives in
 * onProductPurchased, which stores the ads-removed preference and hides the ad views.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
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
import app.lock.permission.ViewIds
import app.lock.data.AppDataKeys
import app.lock.data.LockKeys.Companion as LockKeys
import app.lock.util.AppUtils
import app.lock.util.NativeAdHelper
import app.lock.util.SharedPrefs

import com.anjlab.android.iab.v3.TransactionDetails
import com.dratador.pattern.time.password.lock.screen.R
import com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity
import com.dratador.pattern.time.password.lock.screen.services.AppLockService

class AppLockActivity : AppCompatActivity(), View.OnClickListener,
    BillingProcessor.IBillingHandler {
    /**
     * True only while both the service is running and the stored flag says enabled; onClick flips
     * it and the switch image together with the service.
     */
    var appLockEnabled = false
    /**
     * Compared in onActivityResult; a result carrying this code and RESULT_OK turns the lock off.
     */
    var lockRequestCode = 111
    /**
     * Set in onCreate before initBillingAndViews, which hands it to the BillingProcessor; reading
     * it earlier throws.
     */
    lateinit var activity: Activity
    private val logTag = "AppLockActivity"

    private var shakeAnimation: Animation? = null
    private var progressDialog: ProgressDialog? = null
    private var billingProcessor: BillingProcessor? = null
    /**
     * Both keys stay empty until initBillingAndViews reads them from string resources, so purchase
     * must not run before that.
     */
    private var licenseKey = ""
    private var productKey = ""
    /**
     * Set to true after a completed purchase.
     */
    var isRemoveAdsClick = false


    /**
     * Asks the user to confirm buying ad removal; the dialog cannot be dismissed by tapping
     * outside, so one of the two buttons must be chosen.
     */
    fun showRemoveAdsDialog() {
        if (billingProcessor != null) {
            val builderSingle =
                AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)


            builderSingle.setTitle(R.string.app_name)
                .setMessage(getString(R.string.remove_ad_msg))
                .setPositiveButton(
                    "Yes",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {

                            // A spinner shows while purchase() is called and is dismissed as soon
                            // as that call returns.
                            progressDialog =
                                ProgressDialog.show(activity, "Please wait", "", true)
                            if (billingProcessor != null){

                                billingProcessor!!.purchase(activity, productKey, "")
                            }
                            else{
                                Log.e("Taffff","null processor")
                            }
                            progressDialog!!.dismiss()
                        }
                    })
                .setNegativeButton(
                    "No",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            di.cancel()
                            // The spinner may never have been created if Yes was not pressed
                            // earlier, hence the null check before dismissing.
                            if (progressDialog!=null){
                                if (progressDialog!!.isShowing){
                                    progressDialog!!.dismiss()
                                }
                            }

                        }
                    }).setCancelable(false)

            builderSingle.create().show()
        } else {
          Log.e("TAG", "onClick: billPr == null" )
            if (progressDialog!=null){
                if (progressDialog!!.isShowing){
                    progressDialog!!.dismiss()
                }
            }
            AppUtils.showAlert(activity,getString(R.string.app_name),getString(R.string.something_wrong))

        }
    }

    /**
     * Opens this app's store page, first through the market scheme for an installed store app,
     * then through the web address if no activity handles that.
     */
    fun openPlayStore(){
        val uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store out of this app's back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a separate task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY
                    or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            this.packageName)
                )
            )
        }
    }
    /**
     * Must run after setContentView and after activity is set, since it looks up views and passes
     * activity to the billing library.
     */
    fun initBillingAndViews(){

         productKey = getString(R.string.ads_product_key)
         licenseKey = getString(R.string.licenseKey)

        billingProcessor = BillingProcessor(activity, licenseKey, this)
        billingProcessor!!.initialize()

        findViewById<ConstraintLayout>(ViewIds.cl_change_app_lock).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_set_apps).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_app_theme).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_on_off).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivBackApp).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_app_bg).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_remove).setOnClickListener(this)

        // The switch shows on only when both checks pass; for example, a stored true with the
        // service stopped yields false and the off image.
        appLockEnabled = if (isServiceRunning(AppLockService::class.java)) {
            AppDataKeys.store.isAppLockEnabled(this)!!
        } else {
            false
        }

        Log.e(
            "AppLockStatus",
            isServiceRunning(AppLockService::class.java).toString()
        )

        Log.e(
            "AppLockStatus",
            AppDataKeys.store.isAppLockEnabled(this).toString()
        )
        if (appLockEnabled) {
            findViewById<ImageView>(ViewIds.ivAppLock).setImageResource(R.drawable.ic_switch_on)
        } else {
            findViewById<ImageView>(ViewIds.ivAppLock).setImageResource(R.drawable.ic_switch_off)
        }
    }
    /**
     * The stored flag is written together with the service start so that the next
     * initBillingAndViews reads a matching state.
     */
    fun startAppLockService() {
        Log.e(logTag, "Start service app lock")
        startService(Intent(this, AppLockService::class.java))
        AppDataKeys.store.setAppLockEnabled(this, true)

    }

    fun stopAppLockService() {
        Log.e(logTag, "stop service app lock")
        stopService(Intent(this, AppLockService::class.java))
        AppDataKeys.store.setAppLockEnabled(this, false)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The lock request's OK result forces the lock off: the service is stopped, the flag
        // cleared and the switch image reset.
        if (requestCode == lockRequestCode && resultCode == Activity.RESULT_OK) {
            stopAppLockService()
            appLockEnabled = false
            findViewById<ImageView>(ViewIds.ivAppLock).setImageResource(R.drawable.ic_switch_off)

        }
        // Results the billing processor does not consume go to the default handling again
        if (!billingProcessor!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Sends each tap to its screen or action according to the tapped view's id; a null view
     * matches no branch and nothing happens.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.cl_change_app_lock -> {
                openSetLockScreen()

            }

            R.id.cl_set_apps -> {

                // The is_simple extra is passed as false to the app list.
                startActivity(Intent(this, AppListActivity::class.java).putExtra("is_simple",false))

            }

            R.id.cl_app_theme -> {

                startActivity(Intent(this, LockThemeActivity::class.java).putExtra("from", "app_lock") )
            }

            // Toggles the lock from the cached appLockEnabled value, not from a fresh service
            // check.
            R.id.cl_on_off -> {
                Log.e(logTag, "Change App Lock")
                if (appLockEnabled) {
                    stopAppLockService()
                    appLockEnabled = false
                    findViewById<ImageView>(ViewIds.ivAppLock).setImageResource(R.drawable.ic_switch_off)
                } else {
                    startAppLockService()

                    appLockEnabled = true
                    findViewById<ImageView>(ViewIds.ivAppLock).setImageResource(R.drawable.ic_switch_on)
                }

            }

            R.id.ivBackApp -> {

                onBackPressed()
            }

            R.id.cl_app_bg -> {

                startActivity(Intent(this, BackgroundActivity::class.java).putExtra("bg_type","app_lock_background"))

            }

            R.id.iv_remove -> {

                // While ads still show, the icon offers the purchase; once ads are off it opens
                // the store page instead.
                if (AppUtils.shouldShowAds(this@AppLockActivity)){
                    showRemoveAdsDialog()
                }
                else{
                    openPlayStore()
                }

            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_lock)
        // Must be set before initBillingAndViews, which hands this reference to the
        // BillingProcessor and uses it for dialogs.
        activity=this@AppLockActivity
        initBillingAndViews()
        // Ads, the remove-ads icon and its animation appear only when AppUtils.shouldShowAds
        // allows it; otherwise the icon is hidden.
        if (AppUtils.shouldShowAds(this@AppLockActivity)){
            NativeAdHelper.loadGridNativeAd(this, findViewById<FrameLayout>(ViewIds.fl_adplaceholder))
            findViewById<ImageView>(ViewIds.iv_remove).visibility=View.VISIBLE
           shakeAnimation=AnimationUtils.loadAnimation(this,R.anim.shake_anim)
            // A repeat count of 0 makes the shake play once.
            shakeAnimation!!.repeatCount = 0
            findViewById<ImageView>(ViewIds.iv_remove).startAnimation(shakeAnimation)


        }
        else{
            findViewById<ImageView>(ViewIds.iv_remove).visibility=View.GONE
        }
    }

    /**
     * Opens SetLockActivity with extras that select the app lock type and the change-lock action.
     */
    fun openSetLockScreen() {
        startActivity(
            Intent(this, SetLockActivity::class.java)
                .putExtra(LockKeys.lockType,LockKeys.appLock)
                .putExtra(LockKeys.lockAction,LockKeys.changeLock)
        )
    }

    /**
     * Required by IBillingHandler; nothing is done when billing is ready.
     */
    override fun onBillingInitialized() {
    }

    /**
     * Runs after a completed purchase: closes any spinner, finishes SplashHomeActivity's current
     * activity if one is set, and saves is_ads_removed as true.
     */
    override fun onProductPurchased(productId: String, details: TransactionDetails?) {


        if (progressDialog!=null){
            if (progressDialog!!.isShowing){
                progressDialog!!.dismiss()
            }
        }
        SplashHomeActivity.currentActivity?.finish()
        Log.e("onProductPurchased","Purchased")

        SharedPrefs.putBoolean(this,"is_ads_removed",true)
        AppUtils.showAlert(activity,getString(R.string.app_name),getString(R.string.remove_ads_msg))
        // The remove icon and ad container are hidden and emptied at once, so ads disappear
        // without reopening the screen.
        findViewById<ImageView>(ViewIds.iv_remove).visibility=View.GONE
        isRemoveAdsClick=true
        findViewById<FrameLayout>(ViewIds.fl_adplaceholder).removeAllViews()
        findViewById<FrameLayout>(ViewIds.fl_adplaceholder).visibility=View.GONE
        SplashHomeActivity.currentActivity?.finish()

    }

    /**
     * Required by IBillingHandler; restored purchases are not handled here.
     */
    override fun onPurchaseHistoryRestored() {
    }

    /**
     * Required by IBillingHandler; billing errors are not reported to the user here.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
     }

    /**
     * Scans every running service the system reports and returns true on the first whose class
     * name equals the given class's name; an empty list gives false.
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
}
