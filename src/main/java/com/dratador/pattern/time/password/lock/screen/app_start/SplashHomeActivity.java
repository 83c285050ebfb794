/*
 * Fetches a JSON ad catalog for this app's package and parses it into the shared AppConfig lists.
 * It shows the parsed ads in a three-column grid and saves each ad's thumbnail under the ads
 * directory. When there is no network it shows an offline panel instead. The retry link opens
 * Wi-Fi settings, and on return a handler polls connectivity every 2 seconds until it can start
 * the load task. The storage permission is requested through Dexter at several points, and each
 * result callback starts the thumbnail downloads. Back and the exit dialog's yes button close the
 * activity stack.
 */
package com.dratador.pattern.time.password.lock.screen.app_start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.AppAdapter;
import app.model.AppInfo;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.DebounceClickListener;
import app.util.HttpUtils;
import app.util.ImageDownloader;
import app.util.PermissionUtils;
import app.lock.util.AppLockPrefs;
import app.lock.util.ScreenUtils;
import app.lock.util.UnifiedNativeAdHelper;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dratador.pattern.time.password.lock.screen.PermissionTutorialActivity;
import com.dratador.pattern.time.password.lock.screen.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views, parsed lists and flags live in instance fields, so the async task, the handler poll and
 * the dialogs all act on the same state.
 */
public class SplashHomeActivity extends Activity {
    public ImageView logoImage;
    public Button startButton;
    public LinearLayout adDataLayout, noConnectionLayout;
    public RecyclerView adsRecyclerView;
    public TextView retryText;
    /**
     * Filled by parseAdResponse along with thumbAds and AppConfig.ads, and cleared at the start of
     * each non-empty parse.
     */
    public ArrayList<AdModel> allAds = new ArrayList<>();
    /**
     * The list that downloadThumbnails walks, holding the same AdModel objects as allAds.
     */
    public ArrayList<AdModel> thumbAds = new ArrayList<>();
    /**
     * Permission names checked for a rationale when permissions are denied; index 0 is compared
     * with grantResults index 0.
     */
    public ArrayList<String> permissionNames = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Static, so the static exit dialog can finish it; the yes button finishes it only when it is
     * non-null.
     */
    public static Activity currentActivity;
    public ProgressBar progressBar;
    /**
     * Assigned in onCreate before initViews runs, because the grid layout manager, the network
     * checks and the Dexter cast all read it.
     */
    public Context context;
    /**
     * Set just before showPermissionDialog builds its message and cleared right after, so it only
     * affects one dialog.
     */
    public boolean showCameraRationale = false;

    /**
     * A handler created on the main thread, so the posted retry runnable can touch views directly.
     */
    public Handler handler = new Handler();
    // Polls connectivity every 2 seconds while offline, then loads the ads.
    public Runnable retryRunnable = new Runnable() {
        // While offline, the runnable reposts itself and keeps the offline panel visible. Once
        // online, it shows the ad panel and starts one AdLoadTask without reposting, which ends
        // the polling.
        public void run() {
            if (!AppUtils.isNetworkAvailable(context)) {
                handler.postDelayed(retryRunnable, 2000);
                adDataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);

                logoImage.setVisibility(View.VISIBLE);
            } else {
                adDataLayout.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                new AdLoadTask().execute();

            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the Wi-Fi settings screen opened by the retry link, and a zero delay
        // starts the connectivity check at once.
        if (requestCode == 101) {
            handler.postDelayed(retryRunnable, 0);
        }
    }

    @Override
    public void onBackPressed() {

        // An empty "from" makes the exit dialog's yes button end the whole task, not just close
        // the dialog.
        showExitDialog(this,"");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending retry poll, so the runnable cannot touch views or start a load after the
        // activity is gone.
        handler.removeCallbacks(retryRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);

        context = this;

        // Views must be bound before the load, the retry listener and the permission request use
        // them.
        initViews();
        loadAdsOrShowOffline();
        setupRetryListener();
        requestStoragePermission();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tutorial with a slide animation, then asks AppUtils to show a random
                // ad over it.
                startActivity(new Intent(context, PermissionTutorialActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                AppUtils.showRandomAd(context);
            }
        });


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-check the permission results to determine what action to take
        if (requestCode == 1) {
            ArrayList<Boolean> resultList = new ArrayList<>();
            ArrayList<Boolean> resultList2 = new ArrayList<>();

            // Maps each grant code to a Boolean so that a single contains(false) can detect any
            // denial.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    resultList.add(true);
                } else {
                    resultList.add(false);
                }
            }

