/*
 * Binds each AppGroup of the albums vector to a grid cell. The caption is the group name followed
 * by its item count in brackets, and the thumbnail is the first item's label, read as a file path
 * and loaded by Glide at 300 by 300. A tap refills the static AppUtils.albumImagePaths list with
 * every item label of that group, then starts AlbumImagesActivity. Only the group name goes in the
 * intent; the paths travel through that shared list.
 */
package app.list.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lock.model.AppGroup;
import app.lock.model.LabeledIndex;
import app.lock.util.AppUtils;

import com.bumptech.glide.Glide;
import com.dratador.pattern.time.password.lock.screen.R;
import com.dratador.pattern.time.password.lock.screen.activities.AlbumImagesActivity;

import java.io.File;
import java.util.Vector;

/**
 * The album grid: each album shows its name with its image count and its first image. A tap hands
 * the album's image paths to AlbumImagesActivity.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    public Activity activity;
    public Vector<AppGroup> albums;

    public AlbumAdapter(Activity activity, Vector<AppGroup> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener built below keeps the album of this bind.
        final AppGroup album = albums.get(position);
        // For example, an album named Camera with 12 items shows "Camera (12)". The next line
        // reads item 0, so every album must hold at least one item.
        holder.albumNameText.setText(album.getName() + " (" + album.getItems().size() + ")");
        Glide.with(activity).load(new File(album.getItems().get(0).getLabel())).override(300, 300).into(holder.albumImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so the list holds only this album's paths, in the album's own
                // order, and none from an album tapped earlier.
                AppUtils.albumImagePaths.clear();
                for (LabeledIndex image : album.getItems()) {
                    AppUtils.albumImagePaths.add(image.getLabel());
                }
                Intent intent = new Intent(activity, AlbumImagesActivity.class);
                // Only the name is an extra; the image paths reach the next screen through the
                // static list filled above.
                intent.putExtra("album_name", album.getName());
                activity.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumImage;
        public TextView albumNameText;

        public ViewHolder(View view) {
            super(view);
            this.albumNameText = (TextView) view.findViewById(R.id.tv_album_name);
            this.albumImage = (ImageView) view.findViewById(R.id.iv_album_image);
        }
    }
}
