/*
 * Shows the device's images as albums, one per MediaStore bucket name, in a two-column grid.
 * onCreateView inflates the layout, then initViews must run before loadAlbums, because loadAlbums
 * uses the recycler view, the empty-state layout and the adapter that initViews assigns.
 * loadAlbums reads every image row, builds an item per image, and files it under a new or existing
 * album in the shared albums Vector. The albumNames Vector mirrors albums and is checked to decide
 * whether a bucket already has an album. When the query yields no rows, the empty-state layout is
 * shown in place of the grid.
 */
package app.gallery.album;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.AlbumAdapter;
import app.lock.model.AppGroup;
import app.lock.model.LabeledIndex;

import com.dratador.pattern.time.password.lock.screen.R;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class AlbumFragment extends Fragment {

    public static final String TAG = AlbumFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public LinearLayout noPhotoLayout;
    public GridLayoutManager gridLayoutManager;
    public AlbumAdapter albumAdapter;

    /**
     * The same Vector instance is handed to AlbumAdapter in initViews and is then filled in place
     * by loadAlbums, which calls notifyDataSetChanged as it goes.
     */
    public Vector<AppGroup> albums = new Vector<>();

    /**
     * Names of the albums already created, kept in a separate Vector for lookups.
     */
    public Vector<String> albumNames = new Vector<>();

    public AlbumFragment() {

    }

    /**
     * The argument Bundle is empty; it is attached so the fragment has arguments set like any
     * other instance.
     */
    public static AlbumFragment newInstance() {
        Bundle args = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photo, container, false);

        initViews(view);
        loadAlbums();
        return view;
    }

    /**
     * Creates the adapter over the albums Vector, so calling this after loadAlbums would bind an
     * adapter to whatever that scan has already collected.
     */
    public final void initViews(View view) {

        recyclerView = view.findViewById(R.id.rcv_album);
        noPhotoLayout = view.findViewById(R.id.iv_no_photo);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        albumAdapter = new AlbumAdapter(getActivity(), albums);
        recyclerView.setAdapter(albumAdapter);
    }

    /**
     * Loads the device images and groups them into albums by bucket name.
     */
    public final void loadAlbums() {

        // A view created again scans again, so the albums of the last scan are dropped first.
        albums.clear();
        albumNames.clear();
        try {
            String[] projection = new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            Cursor cursor = getActivity().getContentResolver().query(images,
                    projection, // Which columns to return
                    null,       // Which rows to return (all rows)
                    null,       // Selection arguments (none)
                    null        // Ordering
            );
            Log.e(TAG, "GalleyLog: Gallery album count: " + (cursor != null ? cursor.getCount() : 0));
            Log.e(TAG, "GalleyLog: Gallery album count: " + DatabaseUtils.dumpCursorToString(cursor));
            // A null cursor and a cursor with zero rows both lead to the empty-state branch below.
            if (cursor != null && cursor.getCount() > 0) {
                Log.i("DeviceImageManager", " query count=" + cursor.getCount());
                noPhotoLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (cursor.moveToFirst()) {
                    String bucketName;
                    String data;
                    String imageId;
                    // Column indices are resolved once before the loop and reused for every row.
                    int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int imageUrlColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    do {
                        bucketName = cursor.getString(bucketNameColumn);
                        data = cursor.getString(imageUrlColumn);
                        imageId = cursor.getString(imageIdColumn);
                        // Build an item for this image from its bucket name, file path and id
                        LabeledIndex image = new LabeledIndex();
                        image.setValue(bucketName);
                        image.setLabel(data);
                        // The _ID text is parsed as an integer; a value that does not parse
                        // throws, ends the scan in the catch block, and leaves the albums added so
                        // far in place.
                        image.setIndex(Integer.valueOf(imageId));
                        // Create a new album instance if not created yet
                        if (!albumNames.contains(bucketName)) {

                            // A file with length 0, which File.length also reports for a missing
                            // file, does not create an album and its bucket name is not recorded.
                            // For example, if bucket "Camera" has an empty first file and a
                            // non-empty second, the second image starts the album.
                            if (new File(data).length() != 0) {
                                AppGroup albumData = new AppGroup();
                                Log.i("DeviceImageManager", "A new album was created => " + bucketName);
                                albumData.setCount(image.getIndex());
                                albumData.setName(bucketName);
                                albumData.setCategory(image.getLabel());
                                albumData.getItems().add(image);
                                Log.i("DeviceImageManager", "A photo was added to album => " + bucketName);
                                this.albums.add(albumData);
                                albumNames.add(bucketName);
                            }

                        } else {
                            // Albums are searched in insertion order and the loop stops at the
                            // first name match, so each image lands in at most one album.
                            for (AppGroup album : albums) {
                                if (album.getName().equals(bucketName)) {
                                    if (new File(data).length() != 0) {
                                        album.getItems().add(image);
                                        Log.i("DeviceImageManager", "A photo was added to album => " + bucketName);
                                    } else {
                                        Log.e("initViewAction: ", "data --> " + data + " size --> " + new File(data).length());
                                    }
                                    break;
                                }
                            }
                        }
                        // The adapter is refreshed once per cursor row, not once after the loop.
                        albumAdapter.notifyDataSetChanged();
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } else {
                recyclerView.setVisibility(View.GONE);
                noPhotoLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "GalleyLog: Gallery album count: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
