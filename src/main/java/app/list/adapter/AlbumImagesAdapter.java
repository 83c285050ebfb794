/*
 * RecyclerView adapter that shows image files, given as paths, as thumbnails and lets the user
 * confirm one as a lock screen background. Each row loads its file through Glide. A failed load
 * tags the row "failed", so tapping it shows an error alert instead of the confirm dialog. The
 * adapter also listens for an interstitial ad: onLoaded sets adPending. When a background is
 * confirmed, either that ad is shown or the album, gallery and background screens are finished at
 * once, and onClosed finishes the same screens.
 */
package app.list.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.InterstitialLoader;
import app.ads.InterstitialLoader.InterstitialListener;
import app.lock.data.AppDataKeys;
import app.lock.util.AppUtils;
import app.lock.util.SharedPrefs;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.ads.InterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.dratador.pattern.time.password.lock.screen.R;
import com.dratador.pattern.time.password.lock.screen.activities.AlbumImagesActivity;
import com.dratador.pattern.time.password.lock.screen.activities.BackgroundActivity;
import com.dratador.pattern.time.password.lock.screen.activities.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumImagesAdapter extends RecyclerView.Adapter<AlbumImagesAdapter.ViewHolder> implements InterstitialListener {
    public Activity activity;
    /**
     * The constructor keeps the caller's list itself, so later changes to it show up here; row
     * positions index directly into it.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Requested on the first onCreateViewHolder and again after each failure; shown from the
     * dialog's OK button only while adPending is true.
     */
    public InterstitialAd adHandle;
    /**
     * Set by onLoaded and cleared by onFailed; decides whether confirming a background shows the
     * ad or finishes the screens directly.
     */
    public boolean adPending = false;

    public AlbumImagesAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Requests an ad only when AppUtils allows ads and none has been requested yet; adHandle
        // stays non-null afterwards, so later holders skip this.
        if (AppUtils.shouldShowAds(activity) && adHandle == null) {
            // Only the first holder requests an ad, so the ad that onLoaded reports is the one
            // that the OK button shows.
            adHandle = InterstitialLoader.getInstance().loadInterstitial(activity, this);
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_photo, parent, false));
    }

    @Override
    public void onFailed() {
        // Clears adPending first, so the OK button does not show the failed ad, then requests a
        // new interstitial with this adapter as listener, so each failure starts another attempt.
        adPending = false;
        adHandle = InterstitialLoader.getInstance().loadInterstitial(activity, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setIsRecyclable(true);
        holder.albumNameText.setVisibility(View.GONE);
        // A recycled row may still carry the "failed" tag of the image it showed before.
        holder.itemView.setTag(null);

        RequestBuilder<Bitmap> s = Glide.with(this.activity).asBitmap();
        s.load(new File(this.imagePaths.get(position)));

        // Thumbnails are decoded at 300 by 300 pixels and bypass both the disk and memory caches,
        // so each bind reads the file again.
        s = s.override(300, 300);
        s = s.placeholder(activity.getResources().getDrawable(R.drawable.appicon));
        s = s.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        s.listener(new RequestListener<Bitmap>() {
            // On failure the thumbnail is swapped for the corrupt-image view and the row is tagged
            // "failed". Returning true stops Glide from applying its own error handling to the
            // target.
            public boolean onLoadFailed(GlideException glideException, Object obj, Target<Bitmap> target, boolean isFirstResource) {
                StringBuilder sb = new StringBuilder();
                sb.append("onPath ==> ");
                sb.append((String) AlbumImagesAdapter.this.imagePaths.get(position));
                Log.e("onException: ", sb.toString());
                holder.albumImage.setVisibility(View.GONE);
                holder.corruptImage.setVisibility(View.VISIBLE);
                holder.itemView.setTag("failed");
                return true;
            }

            // Returning true means Glide does not set the bitmap itself, so it is set here, and
            // any corrupt-image view left from an earlier failed load in this holder is hidden.
            public boolean onResourceReady(Bitmap bitmap, Object obj, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                holder.corruptImage.setVisibility(View.GONE);
                holder.albumImage.setVisibility(View.VISIBLE);
                holder.albumImage.setImageBitmap(bitmap);
                return true;
            }
        });
        s.into(holder.albumImage);
        // Each thumbnail is one fifth of the stored screen height; a stored 1923 gives 384 pixels,
        // because integer division truncates.
        holder.albumImage.getLayoutParams().height = SharedPrefs.getInt(activity, "screen_height") / 5;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("PhoneAlbumImagesAdapter", "startResultActivity has activity --> " + activity.getIntent().hasExtra("activity"));
                RelativeLayout layout = (RelativeLayout) v;
                // A row with no tag is read as "", and it leads to the background dialog just like
                // any tag other than "failed"; only a failed load shows the error alert.
                String tag = layout.getTag() != null ? layout.getTag().toString() : "";
                if (tag == null || tag.equals("")) {
                    AppUtils.cachedPath = AlbumImagesAdapter.this.imagePaths.get(position);
                    StringBuilder sb = new StringBuilder();
                    sb.append("onClick -> holder.itemView.setOnClickListener   --------->    ");
                    sb.append(AlbumImagesAdapter.this.imagePaths.get(position));
                    Log.e("147", sb.toString());
                    AlbumImagesAdapter.this.showBackgroundDialog(position);
                    String string = SharedPrefs.getString(activity,"selectedImageUri");
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("onClick -> get shard -> ");
                    sb2.append(string);
                    Log.e("951", sb2.toString());
                    return;
                }
                Log.e("onClick: ", "getTag ==> " + layout.getTag());
                if (tag.equals("failed")) {

                    // The alert title is the app_name string from the com.karumi.dexter R class.
                    AppUtils.showAlert(AlbumImagesAdapter.this.activity, activity.getString(com.karumi.dexter.R.string.app_name), activity.getString(R.string.image_failed_error));
                } else {
                    AppUtils.cachedPath = AlbumImagesAdapter.this.imagePaths.get(position);
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("onClick -> holder.itemView.setOnClickListener   --------->    ");
                    sb3.append(AlbumImagesAdapter.this.imagePaths.get(position));
                    Log.e("147", sb3.toString());
                    AlbumImagesAdapter.this.showBackgroundDialog(position);
                    String string2 = SharedPrefs.getString(activity,"selectedImageUri");
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("onClick -> get shard -> ");
                    sb4.append(string2);
                    Log.e("951", sb4.toString());
                }
            }
        });
    }

    /**
     * Holds the three views of a row: albumNameText is hidden on every bind, while albumImage and
     * corruptImage swap visibility according to the load result.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumImage;
        public TextView albumNameText;
        public ImageView corruptImage;

        public ViewHolder(View view) {
            super(view);
            this.albumNameText = (TextView) view.findViewById(R.id.tv_album_name);
            this.albumImage = (ImageView) view.findViewById(R.id.iv_album_image);
            this.corruptImage = (ImageView) view.findViewById(R.id.iv_corrupt_image);
        }
    }

    @Override
    public void onLoaded() {
        // Only marks the ad as ready; it is shown later from the dialog's OK button.
        adPending = true;
    }

    @Override
    public void onClosed() {
        // After the interstitial closes, finishes each of the three screens whose static reference
        // is non-null.
        if (AlbumImagesActivity.currentActivity != null) {
            AlbumImagesActivity.currentActivity.finish();
        }

        if (GalleryActivity.getInstance() != null) {
            GalleryActivity.getInstance().finish();
        }

        if (BackgroundActivity.activity != null) {
            BackgroundActivity.activity.finish();
        }

    }

    public final void showBackgroundDialog(final int selectedPosition) {
        // A one-element array lets the anonymous listener set a flag that this method can read
        // afterwards.
        final boolean[] shouldReturn = {false};
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_for_select_bg, null);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_dialog_selceted_image);
        RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap();
        // Loads the path as a string model, unlike the File used for thumbnails, and keeps Glide's
        // default caching.
        request.load(imagePaths.get(selectedPosition));
        RequestBuilder<Bitmap> sizedRequest = request.override(300, 300);
        sizedRequest.listener(new RequestListener<Bitmap>() {
            public boolean onLoadFailed(GlideException glideException, Object obj, Target<Bitmap> target, boolean isFirstResource) {
                Toast.makeText(activity.getApplicationContext(), "Corrupted Image", Toast.LENGTH_LONG).show();
                shouldReturn[0] = true;
                return true;
            }

            public boolean onResourceReady(Bitmap bitmap, Object obj, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                imageView.setImageBitmap(bitmap);
                return true;
            }
        });
        sizedRequest.into(imageView);
        // This check sees only a failure that Glide reported before into returned; a failure
        // reported later still shows the toast, but by then the dialog has been built and shown.
        if (shouldReturn[0]) {
            return;
        }
        builder.setTitle("Set Background");
        builder.setMessage("Do You Set This Image as Your Lock Screen Background?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Store the image as background of the lock screen that asked for it
                if (AppUtils.backgroundType.matches("app_lock_background")) {
                    // matches treats its argument as a regular expression, but these two values
                    // hold only letters and underscores, so it acts as a whole-string equality
                    // test. The type is cleared after storing, so a later pick needs it set again.
                    AppDataKeys.store.setAppCustomBg(activity, imagePaths.get(selectedPosition));
                    StringBuilder sb = new StringBuilder();
                    sb.append("App lock Custom BG:");
                    sb.append(imagePaths.get(selectedPosition));
                    Log.e("LockWindow", sb.toString());
                    AppUtils.backgroundType = "";
                } else if (AppUtils.backgroundType.matches("screen_lock_background")) {
                    AppDataKeys.store.setScreenCustomBg(activity, imagePaths.get(selectedPosition));
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Screen lock Custom BG:");
                    sb2.append(imagePaths.get(selectedPosition));
                    Log.e("LockWindow", sb2.toString());
                    AppUtils.backgroundType = "";
                }
                // If backgroundType matched neither value, no background is stored, yet the ad or
                // finish step below still runs.
                StringBuilder sb3 = new StringBuilder();
                sb3.append("onClick: ");
                sb3.append(adPending);
                Log.e("ChoosePhoto", sb3.toString());
                // adPending is true only after onLoaded and before any later onFailed; otherwise
                // the three screens are finished here directly, the same steps onClosed takes.
                if (adPending) {
                    adHandle.show();
                } else {
                    if (AlbumImagesActivity.currentActivity != null) {
                        AlbumImagesActivity.currentActivity.finish();
                    }

                    if (GalleryActivity.getInstance() != null) {
                        GalleryActivity.getInstance().finish();
                    }

                    if (BackgroundActivity.activity != null) {
                        BackgroundActivity.activity.finish();
                    }

                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {


                Toast.makeText(activity.getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setView(inflate);
        // Not cancelable, so a back press or an outside touch cannot dismiss it; only OK or No
        // closes it, and No only shows a toast.
        builder.setCancelable(false);
        builder.show();
    }
}
