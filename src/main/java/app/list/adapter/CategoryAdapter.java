/*
 * Builds its row list once, in the constructor, from the static AppConfig lists. The key "Home"
 * concatenates the sub_category apps of every featured category in order. Any other key appends
 * the apps of each category whose id equals it, so two categories with the same id add both sets.
 * The apps are copied into this adapter's own list, so later changes to AppConfig do not reach an
 * adapter already built. Each row shows the title and icon URL, and a tap opens the store page for
 * the package name.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.pattern.time.password.lock.screen.R;
import com.example.appcenter.model.CategoryModel;

import app.model.AppInfo;
import app.util.AppConfig;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Rows of the apps of one category: "Home" takes every app of AppConfig.featuredCategories,
 * any other key the apps of the AppConfig.categories entry with that id.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public Context context;
    public String categoryId;
    public ArrayList<AppInfo> apps = new ArrayList<>();

    public CategoryAdapter(Context context, String categoryId) {
        this.context = context;
        this.categoryId = categoryId;
        // Written as "Home".equals so a null key falls to the else branch without throwing; there
        // a null key matches no id, which leaves the list empty.
        if ("Home".equals(categoryId)) {
            for (CategoryModel categoryModel : AppConfig.featuredCategories) {
                addApps(categoryModel);
            }
        } else {
            for (CategoryModel categoryModel : AppConfig.categories) {
                // The null check skips categories that have no id instead of throwing on equals.
                if (categoryModel.getId() != null && categoryModel.getId().equals(categoryId)) {
                    addApps(categoryModel);
                }
            }
        }
    }

    public final void addApps(CategoryModel categoryModel) {
        // sub_category starts as an empty list, but its setter can replace it with null, hence the
        // check.
        if (categoryModel.getSub_category() != null) {
            apps.addAll(categoryModel.getSub_category());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_center_category_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppInfo appInfo = apps.get(position);
        holder.nameText.setText(appInfo.getTitle());
        Glide.with(context).load(appInfo.getIconUrl()).into(holder.iconImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(context, appInfo.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_app_center_app_icon);
            nameText = itemView.findViewById(R.id.tv_app_center_app_name);
        }
    }
}