            System.out.println("==========permissiopn--->>>>>>> " + resultList);

            if (resultList.contains(false)) {

                // Rationale flags are only collected on API 23 and up, so below that resultList2
                // stays empty.
                for (int i = 0; i < permissionNames.size(); i++) {
                    if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.M)) {
                        resultList2.add(shouldShowRequestPermissionRationale(permissionNames.get(i)));
                    }

                }

                // A true rationale means the user can still be asked again, so only a toast is
                // shown. If every flag is false, the denial is treated as permanent and the user
                // is sent to the settings dialog instead.
                if (resultList2.contains(true)) {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        System.out.println("=======" + resultList.get(0) + "....." + resultList2.get(0));
                        // For example, grantResults [denied] with rationale [false] gives false ==
                        // false, so the camera message is added to the dialog. If either list has
                        // no first element, the catch checks the first permission name against
                        // CAMERA instead.
                        if (resultList.get(0) == (resultList2.get(0))) {
                            showCameraRationale = true;
                        }
                    } catch (Exception e) {
                        if (permissionNames.get(0).equals(Manifest.permission.CAMERA)) {
                            showCameraRationale = true;
                        }
                    }

                    showPermissionDialog();
                    // The builder reads the flag while the dialog is created, so clearing it here
                    // only affects the next dialog.
                    showCameraRationale = false;
                }


            }
        }
    }

    /**
     * Any exception inside the loop skips the remaining entries, because the try wraps the whole
     * loop.
     */
    public final void downloadThumbnails() {
        try {
            for (int i = 0; i < thumbAds.size(); i++) {
                final String url = thumbAds.get(i).getFull_thumb_image();
                if (!TextUtils.isEmpty(url)) {
                    // The file name is the package name with dots replaced by underscores, so
                    // "com.example.app" becomes "com_example_app.jpg".
                    String fileName = (String) TextUtils.concat(thumbAds.get(i).getPackage_name().replace(".", "_"),
                            ".jpg");
                    final String filePath = AppUtils.getAdsDirectory(context) + File.separator + fileName;
                    // The listener only logs the target path and does not report whether the
                    // download succeeded.
                    AsyncTask<String, String, Boolean> downloadAsync = new ImageDownloader(context, false, new ImageDownloader.DownloadListener() {

                        @Override
                        public void onDownload(boolean success) {
                            Log.i("doInBackground:", "onDownload: " + filePath);
                        }

                    });

                    // The thread pool executor lets several thumbnails download in parallel, where
                    // plain execute on newer platforms would run them one at a time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        downloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, filePath + "");
                    else
                        downloadAsync.execute(url, filePath + "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setupRetryListener() {
        retryText.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Code 101 brings the user back through onActivityResult, which starts the
                // connectivity poll.
                openWifiSettings(context, 101);
            }
        });

    }

    public final void loadAdsOrShowOffline() {
        if (!AppUtils.isNetworkAvailable(context)) {
            Log.e("TAG", "else :");
            showNoConnection();

        } else {
            // When online, the load task runs once here and does not start the retry poll.
            new AdLoadTask().execute();

        }
    }

    /**
     * Runs the ad download off the main thread and updates the views afterwards. A non-cancelable
     * progress dialog covers the screen in between.
     */
    public class AdLoadTask extends AsyncTask<String, Void, Boolean> {
        public String response;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Requests the storage permission again, so the thumbnail downloads can be triggered
            // once more through the Dexter listener.
            requestStoragePermission();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            // The package name is appended to the base URL, so the server returns the catalog for
            // this app.
            String pkgName = getPackageName();
            Log.i("pkgName", "doInBackground: " + pkgName);
            try {
                String urlString = AppConfig.adListBaseUrl + pkgName;
                // Only spaces are percent-encoded, and every other character is passed to URL
                // unchanged.
                urlString = urlString.replaceAll(" ", "%20");
                URL url = new URL(urlString);
                Log.i("URLLLLLL", "doInBackground: " + urlString);
                response = HttpUtils.downloadText(url);
                Log.i("response", "doInBackground: " + response);
                // The raw response is stored under "Ad_data" before parsing, so it is saved even
                // when the parse fails.
                AppLockPrefs.saveString(context,"Ad_data",response);
                // The task's result is the parse result, which is false only for an empty or
                // failing response.
                return parseAdResponse(response);
            } catch (Exception e) {
                // The exit dialog is a view, so it is shown on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                        finish();
                    }
                });
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            try {
                requestStoragePermission();
                progressDialog.dismiss();
                // A false result, from an empty response or a network error, sets isPremium to
                // false and leaves the views unchanged.
                if (aBoolean) {

                    // With at least one parsed ad, the grid gets an adapter over AppConfig.ads.
                    // With none, the offline panel appears only if the network is also down.
                    if (AppConfig.ads.size() > 0) {
                        adDataLayout.setVisibility(View.VISIBLE);
                        noConnectionLayout.setVisibility(View.GONE);
                        logoImage.setVisibility(View.VISIBLE);
                        if (AppConfig.ads.size()>0) {
                            AppAdapter adsAdapter = new AppAdapter(context, AppConfig.ads);
                            adsRecyclerView.setAdapter(adsAdapter);
                        } else showNoConnection();

                    } else {


                        if (!AppUtils.isNetworkAvailable(context)) {
                            showNoConnection();

                        }

                    }
                    // Thumbnails are downloaded here only when there are no featured ads and write
                    // access to storage is already granted.
                    if (AppConfig.featuredAds.size() == 0) {
                        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            downloadThumbnails();
                    }
                } else {
                    AppConfig.isPremium = false;
                }

            } catch (Exception ex) {

            }

        }
    }

    public void initViews() {


        logoImage = findViewById(R.id.iv_half_logo);
        startButton = findViewById(R.id.start);
        adDataLayout = findViewById(R.id.ll_adview);
        // The second lookup replaces the first, so adDataLayout refers to ll_ad_data.
        adDataLayout = findViewById(R.id.ll_ad_data);
        adsRecyclerView = findViewById(R.id.rv_load_ads);


        noConnectionLayout = findViewById(R.id.ll_no_connection);
        retryText = (TextView) findViewById(R.id.tv_retry_start);
        progressBar = findViewById(R.id.progressBar);
        // Three columns, so ads fill the grid three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        adsRecyclerView.setLayoutManager(gridLayoutManager);
    }


    public final void requestStoragePermission() {
        // The cast requires context to be this activity, which onCreate ensures before calling.
        Dexter.withActivity((Activity) context)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The report is not inspected, so thumbnails are downloaded whether or not
                        // the permission was granted.
                        downloadThumbnails();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest>
                                                                           permissions, PermissionToken token) {
                        // The request continues straight away, with no custom explanation shown
                        // first.
                        token.continuePermissionRequest();
                    }
                }).

                check();
    }

    /**
     * Returns false for an empty response, and through the outer catch for one that throws on
     * equals. Returns true for any other response, even if JSON parsing then fails inside.
     */
    public boolean parseAdResponse(String response) {
        try {
            if (!response.equals("")) {
                // The lists are cleared before parsing, so a malformed response leaves them empty
                // instead of keeping the old entries.
                AppConfig.ads.clear();
                AppConfig.featuredCategories.clear();
                AppConfig.categories.clear();
                allAds.clear();
                thumbAds.clear();

                Log.e("responce", response);
                try {
                    JSONObject response_object = new JSONObject(response);
                    // Sections are read only when status is "1". Any other status sets isPremium
                    // to false after the lists have already been cleared.
                    if (response_object.getString("status").equals("1")) {
                        JSONArray data_arr = response_object.getJSONArray("data");
                        for (int i = 0; i < data_arr.length(); i++) {
                            JSONObject obj = data_arr.getJSONObject(i);
                            // Entries whose package_name equals this app's own package are
                            // skipped, so the app never lists itself.
                            if (!SplashHomeActivity.this.getApplicationContext().getPackageName().equals(obj.getString("package_name"))) {
                                AdModel app_model = new AdModel();
                                // getString throws when a key is missing. The inner catch then
                                // stops parsing, and entries added so far stay in the lists.
                                app_model.setApp_link(obj.getString("app_link"));
                                app_model.setThumb_image(obj.getString("thumb_image"));
                                app_model.setFull_thumb_image(obj.getString("full_thumb_image"));
                                app_model.setPackage_name(obj.getString("package_name"));
                                app_model.setName(obj.getString("name"));
                                allAds.add(app_model);
                                thumbAds.add(app_model);
                                AppConfig.ads.add(app_model);

                            }
                        }

                        // Each app_center entry becomes a CategoryModel whose sub_category items
                        // become AppInfo objects in AppConfig.categories.
                        JSONArray data_arr2 = response_object.getJSONArray("app_center");
                        for (int i = 0; i < data_arr2.length(); i++) {
                            JSONObject obj = data_arr2.getJSONObject(i);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(obj.getString("id"));
                            categoryModel.setName(obj.getString("name"));
                            categoryModel.setIs_active(obj.getString("is_active"));
                            ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
                            JSONArray sub_category = obj.getJSONArray("sub_category");
                            for (int j = 0; j < sub_category.length(); j++) {
                                JSONObject obj1 = sub_category.getJSONObject(j);
                                AppInfo info = new AppInfo();
                                // Both appName and packageName come from "app_id". thumbnailUrl
                                // comes from "installed_range", and bannerUrl and downloadUrl both
                                // come from "banner".
                                info.setAppId(obj1.getString("id"));
                                info.setAppName(obj1.getString("app_id"));
                                info.setIconUrl(obj1.getString("icon"));
                                info.setTitle(obj1.getString("name"));
                                info.setPackageName(obj1.getString("app_id"));
                                info.setLink(obj1.getString("app_link"));
                                info.setThumbnailUrl(obj1.getString("installed_range"));
                                info.setBannerUrl(obj1.getString("banner"));
                                info.setDownloadUrl(obj1.getString("banner"));

                                Log.i("BAnner", "onPostExecute: " + obj1.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + obj1.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + obj1.getString("name"));
                                appInfos.add(info);
                            }
                            categoryModel.setSub_category(appInfos);
                            AppConfig.categories.add(categoryModel);
                        }
                        // The "home" array is parsed the same way as app_center, but into
                        // AppConfig.featuredCategories.
                        JSONArray data_arr3 = response_object.getJSONArray("home");
                        for (int i = 0; i < data_arr3.length(); i++) {
                            JSONObject obj = data_arr3.getJSONObject(i);
                            CategoryModel featuredModel = new CategoryModel();
                            featuredModel.setId(obj.getString("id"));
                            featuredModel.setName(obj.getString("name"));
                            featuredModel.setIs_active(obj.getString("is_active"));
                            ArrayList<AppInfo> appInfos2 = new ArrayList<>();
                            JSONArray sub_category2 = obj.getJSONArray("sub_category");
                            for (int j = 0; j < sub_category2.length(); j++) {
                                JSONObject obj1 = sub_category2.getJSONObject(j);
                                AppInfo info = new AppInfo();
                                info.setAppId(obj1.getString("id"));
                                info.setAppName(obj1.getString("app_id"));
                                info.setIconUrl(obj1.getString("icon"));
                                info.setTitle(obj1.getString("name"));
                                info.setPackageName(obj1.getString("app_id"));
                                info.setLink(obj1.getString("app_link"));
                                info.setThumbnailUrl(obj1.getString("installed_range"));
                                info.setBannerUrl(obj1.getString("banner"));
                                info.setDownloadUrl(obj1.getString("banner"));
                                appInfos2.add(info);

                                Log.i("BAnner", "onPostExecute: " + obj1.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + obj1.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + obj1.getString("name"));

                            }

                            featuredModel.setSub_category(appInfos2);
                            AppConfig.featuredCategories.add(featuredModel);
                        }


                        // Only the first more_apps entry is read. AppConfig.appInfos is replaced
                        // only when the array is non-empty and is not cleared at the top, so an
                        // empty array keeps the earlier list.
                        JSONArray data_arr4 = response_object.getJSONArray("more_apps");
                        if (data_arr4.length() > 0) {
                            JSONObject obj = data_arr4.getJSONObject(0);

                            ArrayList<AppInfo> moreApps = new ArrayList<AppInfo>();
                            JSONArray sub_category22 = obj.getJSONArray("sub_category");
                            for (int j = 0; j < sub_category22.length(); j++) {
                                JSONObject obj1 = sub_category22.getJSONObject(j);
                                AppInfo info = new AppInfo();
                                info.setAppId(obj1.getString("id"));
                                info.setAppName(obj1.getString("app_id"));
                                info.setIconUrl(obj1.getString("icon"));
                                info.setTitle(obj1.getString("name"));
                                info.setPackageName(obj1.getString("app_id"));
                                info.setLink(obj1.getString("app_link"));
                                info.setThumbnailUrl(obj1.getString("installed_range"));
                                info.setBannerUrl(obj1.getString("banner"));
                                info.setDownloadUrl(obj1.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + obj1.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + obj1.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + obj1.getString("name"));
                                moreApps.add(info);

                            }
                            AppConfig.appInfos.clear();
                            AppConfig.appInfos.addAll(moreApps);
                        }
                        // The native_add object supplies the image URL and the playstore_link,
                        // which is stored in lastAdTitle.
                        JSONObject obj5 = response_object.getJSONObject("native_add");
                        Log.e("TAG", "arr_nativ_add-----" + obj5.toString());
                        AppConfig.lastAdUrl = obj5.getString("image");
                        AppConfig.lastAdTitle = obj5.getString("playstore_link");
                        Log.e("TAG", "Image "+AppConfig.lastAdUrl + " ---0--- "+AppConfig.lastAdTitle);
                        // Reached only after every section parsed without an exception, so
                        // isPremium becomes true only for a complete response.
                        AppConfig.isPremium = true;


                    } else {
                        AppConfig.isPremium = false;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                Log.e("responce", response);
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public final void showNoConnection() {
        // Hides the progress bar and the ad panel and shows the offline panel, which holds the
        // retry link.
        progressBar.setVisibility(View.GONE);
        adDataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);

        logoImage.setVisibility(View.VISIBLE);
    }



    /**
     * Static, but the context must be an Activity for the cast to startActivityForResult to work,
     * and the request code comes back to its onActivityResult.
     */
    public static void openWifiSettings(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions Required");
        // Without the flag the dialog has a title and buttons but no message.
        if (showCameraRationale) {
            String rationale = "Please allow permissions for Camera.";
            builder.setMessage(rationale);
        }
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                // OK opens this package's app details screen in system settings, where denied
                // permissions can be granted by hand.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    /**
     * Static, so other activities can show it. The yes button always finishes currentActivity if
     * it is set, and ends the whole task only when "from" is empty.
     */
    public static void showExitDialog(final Activity activity, String from) {

        final Dialog dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.exit_dialog);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_no = dialog1.findViewById(R.id.btn_no);
        Button btn_yes = dialog1.findViewById(R.id.btn_yes);

        // Whether the native ad loads comes from app.lock.util.AppUtils. When it should not load,
        // the placeholder is hidden so no empty space is left.
        boolean shouldShowAds = app.lock.util.AppUtils.shouldShowAds(activity);

        if (shouldShowAds)
        {
            UnifiedNativeAdHelper.loadNativeAd(activity,(FrameLayout) dialog1.findViewById(R.id.fl_adplaceholder) );
        } else {
            dialog1.findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
        }

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
                Activity current = SplashHomeActivity.currentActivity;
                if (current != null) {
                    current.finish();
                }

                // finishAffinity closes the activities below this one in the same task. On API 21
                // and up, finishAndRemoveTask also removes the task from recents.
                if (from.equals("")) {
                    activity.finish();
                    activity.finishAffinity();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.finishAndRemoveTask();
                    }
                }

            }
        });
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        double width = ScreenUtils.getScreenWidth();
        // The dialog takes 90 percent of the screen width, so a 1080 px screen gives 972 px, with
        // height wrapping its content.
        width *= 0.9D;
        window.setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);

        // The check skips show when the dialog is already showing.
        if (!dialog1.isShowing()) dialog1.show();

    }

}
