/*
 * Loads this app's ad catalogue and shows it as a three-column grid. Ads load at once when a
 * network is available; otherwise a no-connection layout is shown. Its retry text opens Wi-Fi
 * settings. On return, connectionChecker polls until a network appears and then starts AdLoadTask.
 * AdLoadTask downloads JSON for this package and stores it raw in AppLockPrefs. parseAdResponse
 * then refills the static lists in AppConfig and this activity's allAds and adsWithThumbs. A
 * storage-permission check is run several times, and each time it completes downloadAdImages saves
 * the thumbnails of whatever is in adsWithThumbs.
 */
package com.example.appcenter.app_start;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.list.adapter.AppAdapter;
import app.model.AppInfo;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.DebounceClickListener;
import app.util.ExitDialogHelper;
import app.util.HttpUtils;
import app.util.ImageDownloader;
import app.util.PermissionUtils;
import app.lock.util.AppLockPrefs;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashHomeActivity extends Activity {

    public Context context;
    public RecyclerView adRecyclerView;
    public Button startButton;
    public LinearLayout adDataLayout;
    public LinearLayout noConnectionLayout;
    public TextView retryText;
    public ImageView logoImage;
    public ProgressDialog progressDialog;
    /**
     * Filled by parseAdResponse with the same AdModel objects that go into AppConfig.ads, and
     * cleared at the start of each parse.
     */
    public ArrayList<AdModel> allAds = new ArrayList<AdModel>();
    public ProgressBar progressBar;
    /**
     * Source list for downloadAdImages. It stays empty until a parse has filled it, so an earlier
     * download pass does nothing.
     */
    public ArrayList<AdModel> adsWithThumbs = new ArrayList<AdModel>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code passed to openWifiSettings by the retry listener. Any result
        // from that screen starts a connection check immediately (0 ms delay), whatever resultCode
        // is.
        if (requestCode == 101) {
            handler.postDelayed(connectionChecker, 0);
        }
    }

    public Handler handler = new Handler();
    // Polls every 2 seconds until a connection is available, then loads the ads
    public Runnable connectionChecker = new Runnable() {
        @Override
        public void run() {
            // When offline, the runnable reposts itself before updating the views, so polling
            // continues. The online branch does not repost, so each polling chain ends by starting
            // exactly one AdLoadTask.
            if (!AppUtils.isNetworkAvailable(context)) {
                handler.postDelayed(connectionChecker, 2000);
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
    public void onBackPressed() {
        ExitDialogHelper.show(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending connection check from touching views or starting a load after the
        // activity is gone.
        handler.removeCallbacks(connectionChecker);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        context = this;

        // bindViews must run first, because loadAds may call showNoConnection, which uses
        // progressBar and the layouts.
        bindViews();
        loadAds();
        setupRetryListener();

        // The same permission request also runs in AdLoadTask's onPreExecute and onPostExecute.
        // Each completed check calls downloadAdImages, which only has work once adsWithThumbs is
        // filled.
        requestStoragePermission();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showRandomAd(context);
            }
        });
    }

    public final void setupRetryListener() {
        retryText.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The retry action only opens Wi-Fi settings. Loading resumes through
                // onActivityResult when that screen returns with code 101.
                openWifiSettings(context, 101);
            }
        });
    }

    /**
     * Makes one attempt only. When offline it shows the no-connection layout and does not start
     * polling; polling starts only after returning from Wi-Fi settings.
     */
    public final void loadAds() {
        if (AppUtils.isNetworkAvailable(context)) {
            new AdLoadTask().execute();
        } else {
            Log.e("TAG", "else :");
            showNoConnection();
        }
    }

    public void bindViews() {
        logoImage = findViewById(R.id.iv_half_logo);
        startButton = findViewById(R.id.start);
        LinearLayout bannerLayout = findViewById(R.id.ll_adview);
        adDataLayout = findViewById(R.id.ll_ad_data);
        adRecyclerView = findViewById(R.id.rv_load_ads);
        noConnectionLayout = findViewById(R.id.ll_no_connection);
        retryText = findViewById(R.id.tv_retry_start);
        progressBar = findViewById(R.id.progressBar);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        adRecyclerView.setLayoutManager(layoutManager);
    }


    public final void requestStoragePermission() {
        // Rationale prompts are always continued. onPermissionsChecked calls downloadAdImages
        // without reading the report, so it runs whether or not the permission was granted.
        Dexter.withActivity((Activity) context).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {

            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                downloadAdImages();
            }
        }).check();
    }

    public final void showNoConnection() {
        progressBar.setVisibility(View.GONE);
        adDataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);
    }

    /**
     * Casts context to Activity, so callers must pass an Activity. The result arrives in that
     * activity's onActivityResult with the given requestCode.
     */
    public static void openWifiSettings(Context context, int requestCode) {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the main thread. doInBackground
     * fetches and parses on a worker thread. onPostExecute dismisses the dialog and fills the grid
     * from AppConfig.ads.
     */
    public class AdLoadTask extends AsyncTask<String, Void, Boolean> {
        public String response;

        public void onPreExecute() {
            super.onPreExecute();

            requestStoragePermission();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public Boolean doInBackground(String... params) {
            String packageName = getPackageName();
            Log.i("pkgName", "doInBackground: " + packageName);

            try {
                // The URL is the configured base followed by this app's package name, with spaces
                // replaced by %20. For example, a trailing "a b" becomes "a%20b".
                String url = (AppConfig.adListBaseUrl + packageName)
                        .replaceAll(" ", "%20");
                URL downloadUrl = new URL(url);
                Log.i("URLLLLLL", "doInBackground: " + url);
                this.response = HttpUtils.downloadText(downloadUrl);
                Log.i("response", "doInBackground: " + this.response);
                // The raw text is saved under "Ad_data" before parsing, so a response that later
                // fails to parse is still stored.
                AppLockPrefs.saveString(context, "Ad_data", this.response);
                return parseAdResponse(this.response);
            } catch (Exception e) {
                // The exit dialog is a view, so it is shown on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while building the URL or downloading shows the exit
                        // dialog and finishes the activity. The task still returns false, so
                        // onPostExecute sets isPremium to false.
                        onBackPressed();
                        finish();
                    }
                });
                e.printStackTrace();
                return false;
            }

        }

        public void onPostExecute(Boolean success) {

            super.onPostExecute(success);
            // Any exception thrown in this block is caught and dropped.
            try {
                requestStoragePermission();
                progressDialog.dismiss();
                if (success) {

                    // The grid is shown only when at least one ad was parsed. With zero ads while
                    // a network is present, the layouts are left unchanged.
                    if (AppConfig.ads.size() > 0) {
                        adDataLayout.setVisibility(View.VISIBLE);
                        noConnectionLayout.setVisibility(View.GONE);
                        logoImage.setVisibility(View.VISIBLE);

                        AppAdapter adAdapter = new AppAdapter(context, AppConfig.ads);
                        adRecyclerView.setAdapter(adAdapter);
                    } else if (!AppUtils.isNetworkAvailable(context)) {
                        showNoConnection();
                    }
                    // Images are fetched here only when AppConfig.featuredAds is empty and the
                    // storage permission is already held.
                    if (AppConfig.featuredAds.size() == 0 && PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")){
                        downloadAdImages();
                    }
                } else {
                    AppConfig.isPremium = false;
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns false only for an empty response or an exception outside the inner try, such as a
     * null response failing on equals. JSON errors inside the inner try are logged and still
     * return true. For example, "{}" fails on the missing "status" key after the lists were
     * cleared, so the result is true with every list empty and isPremium unchanged.
     */
    public boolean parseAdResponse(String response) {
        try {

            if (response.equals("")) {
                return false;
            }
            // Lists are cleared before parsing so repeated loads do not duplicate entries.
            // AppConfig.appInfos is cleared only later, and only when "more_apps" has an element.
            AppConfig.ads.clear();
            AppConfig.featuredCategories.clear();
            AppConfig.categories.clear();
            allAds.clear();
            adsWithThumbs.clear();

            try {
                JSONArray subCategoryArray;
                JSONObject root = new JSONObject(response);
                // status is read as a string, and only "1" fills the lists and sets isPremium to
                // true. Any other value sets it to false.
                if (root.getString("status").equals("1")) {
                    int i;
                    JSONObject adObject;
                    AdModel adModel;
                    JSONArray dataArray = root.getJSONArray("data");
                    for (i = 0; i < dataArray.length(); i++) {
                        adObject = dataArray.getJSONObject(i);
                        // Skips the entry whose package_name equals this app's own package, so the
                        // app never lists itself. Each kept AdModel goes into all three lists.
                        if (!getApplicationContext().getPackageName().equals(adObject.getString("package_name"))) {
                            adModel = new AdModel();
                            adModel.setApp_link(adObject.getString("app_link"));
                            adModel.setThumb_image(adObject.getString("thumb_image"));
                            adModel.setFull_thumb_image(adObject.getString("full_thumb_image"));
                            adModel.setPackage_name(adObject.getString("package_name"));
                            adModel.setName(adObject.getString("name"));

                            allAds.add(adModel);
                            adsWithThumbs.add(adModel);
                            AppConfig.ads.add(adModel);
                        }
                    }

                    JSONObject subObject;
                    JSONArray categoryArray;
                    int categoryIndex;
                    JSONObject categoryObject;
                    CategoryModel categoryModel;
                    ArrayList<AppInfo> appInfos;
                    AppInfo appInfo;
                    // App center categories
                    categoryArray = root.getJSONArray("app_center");
                    for (categoryIndex = 0; categoryIndex < categoryArray.length(); categoryIndex++) {
                        categoryObject = categoryArray.getJSONObject(categoryIndex);
                        categoryModel = new CategoryModel();
                        categoryModel.setId(categoryObject.getString("id"));
                        categoryModel.setName(categoryObject.getString("name"));
                        categoryModel.setIs_active(categoryObject.getString("is_active"));
                        appInfos = new ArrayList<AppInfo>();

                        subCategoryArray = categoryObject.getJSONArray("sub_category");
                        for (i = 0; i < subCategoryArray.length(); i++) {
                            subObject = subCategoryArray.getJSONObject(i);
                            appInfo = new AppInfo();
                            appInfo.setAppId(subObject.getString("id"));
                            // "app_id" feeds both the app name and the package name. "banner"
                            // feeds both the banner and the download URL, and "installed_range" is
                            // stored as the thumbnail URL. The same mapping is used for the home
                            // and more_apps entries.
                            appInfo.setAppName(subObject.getString("app_id"));
                            appInfo.setIconUrl(subObject.getString("icon"));
                            appInfo.setTitle(subObject.getString("name"));
                            appInfo.setPackageName(subObject.getString("app_id"));
                            appInfo.setLink(subObject.getString("app_link"));
                            appInfo.setThumbnailUrl(subObject.getString("installed_range"));
                            appInfo.setBannerUrl(subObject.getString("banner"));
                            appInfo.setDownloadUrl(subObject.getString("banner"));
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("banner"));
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("icon"));
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("name"));
                            appInfos.add(appInfo);
                        }
                        categoryModel.setSub_category(appInfos);
                        AppConfig.categories.add(categoryModel);
                    }

                    // Home categories
                    categoryArray = root.getJSONArray("home");
                    // Parsed exactly like the app_center block, but the results go to
                    // AppConfig.featuredCategories.
                    for (categoryIndex = 0; categoryIndex < categoryArray.length(); categoryIndex++) {
                        categoryObject = categoryArray.getJSONObject(categoryIndex);
                        categoryModel = new CategoryModel();
                        categoryModel.setId(categoryObject.getString("id"));
                        categoryModel.setName(categoryObject.getString("name"));
                        categoryModel.setIs_active(categoryObject.getString("is_active"));
                        appInfos = new ArrayList<AppInfo>();

                        subCategoryArray = categoryObject.getJSONArray("sub_category");
                        for (i = 0; i < subCategoryArray.length(); i++) {
                            subObject = subCategoryArray.getJSONObject(i);
                            appInfo = new AppInfo();
                            appInfo.setAppId(subObject.getString("id"));
                            appInfo.setAppName(subObject.getString("app_id"));
                            appInfo.setIconUrl(subObject.getString("icon"));
                            appInfo.setTitle(subObject.getString("name"));
                            appInfo.setPackageName(subObject.getString("app_id"));
                            appInfo.setLink(subObject.getString("app_link"));
                            appInfo.setThumbnailUrl(subObject.getString("installed_range"));
                            appInfo.setBannerUrl(subObject.getString("banner"));
                            appInfo.setDownloadUrl(subObject.getString("banner"));
                            appInfos.add(appInfo);
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("banner"));
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("icon"));
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("name"));

                        }
                        categoryModel.setSub_category(appInfos);

                        AppConfig.featuredCategories.add(categoryModel);
                    }
                    // for More Apps

                    JSONArray moreApps = root.getJSONArray("more_apps");

                    // Only the first element of "more_apps" is read. An empty array leaves
                    // AppConfig.appInfos with its previous contents.
                    if (moreApps.length() > 0) {
                        JSONObject moreAppsObject = moreApps.getJSONObject(0);


                        ArrayList moreAppInfos = new ArrayList();
                        JSONArray moreAppsSubArray = moreAppsObject.getJSONArray("sub_category");
                        for (i = 0; i < moreAppsSubArray.length(); i++) {
                            subObject = moreAppsSubArray.getJSONObject(i);
                            AppInfo moreAppInfo = new AppInfo();
                            moreAppInfo.setAppId(subObject.getString("id"));
                            moreAppInfo.setAppName(subObject.getString("app_id"));
                            moreAppInfo.setIconUrl(subObject.getString("icon"));
                            moreAppInfo.setTitle(subObject.getString("name"));
                            moreAppInfo.setPackageName(subObject.getString("app_id"));
                            moreAppInfo.setLink(subObject.getString("app_link"));
                            moreAppInfo.setThumbnailUrl(subObject.getString("installed_range"));
                            moreAppInfo.setBannerUrl(subObject.getString("banner"));
                            moreAppInfo.setDownloadUrl(subObject.getString("banner"));
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("banner"));
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("icon"));
                            Log.i("BAnner", "onPostExecute: " + subObject.getString("name"));

                            moreAppInfos.add(moreAppInfo);
                        }
                        AppConfig.appInfos.clear();
                        AppConfig.appInfos.addAll(moreAppInfos);
                    }

                    // A missing "native_add" object, or any earlier missing key, throws inside the
                    // inner try. isPremium is then not set to true, and the lists keep only what
                    // was parsed before the failure. For example, if "home" is missing, categories
                    // is filled, featuredCategories is empty, and the method still returns true.
                    JSONObject nativeAdObject = root.getJSONObject("native_add");

                    Log.e("TAG", "arr_nativ_add-----" + nativeAdObject.toString());
                    // lastAdTitle receives the "playstore_link" value, not a title field.
                    AppConfig.lastAdUrl = nativeAdObject.getString("image");
                    AppConfig.lastAdTitle = nativeAdObject.getString("playstore_link");

                    Log.e("TAG", "Image " + AppConfig.lastAdUrl + " ---0--- " + AppConfig.lastAdTitle);
                    AppConfig.isPremium = true;
                } else {
                    AppConfig.isPremium = false;
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts one ImageDownloader per ad that has a full thumbnail URL. Each file is named from the
     * package name with dots replaced, e.g. "com.foo.bar" becomes "com_foo_bar.jpg" inside
     * AppUtils.getAdsDirectory. The listener only logs the target path.
     */
    public final void downloadAdImages() {
        try {
            for (int i = 0; i < adsWithThumbs.size(); i++) {
                String fullThumbUrl = adsWithThumbs.get(i).getFull_thumb_image();

                // TextUtils.isEmpty treats null and "" alike, so ads without a full thumbnail URL
                // are skipped.
                if (TextUtils.isEmpty(fullThumbUrl)) continue;

                final String filePath;
                String packageName = adsWithThumbs.get(i).getPackage_name();

                String fileName = (String) TextUtils.concat(packageName.replace(".", "_"), ".jpg");
                String adsDir = AppUtils.getAdsDirectory(context);
                filePath = adsDir + File.separator + fileName;

                ImageDownloader imageDownloader = new ImageDownloader(context, false, new ImageDownloader.DownloadListener() {
                    public void onDownload(boolean success) {
                        Log.i("doInBackground:", "onDownload: " + filePath);

                    }
                });

                // From API 11, executeOnExecutor with THREAD_POOL_EXECUTOR lets the downloads run
                // concurrently instead of on the serial default executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    imageDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fullThumbUrl, filePath});
                } else {
                    imageDownloader.execute(new String[]{fullThumbUrl, filePath});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
