/*
 * Shows one page of a permission tutorial, with permissionType picking the image, texts and
 * action. onCreateView fills the page from the arrays, and the button either opens the matching
 * system settings screen or, for auto start, starts the service and stores a flag. Each time the
 * page resumes, for example on return from a settings screen, onResume checks whether the
 * permission is now granted. If it is, onResume hides and disables the button and calls the host's
 * setCurrentStep with the type number. The host must be PermissionTutorialActivity, or those casts
 * throw. For overlay on the one manufacturer matched by name, completion comes from
 * onActivityResult instead of onResume.
 */
package app.lock.permission

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.lock.data.LockKeys.Companion as LockKeys
import app.lock.util.ServiceController
import com.dratador.pattern.time.password.lock.screen.PermissionTutorialActivity
import com.dratador.pattern.time.password.lock.screen.R
import com.dratador.pattern.time.password.lock.screen.services.AppLockService

// permissionType: 1 = draw overlay, 2 = accessibility, 3 = auto start
class PermissionFragment(val permissionType: Int) : Fragment() {

    /**
     * Both arrays are indexed by permissionType minus one. For example, type 2 selects index 1,
     * "Accessibility Permission", and its matching description.
     */
    var permissionTitles = arrayOf(
        "Draw Overlay Permission",
        "Accessibility Permission",
        "Auto Start Permission"
    )
    var permissionDescriptions = arrayOf(
        "Allow draw overlay permission for lockscreen",
        "Allow accessibility permission for app lock",
        "Allow auto start permission for running service"
    )

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This runs after the user comes back from the settings screen that grantPermission
        // opened, so it is where a new grant is first detected.
        if (permissionType == 1) {
            Log.e(TAG, "permission draw set")
            // For the manufacturer matched by name, canDrawOverlays is ignored here, and the step
            // is marked done in onActivityResult.
            if (Settings.canDrawOverlays(context) && !Build.MANUFACTURER.equals(
                    "xiaomi",
                    ignoreCase = true
                )
            ) {
                // INVISIBLE keeps the button's layout space, and disabling it also blocks any
                // further clicks.
                view?.findViewById<Button>(R.id.grant_permission)?.visibility = View.INVISIBLE
                view?.findViewById<Button>(R.id.grant_permission)?.isEnabled = false
                (context as PermissionTutorialActivity).setCurrentStep(1)
                Log.e(TAG, "permission draw allow")
            }
        } else if (permissionType == 2) {
            Log.e(TAG, "permission access set")
            // context is nullable here, and isAccessibilityServiceEnabled throws
            // NullPointerException when it is null.
            if (isAccessibilityServiceEnabled(context, AppLockService::class.java)) {
                view?.findViewById<Button>(R.id.grant_permission)?.visibility = View.INVISIBLE
                view?.findViewById<Button>(R.id.grant_permission)?.isEnabled = false
                (context as PermissionTutorialActivity).setCurrentStep(2)
                Log.e(TAG, "permission access allow")
            }
        } else if (permissionType == 3) {
            Log.e(TAG, "permission auto start set")
            // context!! throws if the fragment is not attached.
            val preferences: SharedPreferences = context!!.getSharedPreferences(
                LockKeys.lockDataPreference,
                Context.MODE_PRIVATE
            )
            // Auto start is not queried from the system. The flag that grantPermission writes is
            // the only check.
            if (preferences.getBoolean(LockKeys.hasAutostart, false)) {
                view?.findViewById<Button>(R.id.grant_permission)?.visibility = View.INVISIBLE
                view?.findViewById<Button>(R.id.grant_permission)?.isEnabled = false
                (context as PermissionTutorialActivity).setCurrentStep(3)
                Log.e(TAG, "permission auto start allow")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_permission, container, false)

        // Update views with content for the current screen
        if (permissionType == 1) {
            // The image and text setup is repeated for each of the three types. Any other
            // permissionType value leaves the layout's defaults in place.
            view.findViewById<ImageView>(R.id.iv_permission).setImageResource(R.drawable.img_draw_per)
            val tvPermission =
                view.findViewById<TextView>(R.id.tv_permission)
            tvPermission.text = permissionTitles[0]
            val tvPermissionDesc =
                view.findViewById<TextView>(R.id.tv_permission_desc)
            tvPermissionDesc.text = permissionDescriptions[0]
        } else if (permissionType == 2) {

            view.findViewById<ImageView>(R.id.iv_permission)
                .setImageResource(R.drawable.img_access_per)
            val tvPermission =
                view.findViewById<TextView>(R.id.tv_permission)
            tvPermission.text = permissionTitles[1]
            val tvPermissionDesc =
                view.findViewById<TextView>(R.id.tv_permission_desc)
            tvPermissionDesc.text = permissionDescriptions[1]
        } else if (permissionType == 3) {

            view.findViewById<ImageView>(R.id.iv_permission)
                .setImageResource(R.drawable.img_auto_per)
            val tvPermission =
                view.findViewById<TextView>(R.id.tv_permission)
            tvPermission.text = permissionTitles[2]
            val tvPermissionDesc =
                view.findViewById<TextView>(R.id.tv_permission_desc)
            tvPermissionDesc.text = permissionDescriptions[2]
        }

        // Set click listener for grant permission button
        view.findViewById<Button>(R.id.grant_permission)
            .setOnClickListener { grantPermission(permissionType) }

        // The click listener captures the constructor's permissionType, so one instance always
        // handles one type.
        return view
    }

