/*
 * SetLockActivity reads a password typed on four tap targets that stand for digits 1 to 4, then
 * sets a new password, checks an old one before a change, or checks one to dismiss a lock, as the
 * lockAction extra chooses. The set button's tag (addOld, addNew or addConfirm) holds the current
 * step: appendDigit files each digit into enteredPassword or confirmPassword by that tag, and
 * handleSubmit moves the tag forward. initFromIntent must run after setContentView because it
 * fills the layout's views. lockType decides which password in AppDataKeys.store is read or
 * written: app lock, screen lock, or one per fast-app package.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import app.lock.permission.ViewIds
import app.lock.data.AppDataKeys
import app.lock.data.LockKeys.Companion as LockKeys
import app.lock.util.AppUtils

import com.dratador.pattern.time.password.lock.screen.R
import com.dratador.pattern.time.password.lock.screen.services.AppLockService


import java.text.SimpleDateFormat
import java.util.Date

class SetLockActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var logTag : String
    lateinit var lockType : String
    /**
     * Picks the first prompt in initFromIntent and, in checkPassword, whether a correct password
     * dismisses the lock (changeOff) or opens the new-password step.
     */
    var lockAction : String =""
    /**
     * Digits typed while the tag is addNew or addOld; reset to "" after every wrong check or
     * rejected new password.
     */
    var enteredPassword : String =""
    /**
     * Digits typed while the tag is addConfirm; compared with enteredPassword in handleSubmit.
     */
    var confirmPassword : String =""
    /**
     * Set only for fastApp, from the "package" extra; names the app whose password is added,
     * changed or read.
     */
    var lockedPackage : String ="";


    init {
        logTag = "SetLock"
        lockType =""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_set_lock)
        // Must follow setContentView, since it looks up views from this layout.
        initFromIntent()
        setClickListeners()
    }


    fun initFromIntent() {
        // Both extras are required: the !! throws if either is missing.
        lockType = intent.getStringExtra(LockKeys.lockType)!!
        lockAction = intent.getStringExtra(LockKeys.lockAction)!!
        // Any other lockAction leaves the button without a tag, so appendDigit ignores every
        // digit.
        if(lockAction == LockKeys.setLock){
            showSetPasswordPrompt();
        }else if(lockAction==LockKeys.changeLock){
            showOldPasswordPrompt();
        }else if (lockAction==LockKeys.changeOff){
            showChangePasswordPrompt();
        }


        // Formats as full weekday name, a comma, full month name and two-digit day, in the default
        // locale.
        val sdf = SimpleDateFormat("EEEE,MMMM dd")
        val tvDate = findViewById<TextView>(ViewIds.tvSetDate)
        tvDate.setText(sdf.format(Date()).toString())


        // A fast app uses the screen lock's background and theme settings.
        if(lockType==LockKeys.screenLock || lockType==LockKeys.fastApp){

            // Built-in backgrounds are found by name: a stored bgId of 3 loads drawable img_bg_3.
            if(!AppDataKeys.store.isUseScreenCustomBg(this)){
                val bgId = AppDataKeys.store.getScreenBg(this)
                val drawableId = resources.getIdentifier("img_bg_$bgId", "drawable", packageName)
                val clInfo = findViewById<ConstraintLayout>(ViewIds.cl_set_lock_bg)
                clInfo.setBackgroundResource(drawableId)
            }else{
                // When the custom background is chosen but setShareBackground returns false, the
                // built-in background is used instead.
                if(!AppUtils.setShareBackground(this,findViewById(R.id.cl_set_lock_bg))){
                    val bgId = AppDataKeys.store.getScreenBg(this)
                    val drawableId = resources.getIdentifier("img_bg_$bgId", "drawable", packageName)
                    val clInfo = findViewById<ConstraintLayout>(ViewIds.cl_set_lock_bg)
                    clInfo.setBackgroundResource(drawableId)
                }
            }

            // With knock display off, the targets are blank (theme 0) when dismissing a lock and
            // show theme 1 when setting or changing.
            if(!AppDataKeys.store.isShowKnock(this)){
                if(lockAction == LockKeys.changeOff){
                    applyTheme(0)
                }else{
                    applyTheme(1)
                }
            }else{
                applyTheme(AppDataKeys.store.getScreenLockTheme(this))
            }
        }else if(lockType==LockKeys.appLock){

            if(!AppDataKeys.store.isUseAppCustomBg(this)){
                val bgId = AppDataKeys.store.getAppBg(this)
                val drawableId = resources.getIdentifier("img_bg_$bgId", "drawable", packageName)
                val clInfo = findViewById<ConstraintLayout>(ViewIds.cl_set_lock_bg)
                clInfo.setBackgroundResource(drawableId)
            }else{
                if(!AppUtils.setLockBackground(this,findViewById(R.id.cl_set_lock_bg))){
                    val bgId = AppDataKeys.store.getAppBg(this)
                    val drawableId = resources.getIdentifier("img_bg_$bgId", "drawable", packageName)
                    val clInfo = findViewById<ConstraintLayout>(ViewIds.cl_set_lock_bg)
                    clInfo.setBackgroundResource(drawableId)
                }
            }

            Log.e("Theme",AppDataKeys.store.getAppLockTheme(this).toString())

            if(!AppDataKeys.store.isShowKnock(this)){
                if(lockAction == LockKeys.changeOff){
                    applyTheme(0)
                }else{
                    applyTheme(1)
                }
            }else{
                applyTheme(AppDataKeys.store.getAppLockTheme(this))
            }

        }

        // For fastApp the "package" extra is required, and getApplicationIcon throws
        // NameNotFoundException if that package is not installed.
        if(lockType==LockKeys.fastApp){
            lockedPackage = intent.getStringExtra("package")!!;
            findViewById<ImageView>(ViewIds.iv_app_icon).setImageDrawable(packageManager.getApplicationIcon(lockedPackage))
        }


        Log.e("Lock","24 hour mode"+AppDataKeys.store.isHourMode(this))
        // The same pattern goes into both formats, so the device's 24-hour setting has no effect:
        // at 13:05, "HH:mm" shows 13:05 and "hh:mm" shows 01:05, with no AM/PM mark.
        if(!AppDataKeys.store.isHourMode(this)){
            findViewById<TextClock>(ViewIds.tvSetClock).setFormat24Hour("HH:mm")
            findViewById<TextClock>(ViewIds.tvSetClock).setFormat12Hour("HH:mm")

        }else{
            findViewById<TextClock>(ViewIds.tvSetClock).setFormat24Hour("hh:mm")
            findViewById<TextClock>(ViewIds.tvSetClock).setFormat12Hour("hh:mm")

        }




    }


    /**
     * First step of a new password: the addNew tag makes digits collect in enteredPassword until
     * the button is pressed.
     */
    fun showSetPasswordPrompt(){
        Log.e(logTag,"Set Lock")
        findViewById<TextView>(ViewIds.tvSetLock).setText("Enter password")
        findViewById<Button>(ViewIds.btn_set).setText("Set password")
        findViewById<Button>(ViewIds.btn_set).setTag(LockKeys.addNew)

    }

    /**
     * In the addOld step each digit is checked at once by checkPassword. The button is hidden and
     * disabled, and the typed letters stay invisible.
     */
    fun showOldPasswordPrompt(){
        Log.e(logTag,"change lock")
        findViewById<TextView>(ViewIds.tvShowPassword).setVisibility(View.INVISIBLE)
        findViewById<TextView>(ViewIds.tvSetLock).setText("Enter Old Password")
        findViewById<Button>(ViewIds.btn_set).setText("Next")
        findViewById<Button>(ViewIds.btn_set).setTag(LockKeys.addOld)
        findViewById<Button>(ViewIds.btn_set).setEnabled(false)
        findViewById<Button>(ViewIds.btn_set).setVisibility(View.GONE)
    }
    /**
     * Same addOld step as the old-password prompt. Only the text differs; lockAction later decides
     * what a correct password does.
     */
    fun showChangePasswordPrompt(){
        Log.e(logTag,"change lock")
        findViewById<TextView>(ViewIds.tvShowPassword).setVisibility(View.INVISIBLE)
        findViewById<TextView>(ViewIds.tvSetLock).setText("Enter Password")
        findViewById<Button>(ViewIds.btn_set).setText("Next")
        findViewById<Button>(ViewIds.btn_set).setTag(LockKeys.addOld)
        findViewById<Button>(ViewIds.btn_set).setEnabled(false)
        findViewById<Button>(ViewIds.btn_set).setVisibility(View.GONE)
    }





    /**
     * Reads the stored password for lockType and compares only once the typed length reaches the
     * stored length. With "1234" stored, "1", "12" and "123" do nothing, and "1234" is checked. A
     * mismatch at that length clears the typed digits.
     */
    fun checkPassword(enteredPassword: String) {
        var checkPassword = "";
        if(lockType==LockKeys.appLock){
            // The !! throws if no password has been stored for this lock type.
            checkPassword = AppDataKeys.store.getAppLockPassword(this)!!;
        }else if(lockType==LockKeys.screenLock){
            checkPassword = AppDataKeys.store.getScreenLockPassword(this)!!;
        }else if(lockType==LockKeys.fastApp){
            checkPassword = AppDataKeys.store!!.getPassByPackage(this,lockedPackage);
        }
        Log.e(logTag,"Check String")
        Log.e(logTag,"Entered String")
        if(isServiceScreenLock()){
            // Fast open: the password of an enabled fast app opens that app from the screen lock;
            // a wrong screen password is only told once no fast app password can still match.
            val fastPackage = AppDataKeys.store.getPackageByPass(this, enteredPassword)
            // Runs on every digit, so a fast-app password opens its app as soon as its last digit
            // is typed.
            if(fastPackage != LockKeys.none){
                // If the package has no launch intent, nothing is started, but the lock still
                // closes.
                packageManager.getLaunchIntentForPackage(fastPackage)?.let { startActivity(it) }
                setResult(Activity.RESULT_OK, Intent().putExtra("shallOff", true))
                finish()
                return
            }
            // Example: with "1234" stored and a maximum length of 8, a wrong "1243" returns and
            // keeps collecting digits. Only at 8 digits does it reach the mismatch branch below
            // and reset.
            if(enteredPassword != checkPassword && enteredPassword.length < AppDataKeys.store.getMaxPassLength(this)) return
        }

        // A shorter entry is ignored here and waits for more digits.
        if(enteredPassword.length >=checkPassword.length){
            Log.e(logTag,"Check String length match")
            // Dismiss mode: a correct password closes the lock with RESULT_OK and shallOff set to
            // true.
            if(lockAction == LockKeys.changeOff){

                if(enteredPassword== checkPassword){
                    // The app the lock service asked for is let through until another app comes forward.
                    getSharedPreferences(LockKeys.lockDataPreference, Context.MODE_PRIVATE).edit().putString("Unlock_apps", intent.getStringExtra(LockKeys.unlockedApp) ?: "").apply()
                    setResult(Activity.RESULT_OK, Intent().putExtra("shallOff", true))
                    finish()
                }else{
                    // Wrong password: vibrate, show a toast, and clear the digits so the next tap
                    // starts a new attempt.
                    vibrate(this)
                    Toast.makeText(this,"Invalid password",Toast.LENGTH_SHORT).show()
                    this.enteredPassword ="";
                }
            }else{
                // Change mode: a correct old password switches to addNew. It shows and enables the
                // button that the old-password prompt hid.
                if(enteredPassword== checkPassword){
                    Log.e(logTag,"Check String password match")
                    Log.e(logTag,"Set old to new")
                    findViewById<Button>(R.id.btn_set).setText("New Password");
                    findViewById<Button>(R.id.btn_set).setTag(LockKeys.addNew)
                    findViewById<TextView>(R.id.tvSetLock).setText("Add New Password")
                    this.enteredPassword="";
                    findViewById<Button>(R.id.btn_set).setVisibility(View.VISIBLE)
                    findViewById<Button>(R.id.btn_set).setEnabled(true)
                }else{
                    Log.e(logTag,"Check String pass not match")
                    Toast.makeText(this,"Invalid old password",Toast.LENGTH_SHORT).show()
                    // Cleared so that a fresh attempt at the old password starts from the next
                    // digit.
                    this.enteredPassword ="";
                    vibrate(this)
                }
            }
        }
    }

    /** The screen lock that AppLockService shows: its intent carries the unlockedApp extra. */
    fun isServiceScreenLock(): Boolean {
        return lockType==LockKeys.screenLock && lockAction == LockKeys.changeOff && intent.hasExtra(LockKeys.unlockedApp)
    }

    // Back leaves every check but the service's screen lock, which stays until its password is knocked.
    override fun onBackPressed() {
        if(isServiceScreenLock()) return
        super.onBackPressed()
    }

    /**
     * The four targets become digits 1 to 4 in onClick; the button drives handleSubmit.
     */
    fun setClickListeners() {
        findViewById<ImageView>(R.id.view_1).setOnClickListener(this)
        findViewById<ImageView>(R.id.view_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.view_3).setOnClickListener(this)
        findViewById<ImageView>(R.id.view_4).setOnClickListener(this)
        findViewById<Button>(R.id.btn_set).setOnClickListener(this)
    }

    /**
     * Starts AppLockService and marks app lock as enabled in the store.
     */
    fun startAppLockService() {
        Log.e(logTag,"Start service app lock")
        val i = Intent(this@SetLockActivity, AppLockService::class.java)
        startService(i)
        AppDataKeys.store!!.setAppLockEnabled(this, true)
    }

    fun vibrate(context: Context) {
        // No delay, one second of vibration, then one second of pause. The repeat index of -1
        // plays the pattern once.
        val pattern = longArrayOf(0, 1000, 1000)
        val v = context.getSystemService(AppCompatActivity.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(pattern, -1)
    }


    /**
     * Sends a digit to the password of the current step and echoes it as a letter in
     * tvShowPassword, except in the addOld step.
     */
    fun appendDigit(s: String) {

        if(findViewById<Button>(R.id.btn_set).getTag()==LockKeys.addNew || findViewById<Button>(R.id.btn_set).getTag()==LockKeys.addOld){
            // New passwords are capped at 8 digits. The addOld step has no cap, because
            // checkPassword clears a wrong entry once it reaches the compared length.
            if(enteredPassword.length==8 && findViewById<Button>(R.id.btn_set).getTag()!=LockKeys.addOld){
                Toast.makeText(this,"Maximum 8 characters allow",Toast.LENGTH_SHORT).show()
                return
            }else{
                enteredPassword += s
                if(findViewById<Button>(R.id.btn_set).getTag()!=LockKeys.addOld){
                    findViewById<TextView>(R.id.tvShowPassword).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tvShowPassword).setText(findViewById<TextView>(R.id.tvShowPassword).getText().toString() + digitToLetter(s))

                }

            }
        }else if(findViewById<Button>(R.id.btn_set).getTag()==LockKeys.addConfirm){
            // The confirmation is capped at 8 digits as well.
            if(confirmPassword.length==8){
                Toast.makeText(this,"Maximum 8 characters allow",Toast.LENGTH_SHORT).show();
                return;
            }else{
                confirmPassword += s
                if(findViewById<Button>(R.id.btn_set).getTag()!=LockKeys.addOld){
                    findViewById<TextView>(R.id.tvShowPassword).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tvShowPassword).setText(findViewById<TextView>(R.id.tvShowPassword).getText().toString() + digitToLetter(s))

                }

            }
        }

        // is set old password
        if(findViewById<Button>(R.id.btn_set).getTag()==LockKeys.addOld){
            // In the addOld step the check runs on every digit, with no button press.
            checkPassword(enteredPassword);
        }

    }

    /**
     * Maps "1" to "A", "2" to "B", "3" to "C" and "4" to "D"; any other input gives "A".
     */
    fun digitToLetter(s: String): String {
        var digitToLetter = "A"
        when (s) {
            "1" -> digitToLetter = "A"
            "2" -> digitToLetter = "B"
            "3" -> digitToLetter = "C"
            "4" -> digitToLetter = "D"
        }
        return digitToLetter
    }

    /**
     * Identical strings match at once. If the lengths differ, the longer and shorter strings are
     * checked with contains (ignoring case), longer first. Equal length with different content never matches.
     */
    fun matchesScreenLockPassword(checkPass: String): Boolean {
        // Example with screen password "1234": "412341" contains it and matches, "23" is contained
        // in it and matches, "4321" has equal length and does not match.
        val screenLockPass = AppDataKeys.store.getScreenLockPassword(this)
        Log.e("CheckFastApp","screen lock")
        Log.e("CheckFastApp","check pass")
        return if (checkPass == screenLockPass) {
            Log.e("CheckFastApp","both match")
            true
        } else if (checkPass.length > screenLockPass!!.length) {
            Log.e("CheckFastApp","greater check")
            checkPass.contains(screenLockPass,true)
        } else if (checkPass.length < screenLockPass.length) {
            Log.e("CheckFastApp","lesser check")
            screenLockPass.contains(checkPass,true)
        } else {
            false
        }
    }

    override fun onClick(view: View?) {
        // A null view, or any other id, does nothing.
        when(view?.id){
            R.id.view_1-> appendDigit("1")
            R.id.view_2-> appendDigit("2")
            R.id.view_3-> appendDigit("3")
            R.id.view_4-> appendDigit("4")
            R.id.btn_set->{
                handleSubmit()
            }

        }

    }

    /**
     * Moves the button-tag steps forward. The letter display is cleared first, so each step starts
     * blank.
     */
    fun handleSubmit() {
        findViewById<TextView>(ViewIds.tvShowPassword).setText("")
        // Moves the old-password step to new-password entry and drops the typed digits.
        if(findViewById<Button>(R.id.btn_set).getTag()==LockKeys.addOld){
            Log.e(logTag,"Set old to new")
            findViewById<Button>(R.id.btn_set).setText("New Password");
            findViewById<Button>(R.id.btn_set).setTag(LockKeys.addNew)
            findViewById<TextView>(R.id.tvSetLock).setText("Enter Password")

            enteredPassword="";
        }else if(findViewById<Button>(R.id.btn_set).getTag()==LockKeys.addNew && lockType== LockKeys.fastApp){
            if(AppDataKeys.store.isPassInUse(this,enteredPassword!!)){
                Toast.makeText(this,"Another app has same password",Toast.LENGTH_LONG).show()
                enteredPassword ="";
            }else if(enteredPassword!!.length <=2){
                Toast.makeText(this,"Password must have at least 2 character",Toast.LENGTH_LONG).show()
                enteredPassword ="";
                vibrate(this)
            }else if(matchesScreenLockPassword(enteredPassword.toString())){
                Toast.makeText(this,"Password should not contain Screen lock password",Toast.LENGTH_LONG).show()
                enteredPassword ="";
            }
            else{
                Log.e(logTag,"set new to confirm")
                findViewById<Button>(R.id.btn_set).setText("Confirm Password");
                findViewById<Button>(R.id.btn_set).setTag(LockKeys.addConfirm)
                findViewById<TextView>(R.id.tvSetLock).setText("Enter Confirm Password")
                findViewById<TextView>(R.id.tvShowPassword).setText("")
                findViewById<TextView>(R.id.tvShowPassword).setVisibility(View.VISIBLE)
            }
        }else if(findViewById<Button>(R.id.btn_set).getTag()==LockKeys.addNew && lockType!= LockKeys.fastApp) {
            // A blank entry leaves the step at addNew.
            if(enteredPassword.trim() ==""){
                Toast.makeText(this,"Enter password first",Toast.LENGTH_SHORT).show()
                return
            }
            // checkPassword tries fast-app passwords before the screen password. A screen password
            // equal to a fast-app password would therefore launch that app instead of unlocking.
            if(lockType==LockKeys.screenLock && AppDataKeys.store.isPassInUse(this,enteredPassword!!)){
                Toast.makeText(this,"Password should not contain fast app lock password",Toast.LENGTH_LONG).show()
                this.enteredPassword="";
                return
            }
            Log.e(logTag,"set new to confirm")
            findViewById<Button>(R.id.btn_set).setText("Confirm Password");
            findViewById<Button>(R.id.btn_set).setTag(LockKeys.addConfirm)
            findViewById<TextView>(R.id.tvSetLock).setText("Enter Confirm Password")
        }else if(findViewById<Button>(R.id.btn_set).getTag()==LockKeys.addConfirm) {
            Log.e(logTag,"Confirming password")
            Log.e(logTag,"Confirming check")
            Log.e(logTag,"Confirming pass")
            // An empty confirmation keeps the step at addConfirm.
            if(confirmPassword.trim() ==""){
                Toast.makeText(this,"Enter confirm password first",Toast.LENGTH_SHORT).show()
                return
            }

            if(enteredPassword == confirmPassword){
                // Matching entries are saved to the store entry chosen by lockType.
                if(lockType==LockKeys.appLock){
                    AppDataKeys.store.setAppLockPassword(this,confirmPassword)
                    AppDataKeys.store.setAppLockEnabled(this,  true)
                    startAppLockService()
                    finish()
                }
                else if(lockType==LockKeys.fastApp){
                   // A change replaces the stored password of lockedPackage. Otherwise a new fast
                   // app is added, and an open AppListActivity is closed.
                   if(lockAction == LockKeys.changeLock){
                       AppDataKeys.store.updatePassword(this,lockedPackage,confirmPassword)
                   }else{
                       AppDataKeys.store.addFastApp(this,confirmPassword,lockedPackage)
                       if(AppListActivity.currentActivity!=null){
                           AppListActivity.currentActivity!!.finish()
                       }
                   }
                    finish()
                }else if (lockType==LockKeys.screenLock){
                    AppDataKeys.store.setScreenLockPassword(this,confirmPassword)
                    AppDataKeys.store.setScreenLockEnabled(this,  true)

                    // ScreenLockActivity starts first. The security-question screen opens over it
                    // only when no question is stored yet.
                    var intent = Intent(this,ScreenLockActivity::class.java);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    if(AppDataKeys.store.getSecurityQuestion(this) == LockKeys.none){
                        startActivity(Intent(this,SequrityActivity::class.java))
                    }
                    finish()
                }
               Toast.makeText(this,"New password set",Toast.LENGTH_SHORT).show()
            }else{
                // Only the confirmation is cleared: the tag stays addConfirm and enteredPassword
                // is kept, so only the confirmation is typed again.
                Toast.makeText(this,"Password not match",Toast.LENGTH_SHORT).show()
                vibrate(this)
                confirmPassword="";
            }
        }
    }

    /**
     * Sets the images on the four tap targets. Theme 0 removes them, themes 1, 5 and 6 give each
     * target its own image, and themes 2 to 4 put one image on all four. Any other id leaves the
     * layout's images unchanged.
     */
    fun applyTheme(themeId:Int) {

        when(themeId){
            0->{
                findViewById<ImageView>(R.id.view_1).setImageBitmap(null);
                findViewById<ImageView>(R.id.view_2).setImageBitmap(null);
                findViewById<ImageView>(R.id.view_3).setImageBitmap(null);
                findViewById<ImageView>(R.id.view_4).setImageBitmap(null);
            }
            1->{
                findViewById<ImageView>(R.id.view_1).setImageResource(R.drawable.ic_theme_1_a);
                findViewById<ImageView>(R.id.view_2).setImageResource(R.drawable.ic_theme_1_b);
                findViewById<ImageView>(R.id.view_3).setImageResource(R.drawable.ic_theme_1_c);
                findViewById<ImageView>(R.id.view_4).setImageResource(R.drawable.ic_theme_1_d);
            }
            2->{
                findViewById<ImageView>(R.id.view_1).setImageResource(R.drawable.ic_theme_2);
                findViewById<ImageView>(R.id.view_2).setImageResource(R.drawable.ic_theme_2);
                findViewById<ImageView>(R.id.view_3).setImageResource(R.drawable.ic_theme_2);
                findViewById<ImageView>(R.id.view_4).setImageResource(R.drawable.ic_theme_2);
            }
            3->{
                findViewById<ImageView>(R.id.view_1).setImageResource(R.drawable.ic_theme_3);
                findViewById<ImageView>(R.id.view_2).setImageResource(R.drawable.ic_theme_3);
                findViewById<ImageView>(R.id.view_3).setImageResource(R.drawable.ic_theme_3);
                findViewById<ImageView>(R.id.view_4).setImageResource(R.drawable.ic_theme_3);
            }
            4->{
                findViewById<ImageView>(R.id.view_1).setImageResource(R.drawable.ic_theme_4);
                findViewById<ImageView>(R.id.view_2).setImageResource(R.drawable.ic_theme_4);
                findViewById<ImageView>(R.id.view_3).setImageResource(R.drawable.ic_theme_4);
                findViewById<ImageView>(R.id.view_4).setImageResource(R.drawable.ic_theme_4);
            }
            5->{
                findViewById<ImageView>(R.id.view_1).setImageResource(R.drawable.ic_theme_5_a);
                findViewById<ImageView>(R.id.view_2).setImageResource(R.drawable.ic_theme_5_b);
                findViewById<ImageView>(R.id.view_3).setImageResource(R.drawable.ic_theme_5_c);
                findViewById<ImageView>(R.id.view_4).setImageResource(R.drawable.ic_theme_5_d);
            }
            6->{
                findViewById<ImageView>(R.id.view_1).setImageResource(R.drawable.ic_theme_6_a);
                findViewById<ImageView>(R.id.view_2).setImageResource(R.drawable.ic_theme_6_b);
                findViewById<ImageView>(R.id.view_3).setImageResource(R.drawable.ic_theme_6_c);
                findViewById<ImageView>(R.id.view_4).setImageResource(R.drawable.ic_theme_6_d);
            }
        }

    }

}
