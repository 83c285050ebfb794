/*
 * Shows one AdModel per cell, with its name and its thumb_image URL loaded by Glide, and a tap
 * passes the model's package_name to AppUtils.openPlayStore. The list is held by reference and
 * read on each bind, so its current size is the item count.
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
import com.example.appcenter.model.AdModel;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Grid cells of promoted apps: thumbnail and name; a tap opens the app's store page.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    public Context context;
    public ArrayList<AdModel> ads;

    public AppAdapter(Context context, ArrayList<AdModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_center_ad, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the listener built for this bind keeps this position's ad; a later
        // rebind sets a new listener.
        final AdModel adModel = ads.get(position);
        holder.nameText.setText(adModel.getName());
        // Only thumb_image is loaded here; full_thumb_image and app_link are not read by this
        // adapter.
        Glide.with(context).load(adModel.getThumb_image()).into(holder.thumbImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(context, adModel.getPackage_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_app_center_ad_thumb);
            nameText = itemView.findViewById(R.id.tv_app_center_ad_name);
        }
    }
}
