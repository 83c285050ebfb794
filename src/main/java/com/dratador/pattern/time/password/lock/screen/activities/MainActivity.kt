/*
 * Hosts the home screen that routes the user into app lock, screen lock and fast-open setup, and
 * holds switches for hour format and knock display. On create it goes full screen, wires click
 * handlers and loads switch states from AppDataKeys.store. It also starts AppLockService when an
 * app lock is set and enabled. Each lock tile either sends the user to SetLockActivity to create a
 * lock, or, when one is enabled, to SetLockActivity for confirmation, whose RESULT_OK returns
 * through onActivityResult to open the matching settings screen. Every resume re-checks overlay
 * and accessibility permissions, and back presses lead to a rating prompt or the exit dialog.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.example.appcenter.activity.HomePageActivity
import com.dratador.pattern.time.password.lock.screen.R
import app.lock.permission.ViewIds
import app.lock.data.AppDataKeys
import app.lock.data.LockKeys.Companion as LockKeys
import com.dratador.pattern.time.password.lock.screen.services.AppLockService
import app.lock.util.AppUtils
import app.lock.util.ScreenUtils
import app.lock.util.SharedPrefs
import app.lock.util.UnifiedNativeAdHelper

/**
 * Acts as the click listener for every tile and switch itself, dispatching by view id in onClick.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the inverse of the stored hour mode: true here means setHourMode(false) is stored,
     * because initToggleStates and onFormatClick both apply the negation.
     */
    private var formatOn:Boolean =false
    /**
     * Mirrors the stored show-knock flag and is written back to the store on every toggle.
     */
    private var knockOn:Boolean =false
    /**
     * Shared debounce timestamp in elapsedRealtime milliseconds for the app lock, screen lock,
     * fast open and more apps taps. Because it is shared, a tap on a different tile within 1000 ms
     * of the last accepted one is dropped too.
     */
    private var lastClickTime = 0L
    /**
     * Request codes that let onActivityResult tell which confirmation came back; the three must
     * stay distinct.
     */
    private var screenLockRequestCode=111
    private var appLockRequestCode=222
    private val fastOpenRequestCode = 333
    /**
     * Lets the rating dialog appear only on the first qualifying back press of this activity
     * instance; later presses show the exit dialog.
     */
    private var firstBackPress=true;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_main)

         // Check for overlay permission
        hasOverlayPermission()

        setClickListeners()
        // initToggleStates needs the inflated layout, so it must stay after setContentView. It
        // also registers the iv_format listener that setClickListeners leaves out.
        initToggleStates()
        // Runs on every creation, so the app lock service is started again whenever the activity
        // is recreated with an enabled app lock.
        restoreLockStates()
    }



    private fun setClickListeners() {
        findViewById<ConstraintLayout>(ViewIds.cl_app_lock).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_screen_lock).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_fast_app).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_show_knock).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_more_apps).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Icon and label are set on each resume, not only in initToggleStates, so a change in
        // shouldShowAds while paused shows when the user returns.
        if (AppUtils.shouldShowAds(this)){
            findViewById<ImageView>(ViewIds.iv_share).setImageResource(R.drawable.ic_more)
            findViewById<TextView>(ViewIds.tv_more).text = "More Apps"
        }else{
            findViewById<ImageView>(ViewIds.iv_share).setImageResource(R.drawable.ic_share)
            findViewById<TextView>(ViewIds.tv_more).text = "Share"
        }
        // Check for permissions
        if (!hasOverlayPermission()) {
            showPermissionDialog(true) // Overlay permission
        } else if (!isAccessibilityServiceEnabled(this, AppLockService::class.java)) {
            showPermissionDialog(false) // Accessibility permission
        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.cl_app_lock->{
                onAppLockClick()
            }
            R.id.cl_screen_lock->{
                onScreenLockClick()
            }
            R.id.iv_format->{
                onFormatClick(v)
            }
            R.id.cl_more_apps->{
                // Example: last accepted tap at 5000 ms and this one at 5600 ms give a gap of 600
                // < 1000, so the tap is ignored and lastClickTime keeps 5000.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
                lastClickTime = SystemClock.elapsedRealtime()
                if (AppUtils.shouldShowAds(this)){
                    startActivity(Intent(this, HomePageActivity::class.java))
                }else{
                    shareApp()
                }

            }
            R.id.iv_show_knock->{
                // Flips knockOn, swaps the switch image and persists the new value so
                // initToggleStates restores it next time.
                if (knockOn){
                    knockOn = false
                    findViewById<ImageView>(ViewIds.iv_show_knock)
                        .setImageResource(R.drawable.ic_switch_off)
                    AppDataKeys.store.setShowKnock(this,knockOn)
                }else{
                    knockOn = true
                    findViewById<ImageView>(ViewIds.iv_show_knock)
                        .setImageResource(R.drawable.ic_switch_on)
                    AppDataKeys.store.setShowKnock(this,knockOn)
                }
            }
            R.id.cl_fast_app->{
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
                lastClickTime = SystemClock.elapsedRealtime()

                // Fast open needs an enabled screen lock; the !! throws if the store returns null.
                // The user first confirms in SetLockActivity in changeOff mode, and
                // FastOpenActivity opens only on RESULT_OK.
                if (AppDataKeys.store.isScreenLockEnabled(this)!!) {
                    startActivityForResult(
                        Intent(this, SetLockActivity::class.java)
                            .putExtra(LockKeys.lockType, LockKeys.screenLock)
                            .putExtra(LockKeys.lockAction, LockKeys.changeOff),
                        fastOpenRequestCode
                    )
                } else {
                    Toast.makeText(this, "Enable Screen Lock First", Toast.LENGTH_LONG).show()
                }

            }
        }
    }

    /**
     * Builds a plain-text share intent with the app name as subject and, as body, the lowercased
     * name plus a store link made from packageName, then shows a chooser. Any exception is printed
     * and swallowed, so a failure leaves the tap with no visible effect.
     */
    private fun shareApp() {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val shareSub = resources.getString(R.string.app_name)
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSub)

            var shareBody =
                "Download this amazing ${getString(R.string.app_name).lowercase()} app from play store\n\n\n"
            shareBody =
                shareBody + "https://play.google.com/store/apps/details?id=" + packageName + "\n\n"
            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(intent, "choose one"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Three paths. With no stored app lock password (equal to LockKeys.none), it opens
     * SetLockActivity to set one. With an enabled lock, it asks for confirmation in changeOff mode
     * and opens AppLockActivity through onActivityResult. With a set but disabled lock, it opens
     * AppLockActivity directly.
     */
    private fun onAppLockClick() {

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        Log.e("Lock",AppDataKeys.store.getAppLockPassword(this))
        if (AppDataKeys.store.getAppLockPassword(this)==LockKeys.none){
            startActivity(
                Intent(this,SetLockActivity::class.java)
                    .putExtra(LockKeys.lockType,LockKeys.appLock)
                    .putExtra(LockKeys.lockAction,LockKeys.setLock)
            )
        }else{
            if (AppDataKeys.store.isAppLockEnabled(this)!!){
                startActivityForResult(
                    Intent(this, SetLockActivity::class.java).putExtra(
                        LockKeys.lockType, LockKeys.appLock
                    ).putExtra(LockKeys.lockAction, LockKeys.changeOff), appLockRequestCode
                )
            }else{
                startActivity(Intent(this, AppLockActivity::class.java))
            }
        }
    }
    /**
     * Called only from restoreLockStates, when an app lock password exists and the lock is
     * enabled.
     */
    private fun startAppLockService() {
        startService(Intent(this, AppLockService::class.java))
    }

    /**
     * Same three-way flow as onAppLockClick, but driven by the screen lock password and enabled
     * flag and ending in ScreenLockActivity.
     */
    private fun onScreenLockClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        Log.e("Lock",AppDataKeys.store.getAppLockPassword(this))
        if (AppDataKeys.store.getScreenLockPassword(this)==LockKeys.none){
            startActivity(Intent(this,SetLockActivity::class.java)
                . putExtra(LockKeys.lockType, LockKeys.screenLock)
                .putExtra(LockKeys.lockAction, LockKeys.setLock))
        }else{
            if (AppDataKeys.store.isScreenLockEnabled(this)!!){
                startActivityForResult(
                    Intent(
                        this,
                        SetLockActivity::class.java
                    ).putExtra(LockKeys.lockType, LockKeys.screenLock)
                        .putExtra(LockKeys.lockAction, LockKeys.changeOff), screenLockRequestCode
                )
            }else{
                startActivity(Intent(this, ScreenLockActivity::class.java))
            }
        }
    }

    // Restore states of locks based on saved preferences
    private fun restoreLockStates() {
        // Both conditions must hold: a password must exist and the lock must be enabled. &&
        // short-circuits, so the enabled lookup and its !! run only when a password is set.
        if (AppDataKeys.store.getScreenLockPassword(this) != LockKeys.none && AppDataKeys.store.isScreenLockEnabled(this)!!) {
            resetScreenLock()
        }
        if (AppDataKeys.store.getAppLockPassword(this) != LockKeys.none && AppDataKeys.store.isAppLockEnabled(this)!!) {
            startAppLockService()
        }
    }

    private fun resetScreenLock() {
    }

     /**
      * Toggles formatOn and stores its negation as hour mode. Example: formatOn false on entry
      * becomes true, the image switches on, and setHourMode(false) is saved. The id check repeats
      * the one made in onClick.
      */
     private fun onFormatClick(view: View) {
        if (view.id == R.id.iv_format){
            if (formatOn){
                formatOn = false
                findViewById<ImageView>(ViewIds.iv_format).setImageResource(R.drawable.ic_switch_off)
                AppDataKeys.store.setHourMode(this,!formatOn)
            }else{
                formatOn = true
                findViewById<ImageView>(ViewIds.iv_format).setImageResource(R.drawable.ic_switch_on )
                AppDataKeys.store.setHourMode(this,!formatOn)
            }
        }
    }

    /**
     * Acts only on RESULT_OK for one of the three lock request codes. A cancelled confirmation, or
     * the request codes used by showPermissionDialog, fall through without action.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == screenLockRequestCode && resultCode == RESULT_OK){
            startActivity(Intent(this,ScreenLockActivity::class.java))
        }else if (requestCode == appLockRequestCode && resultCode== RESULT_OK){
            startActivity(Intent(this,AppLockActivity::class.java))
        }
        else if (requestCode == fastOpenRequestCode && resultCode== RESULT_OK){
            startActivity(Intent(this,FastOpenActivity::class.java))
        }
    }

    override fun onBackPressed() {
        // The rating dialog appears only when the open-count key exists, the rate flag is true,
        // the count is at least 5 and this is the first back press. Example: with a count of 7 it
        // shows once, and the next press shows the exit dialog. Every other path goes straight to
        // the exit dialog with an empty from, whose yes button then finishes this activity and its
        // task.
        if (SharedPrefs.contains(this,SharedPrefs.appOpenCountKey)){
            if (SharedPrefs.getBoolean(this,SharedPrefs.rateDialogKey)){
                if (SharedPrefs.getInt(this,SharedPrefs.appOpenCountKey)>=5){
                    if (firstBackPress){
                        AppUtils.showRatingDialog(this)
                        firstBackPress = false
                    }else{
                        showExitDialog(this,"")
                    }
                }else{
                    showExitDialog(this,"")
                }
            }else{
                showExitDialog(this,"")
            }
        }else{
            showExitDialog(this,"")
        }
    }


  /**
   * Overlay drawing needs a runtime grant only on API 23 (M) and above; older versions grant it at
   * install, so true is returned.
   */
  private  fun hasOverlayPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this)
        } else {
            true
        }
    }




    // Initialize toggle button states
    private fun initToggleStates() {
        // Inverts stored hour mode into formatOn. Example: isHourMode true gives formatOn false,
        // and the switch shows off.
        formatOn = !AppDataKeys.store.isHourMode(this)
        knockOn = AppDataKeys.store.isShowKnock(this)

        // Set initial toggle button images based on the state
        if (formatOn) {
            findViewById<ImageView>(ViewIds.iv_format).setImageResource(R.drawable.ic_switch_on)
        } else {
            findViewById<ImageView>(ViewIds.iv_format).setImageResource(R.drawable.ic_switch_off)
        }

        if (knockOn) {
            findViewById<ImageView>(ViewIds.iv_show_knock).setImageResource(R.drawable.ic_switch_on)
        } else {
            findViewById<ImageView>(ViewIds.iv_show_knock).setImageResource(R.drawable.ic_switch_off)
        }
        // Only the no-ads case is set here; onResume, which runs right after onCreate, sets both
        // cases.
        if (!AppUtils.shouldShowAds(this )){
            findViewById<ImageView>(ViewIds.iv_share).setImageResource(R.drawable.ic_share)
            findViewById<TextView>(ViewIds.tv_more).text = "Share"
        }

        // Set listener for format toggle button
        findViewById<ImageView>(ViewIds.iv_format).setOnClickListener(this)
    }

    // Show permission dialog
    private fun showPermissionDialog(isOverlay: Boolean) {
        // The dialog is non-cancelable, so the user leaves only through Ok. Ok dismisses it and
        // opens either this app's overlay settings page or the general accessibility settings.
        val dialogBuilder = AlertDialog.Builder(this)
        if (isOverlay){
            dialogBuilder.setMessage(resources.getString(R.string.draw_permission))
        }else{
            dialogBuilder.setMessage(resources.getString(R.string.accessibility_permission))
        }

        dialogBuilder.setTitle("Permission")
        dialogBuilder.setPositiveButton(
            "Ok"
        ) { dialog, which ->
            dialog.dismiss()
            if (isOverlay) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse(
                        "package:"+this.packageName)
                )
                startActivityForResult(
                    intent, 1234
                )
            } else {
                var intent = Intent()
                intent.action = Settings.ACTION_ACCESSIBILITY_SETTINGS
                startActivityForResult(intent, 0)
            }
        }
        dialogBuilder.setCancelable(false)
        dialogBuilder.create().show()
    }

    // Check if accessibility service is enabled
    fun isAccessibilityServiceEnabled(
        context: Context,
        accessibilityService: Class<*>
    ): Boolean {
        // Compares against the full component name of the given class, built with this context's
        // package.
        val expectedComponentName = ComponentName(context, accessibilityService)


        // The secure setting stores enabled services as flattened component names joined by ':'. A
        // null setting means none are enabled, so false is returned.
        val enabledServicesSetting = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false

        val colonSplitter = TextUtils.SimpleStringSplitter(':')
        colonSplitter.setString(enabledServicesSetting)

        while (colonSplitter.hasNext()) {
            val componentNameString = colonSplitter.next()
            // unflattenFromString returns null for malformed entries, and those are skipped. The
            // loop returns true at the first entry equal to the expected component.
            val enabledService = ComponentName.unflattenFromString(componentNameString)
            if (enabledService != null && enabledService == expectedComponentName) return true
        }

        return false
    }

    /**
     * Builds a title-less dialog from exit_dialog with a transparent window background, so only
     * the layout's own shape shows. No dismisses it, and yes hands off to ExitDialogListener with
     * from. A native ad loads into the placeholder when ads are allowed; otherwise the placeholder
     * is hidden with GONE and takes no space.
     */
    fun showExitDialog(activity: Activity,from:String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit_dialog)
        // The window is needed for background, gravity and size below; a missing one fails here
        // with an exception.
        val window = dialog.window ?: throw NullPointerException()
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val no = dialog.findViewById<Button>(R.id.btn_no)
        val yes = dialog.findViewById<Button>(R.id.btn_yes)
        if (AppUtils.shouldShowAds(activity)) {
            val adContainer = dialog.findViewById<FrameLayout>(R.id.fl_adplaceholder)
            UnifiedNativeAdHelper.loadNativeAd(activity, adContainer)
        } else {
            dialog.findViewById<FrameLayout>(ViewIds.fl_adplaceholder).visibility = View.GONE
        }
        no.setOnClickListener(DismissDialogListener(dialog))
        yes.setOnClickListener(ExitDialogListener(dialog, from, activity))

        window.setGravity(Gravity.CENTER)
        val dis = ScreenUtils.getScreenWidth()

        // Sizes the dialog to 90% of screen width with wrapped height. Example: a 1080 px wide
        // screen gives 972 px.
        val width = (dis * 0.9).toInt()

        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

        if (!dialog.isShowing)
            dialog.show()
    }


}
