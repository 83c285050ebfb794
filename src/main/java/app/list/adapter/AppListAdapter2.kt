/*
 * Shows the stored fast-app list in a RecyclerView, with one row per entry. The adapter reads the
 * list once, in init. Each row is filled by looking its package up in the PackageManager to get
 * the label and icon. If that lookup fails, the row shows a fixed label instead. Tapping a row
 * opens FastAppSettingActivity, passing the entry's package under the "package" extra.
 */
package app.list.adapter

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.lock.data.AppDataKeys
import app.lock.model.AppEntry
import app.lock.permission.ViewIds
import com.dratador.pattern.time.password.lock.screen.R
import com.dratador.pattern.time.password.lock.screen.activities.FastAppSettingActivity

class AppListAdapter2(context: Context) : RecyclerView.Adapter<AppListAdapter2.AppViewHolder>() {

    /**
     * Filled once in init from the stored fast-app list; getItemCount and onBindViewHolder both
     * index into it, so any later change must be followed by an adapter notification.
     */
    var apps: ArrayList<AppEntry>
    var context: Context
    var packageManager: PackageManager

    init {
        this.context = context
        this.apps = AppDataKeys.store.getFastAppList(this.context)
        this.packageManager = context.packageManager
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bindApp(context,apps[position],packageManager)
    }

    override fun getItemCount(): Int {
       return apps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.fast_app_item, parent, false)
        return AppViewHolder(view)
    }

    class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Fills the label and icon from the installed package, then attaches a click listener; the
         * listener is set outside the try, so a row stays tappable even when the package lookup
         * fails.
         */
        fun bindApp(context: Context, model: AppEntry,packageManager: PackageManager) {
            try {
                val info: ApplicationInfo =
                    packageManager.getApplicationInfo(model.appPackage, PackageManager.GET_META_DATA)
                itemView.findViewById<TextView>(ViewIds.tv_appname)
                    .setText(packageManager.getApplicationLabel(info))
                // The safe call skips the icon if the view is absent; the icon is fetched by
                // package name, a second lookup besides the ApplicationInfo above.
                itemView.findViewById<ImageView>(ViewIds.iv_app_icon).let {
                    it?.setImageDrawable(
                        packageManager.getApplicationIcon(
                            model.appPackage
                        )
                    )
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // The package is no longer installed
                itemView.findViewById<TextView>(ViewIds.tv_appname).setText("Locked app")
                // On this path only the name is replaced and the package is logged under the tag
                // NAME_NOT; the icon view is left untouched.
                Log.e("NAME_NOT", model.appPackage)
            }

            itemView.findViewById<ConstraintLayout>(ViewIds.cl_main_container)
                .setOnClickListener(
                    ItemClickListener(
                        context,
                        model
                    )
                )
        }

        /**
         * Captures its own context and entry, so each row starts the settings screen for that
         * row's package; a new listener is made on every bind and replaces the previous one.
         */
        class ItemClickListener(private val context: Context, private val model: AppEntry) :
            View.OnClickListener {
            override fun onClick(view: View?) {
                context.startActivity(
                    Intent(
                        this.context,
                        FastAppSettingActivity::class.java
                    ).putExtra("package", model.appPackage)
                )
            }
        }
    }
}
