/*
 * Handles the exit dialog's confirm button. It dismisses the dialog and finishes the tracked
 * splash activity if there is one. Only when from is empty does it also close the given activity
 * and its task.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.View

import com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity

class ExitDialogListener(private  val dialog: Dialog, private val from: String, private val activity: Activity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        SplashHomeActivity.currentActivity?.finish()
        if (from == "") {
            activity.finish()
            activity.finishAffinity()
            // finishAndRemoveTask exists only on API 21 (Lollipop) and above, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) activity.finishAndRemoveTask()
        }
    }
}
