/*
 * Closes the given dialog on any click; the exit dialog uses it for its no button.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.app.Dialog
import android.view.View

class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