    private fun grantPermission(permissionType: Int) {

        if (permissionType == 1) {
            // The "package:" URI opens the overlay setting for this app directly, and the request
            // code lets onActivityResult recognise the return.
            startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context?.packageName)
                ), REQUEST_CODE_DRAW_OVERLAY
            )
        } else if (permissionType == 2) {
            // onActivityResult does not handle this request code. The grant is detected in
            // onResume by isAccessibilityServiceEnabled.
            startActivityForResult(
                Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                REQUEST_CODE_ACCESS
            )
        } else if (permissionType == 3) {
            // The service is started before the flag is stored, and nothing here checks whether
            // the start succeeded.
            ServiceController.getInstance().startService(context)
            // apply writes to disk asynchronously but updates the in-memory preferences at once.
            // So the read below sees true straight away and the page completes in the same click.
            context!!.getSharedPreferences(
                LockKeys.lockDataPreference,
                Context.MODE_PRIVATE
            )
                .edit().putBoolean(LockKeys.hasAutostart, true).apply()
            val preferences: SharedPreferences = context!!.getSharedPreferences(
                LockKeys.lockDataPreference,
                Context.MODE_PRIVATE
            )
            if (preferences.getBoolean(LockKeys.hasAutostart, false)) {
                view?.findViewById<Button>(R.id.grant_permission)?.visibility = View.INVISIBLE
                view?.findViewById<Button>(R.id.grant_permission)?.isEnabled = false
                (context as PermissionTutorialActivity).setCurrentStep(3)
                Log.e(TAG, "permission auto start allow")
            }
        }
    }

    // Method to check if accessibility service is enabled
    fun isAccessibilityServiceEnabled(
        context: Context?,
        accessibilityService: Class<*>
    ): Boolean {
        // A null context ends the check with an exception rather than a false result.
        if (context == null) {
            throw NullPointerException()
        }
        // The setting holds a colon-separated list of flattened component names, and it is null
        // when no service has been enabled.
        val prefString = android.provider.Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        )
        // The expected name combines this app's package with the given class, matching how the
        // setting lists enabled services.
        val expectedComponentName = ComponentName(context, accessibilityService)
        if (prefString != null) {
            val stringSplitter = TextUtils.SimpleStringSplitter(':')
            stringSplitter.setString(prefString)
            while (stringSplitter.hasNext()) {
                val componentNameString = stringSplitter.next()
                val enabledService =
                    ComponentName.unflattenFromString(componentNameString)
                // Entries that cannot be parsed give null and are skipped. For example,
                // "a/.X:b/.Y" yields two names, and only an exact package and class match returns
                // true.
                if (enabledService != null && enabledService == expectedComponentName) return true
            }
        }
        return false
    }

    /**
     * This runs for every request code, but only the overlay request on the matched manufacturer
     * does anything. resultCode is not consulted, so returning from settings marks step 1 done
     * even if nothing was granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On Xiaomi devices the overlay step is marked done once the settings screen returns
        if (requestCode == REQUEST_CODE_DRAW_OVERLAY && Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)) {
            view?.findViewById<Button>(R.id.grant_permission)?.visibility = View.INVISIBLE
            view?.findViewById<Button>(R.id.grant_permission)?.isEnabled = false
            (context as PermissionTutorialActivity).setCurrentStep(1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    companion object {
        /**
         * The request codes only have to differ from each other so that onActivityResult can tell
         * which settings screen returned.
         */
        private const val REQUEST_CODE_DRAW_OVERLAY = 1234
        private const val REQUEST_CODE_ACCESS = 0

        private const val TAG = "PermTutorial"
    }
}
