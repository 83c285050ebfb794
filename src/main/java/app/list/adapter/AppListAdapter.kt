/*
 * Lists installed packages in a RecyclerView, each row showing the app label and icon, and works
 * in one of two modes chosen at construction. The constructor pairs every PackageInfo with its
 * current lock state from the store into appItems, and reads the fast-app list once. In normal
 * mode, ticking a row's checkbox adds the package to the store's locked set and marks the item
 * selected, while unticking removes it. A package already in the fast-app list gets a warning
 * dialog first, and its Ok button locks it and drops it from fast apps. In fast-app mode the
 * checkbox is hidden and tapping an unlocked row opens SetLockActivity to set a fast-app lock.
 */
package app.list.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.lock.data.AppDataKeys
import app.lock.data.LockKeys.Companion as LockKeys
import app.lock.model.AppEntry
import app.lock.model.InstalledApp
import com.bumptech.glide.Glide
import com.dratador.pattern.time.password.lock.screen.R
import com.dratador.pattern.time.password.lock.screen.activities.SetLockActivity

/**
 * fastAppMode fixes the row behaviour for the whole adapter, since every bind reads it.
 */
class AppListAdapter(val context: Context, packageInfos: List<PackageInfo>, private val fastAppMode: Boolean) :
    RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

    private val packageInfos: List<PackageInfo> = packageInfos
    private val packageManager: PackageManager = context.packageManager
    /**
     * Filled in the same order as packageInfos, so an adapter position indexes both lists to the
     * same package.
     */
    val appItems = ArrayList<InstalledApp>()
    /**
     * A snapshot taken once at construction, and isFastApp only reads this copy. A removal made
     * through the warning dialog updates the store but not this list.
     */
    private val fastAppItems: ArrayList<AppEntry>?

    init {
        fastAppItems = AppDataKeys.store.getFastAppList(this.context)
        for (p in packageInfos) {
            // The lock state is read at construction, so later store changes show up only in a new
            // adapter.
            val entry = AppDataKeys.store.isPackageLocked(this.context, p.packageName)
            appItems.add(InstalledApp(p, entry))
        }
    }

    override fun getItemCount(): Int {
        return packageInfos.size
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // A holder that is never recycled keeps its own listeners. Those listeners capture this
        // position, so they cannot end up acting on another row's package. The cost is that every
        // row gets its own inflated view.
        holder.setIsRecyclable(false)
        bindItem(context, packageManager, position, fastAppMode, holder.itemView)
    }

    fun bindItem(
        context: Context,
        packageManager: PackageManager,
        position: Int,
        fastAppMode: Boolean,
        itemView: View
    ) {
        // getApplicationInfo throws NameNotFoundException if the package was uninstalled after the
        // list was built.
        val appInfo = packageManager.getApplicationInfo(appItems[position].packageName, PackageManager.GET_META_DATA)
        val appName = packageManager.getApplicationLabel(appInfo).toString()
        val tvAppName = itemView.findViewById<TextView>(R.id.tv_appname)
        tvAppName.text = appName
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val appIcon = packageManager.getApplicationIcon(appItems[position].packageName)
        val gImage = Glide.with(context).load(appIcon)
        // Glide decodes the icon at 300 by 300 pixels, whatever the ImageView's size.
        gImage.override(300, 300).into(ivIcon)
        Log.e("PackageInfo_list", packageManager.getApplicationLabel(appInfo).toString() + "---" + appItems[position].packageName)
        if (!fastAppMode) {
            val cbAppChecked = itemView.findViewById<AppCompatCheckBox>(R.id.cbChecked)
            // The checked state is set before the listener below is attached, so restoring it
            // triggers no store writes.
            cbAppChecked.isChecked = appItems[position].selected
            val cbAppCheckedFast = itemView.findViewById<AppCompatCheckBox>(R.id.cbChecked)
            cbAppCheckedFast.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    if (isFastApp(appItems[position].packageName)) {
                        val cbAppCheckedFastSelect = itemView.findViewById<AppCompatCheckBox>(R.id.cbChecked)
                        // Returns without writing to the store, and the box stays ticked while the
                        // dialog is open. Ok keeps it ticked. Cancel unticks it, which runs this
                        // listener's else branch.
                        showFastAppWarningDialog(position, cbAppCheckedFastSelect)
                        return@setOnCheckedChangeListener
                    }
                    AppDataKeys.store.addPackage(context, appItems[position].packageName)
                    appItems[position].selected = true
                } else {
                    // The item is deselected and the package removed from the store, whether the
                    // untick came from the user or from the dialog's cancel path.
                    appItems[position].selected = false
                    AppDataKeys.store.removePackage(context, appItems[position].packageName)
                }
            }

            val clItemContainer = itemView.findViewById<ConstraintLayout>(R.id.item_container)
            clItemContainer.setOnClickListener {
                val cbAppCheckedForClick = itemView.findViewById<AppCompatCheckBox>(R.id.cbChecked)
                // Tapping anywhere on the row flips the checkbox, so the change goes through the
                // same listener and store calls as a direct tick.
                cbAppCheckedForClick.isChecked = !cbAppCheckedForClick.isChecked
            }

        } else {
            val cbAppCheckedEnable = itemView.findViewById<AppCompatCheckBox>(R.id.cbChecked)
            cbAppCheckedEnable.visibility = View.GONE
            val clItemContainer = itemView.findViewById<ConstraintLayout>(R.id.item_container)
            clItemContainer.setOnClickListener {
                // Reads the store at tap time rather than appItems, so a lock added since
                // construction still blocks the fast-app setup.
                if (AppDataKeys.store.isPackageLocked(context, appItems[position].packageName)) {
                    Toast.makeText(context, "Fast app cant be applied on locked app", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // SetLockActivity receives the fast-app lock type, the set-lock action and the
                // package name under the key "package".
                context.startActivity(
                    Intent(context, SetLockActivity::class.java)
                        .putExtra(LockKeys.lockType, LockKeys.fastApp)
                        .putExtra(LockKeys.lockAction, LockKeys.setLock)
                        .putExtra("package", appItems[position].packageName)
                )
            }
        }
    }

    /**
     * Does a linear scan of the construction-time snapshot. The !! throws if the store returned
     * null.
     */
    private fun isFastApp(packageName: String): Boolean {
        for (e in fastAppItems!!) {
            if (e.appPackage == packageName) {
                return true
            }
        }
        return false
    }

    private fun showFastAppWarningDialog(position: Int, cbAppCheckedFastSelect: CheckBox) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Warning")
        builder.setMessage("This app is in fastapp mode. If you applied applock on it will automatically removed from fast app")
        // The order is to lock the package, mark it selected, then remove it from fast apps. The
        // checkbox is already ticked, so the row needs no UI change.
        builder.setPositiveButton("Ok") { dialog, which ->
            AppDataKeys.store.addPackage(context, appItems[position].packageName)
            appItems[position].selected = true
            AppDataKeys.store.removeFastApp(context, appItems[position].packageName)
        }
        builder.setNegativeButton("cancel") { dialog, which ->
            dialog.dismiss()
            cbAppCheckedFastSelect.isChecked = false
        }
        // Back or a tap outside the dialog unchecks the box as cancel does.
        builder.setOnCancelListener { cbAppCheckedFastSelect.isChecked = false }
        val dialog = builder.create()
        dialog.show()
    }
}
