/*
 * Shows a full-screen splash with an animated loading image, records the screen size and an
 * app-open counter, then works out whether the ad-removal product was bought before leaving.
 * onCreate starts a BillingProcessor and binds the Play billing service. Once connected,
 * checkInAppPurchase reads the cached "is_ads_removed" flag and, if it is not true,
 * checkAdsPurchased queries the service, falling back to the processor, and stores the result.
 * Every path through the connection callbacks ends by posting a runnable on the shared handler
 * that calls navigateAfterSplash one second later. onDestroy cancels that pending runnable.
 */
package com.dratador.pattern.time.password.lock.screen.app_start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import app.billing.BillingIntentFactory;
import com.bumptech.glide.Glide;
import app.lock.util.AppUtils;
import app.lock.util.SharedPrefs;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dratador.pattern.time.password.lock.screen.KnockLockApplication;
import com.dratador.pattern.time.password.lock.screen.R;
import com.dratador.pattern.time.password.lock.screen.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IBillingHandler so it can be passed as the callback to BillingProcessor, but all four
 * callbacks are empty, so the purchase decision comes from the bound service and the processor's
 * query methods.
 */
public class SplashActivity extends Activity implements BillingProcessor.IBillingHandler {

    public String logTag = "SplashActivity";
    /**
     * Holds the last runnable posted by either schedule method so onDestroy can remove it; each
     * schedule call replaces the reference.
     */
    public Runnable navigationRunnable;
    /**
     * Created while the activity is constructed on the main thread, so the posted runnables run
     * there, where startActivity and finish are called.
     */
    public Handler handler = new Handler();
    public Context context;
    /*Purchase*/
    public IInAppBillingService mService;
    /**
     * Filled from a string resource in onCreate and passed to billingHelper.isPurchased in the
     * fallback check.
     */
    public String adProductKey = "";
    public String licenseKey = "";
    public BillingProcessor billingHelper;

    public ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("checkLoadAds:", "onServiceDisconnected");
            mService = null;
            // Navigation is still scheduled on disconnect so the splash does not wait on a service
            // that is gone.
            scheduleNavigation();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            // The purchase check can only start here, because it needs the service binder.
            checkInAppPurchase();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the splash layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        context = SplashActivity.this;
        // Runs before billing starts, so the static screen sizes are set before any later screen
        // is opened.
        saveScreenSize();

        Glide
                .with(this)
                .load(R.drawable.loading)
                .into((ImageView) findViewById(R.id.iv_progress));

        // Only the first launch writes true; on later launches the stored value is kept, whatever
        // it has become.
        if (!SharedPrefs.contains(SplashActivity.this, SharedPrefs.rateDialogKey)) {
            SharedPrefs.putBoolean(SplashActivity.this, SharedPrefs.rateDialogKey, true);
        }

        // The first launch stores 1; otherwise the stored count is read and written back one
        // higher, so a stored 4 becomes 5.
        if (!SharedPrefs.contains(SplashActivity.this, SharedPrefs.appOpenCountKey)) {
            SharedPrefs.putInt(SplashActivity.this, SharedPrefs.appOpenCountKey, 1);
        } else {
            int appOpenCount = SharedPrefs.getInt(SplashActivity.this, SharedPrefs.appOpenCountKey);
            appOpenCount = appOpenCount + 1;
            SharedPrefs.putInt(SplashActivity.this, SharedPrefs.appOpenCountKey, appOpenCount);
        }

        /*Purchase*/
        adProductKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);
        // The processor is created before bindBillingService so that, when the service reports no
        // purchases, checkAdsPurchased can fall back to it.
        billingHelper = new BillingProcessor(this, licenseKey, this);
        billingHelper.initialize();
        bindBillingService();
        /*Purchase*/
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending navigation so a destroyed splash does not start another activity one
        // second later.
        handler.removeCallbacks(navigationRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*In-App Billing*/
    public final void scheduleNavigation() {
        navigationRunnable = new Runnable() {
            @Override
            public void run() {
                navigateAfterSplash();
            }
        };
        handler.postDelayed(navigationRunnable, 1000);
    }

    /**
     * Same 1000 ms delay as scheduleNavigation; called on paths where the ad-removal product is
     * found or already cached.
     */
    public final void scheduleNavigationWithDelay() {
        navigationRunnable = new Runnable() {
            @Override
            public void run() {
                navigateAfterSplash();
            }
        };
        handler.postDelayed(navigationRunnable, 1000);
    }
    /*In-App Billing*/

    public final void saveScreenSize() {
        /*--------- Get Screen Size ---------- S*/
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        //  Calculate Phone Resolution
        AppUtils.screenWidth = size.x;
        AppUtils.screenHeight = size.y;
        app.util.AppConfig.screenWidth = size.x;
        app.util.AppConfig.screenHeight = size.y;
        SharedPrefs.putInt(this, "screen_height", AppUtils.screenHeight);
        SharedPrefs.putInt(this, "screen_width", AppUtils.screenWidth);
        /*--------- Get Screen Size ---------- E*/
    }

    public final void navigateAfterSplash() {
        // When AppUtils.shouldShowAds returns false the user goes straight to MainActivity;
        // otherwise SplashHomeActivity is opened, either now or after an interstitial closes.
        if (AppUtils.shouldShowAds(getApplicationContext())) {
            // No interstitial is ready, so there is nothing to wait for and the next screen opens
            // at once.
            if (!KnockLockApplication.getInstance().isInterstitialLoaded()) {
                Intent intent = new Intent(this, SplashHomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // The listener is set before show so that the close event is caught; navigation
                // waits until the user dismisses the ad.
                KnockLockApplication.getInstance().interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Clears the application's ad, listener and request, then calls
                        // initInterstitialAd so a fresh ad can be prepared for the next time.
                        KnockLockApplication.getInstance().interstitialAd.setAdListener(null);
                        KnockLockApplication.getInstance().interstitialAd = null;
                        KnockLockApplication.getInstance().adRequest = null;
                        KnockLockApplication.getInstance().initInterstitialAd();
                        Intent intent = new Intent(SplashActivity.this, SplashHomeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    // Load and failure events are only logged; they do not move the user on.
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        Log.e(logTag, "onAdLoaded: ");

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        Log.e(logTag, "onAdFailedToLoad: ");

                    }

                });
                KnockLockApplication.getInstance().interstitialAd.show();
            }

        } else {
            // Ads are off, so no interstitial is involved.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /*Purchase*/
    public final void bindBillingService() {
        try {
            // BIND_AUTO_CREATE starts the billing service if needed; the result arrives later
            // through mServiceConn.
            bindService(BillingIntentFactory.createBindIntent(), mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * b carries the result; checkInAppPurchase passes false, and it is only set true when a
     * matching SKU is found.
     */
    public final void checkAdsPurchased(boolean b) {
        try {
            Bundle ownedItems;
            // Queries billing API version 3 for "inapp" items with a null continuation token, so
            // only the first page of owned items is read.
            ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            Log.e("checkLoadAds:", "response --> "+response);
            // A response code of 0 means success; any other code leaves the stored flag unchanged
            // and just schedules navigation.
            if (response == 0) {
                // The item, data and signature lists are parallel, so index i in each refers to
                // the same purchase.
                ArrayList<String> mSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> dataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < dataList.size(); i++) {
                    Log.e("checkLoadAds: ", "purchaseDataList --> " + dataList.get(i));
                }

                if (dataList.size() > 0) {
                    Log.e("checkLoadAds:", "load ads (purchased)");
                    // Each non-matching SKU sets b to false, and the loop stops at the first match
                    // with b true; for SKUs [x, ad product] b becomes false, then true, and the
                    // loop breaks.
                    for (int i = 0; i < dataList.size(); i++) {
                        String purchaseData = dataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = mSkus.get(i);
                        if (sku.equals(getString(R.string.ads_product_key))) {
                            b = true;
                            break;
                        }
                        Log.e("checkLoadAds: ", "sku --> " + sku);
                        b = false;
                    }
                    if (b) {
                        // Storing true here lets later launches skip the service query, since
                        // checkInAppPurchase reads this flag first.
                        SharedPrefs.putBoolean(SplashActivity.this, "is_ads_removed", true);
                        scheduleNavigationWithDelay();
                    } else {
                        SharedPrefs.putBoolean(SplashActivity.this, "is_ads_removed", false);
                        scheduleNavigation();
                    }
                } else {
                    Log.e("checkLoadAds: ", "billingProcessor --> " + billingHelper);
                    // The service returned no purchases, so the processor's own records are
                    // checked with isPurchased instead.
                    if (billingHelper != null) {
                        Log.e("checkLoadAds:", "isPurchased --> " + billingHelper.isPurchased(adProductKey));
                        List<String> listOwnedProducts = new ArrayList<>();
                        listOwnedProducts.addAll(billingHelper.listOwnedProducts());
                        Log.e("checkLoadAds: ", "listOwnedProducts list size --> " + listOwnedProducts.size());
                        // The owned products and subscriptions are only logged; the decision rests
                        // on isPurchased below.
                        for (int i = 0; i < listOwnedProducts.size(); i++) {
                            Log.e("checkLoadAds: ", "listOwnedProducts list --> " + listOwnedProducts.get(i));
                        }
                        listOwnedProducts.clear();
                        listOwnedProducts.addAll(billingHelper.listOwnedSubscriptions());
                        Log.e("checkLoadAds: ", "listOwnedSubscriptions list size --> " + listOwnedProducts.size());
                        for (int i = 0; i < listOwnedProducts.size(); i++) {
                            Log.e("checkLoadAds: ", "listOwnedSubscriptions list --> " + listOwnedProducts.get(i));
                        }
                        if (billingHelper.isPurchased(adProductKey)) {
                            SharedPrefs.putBoolean(SplashActivity.this, "is_ads_removed", true);
                            scheduleNavigationWithDelay();
                        } else {
                            Log.e("checkLoadAds:", "isPurchased else load ads");
                            SharedPrefs.putBoolean(SplashActivity.this, "is_ads_removed", false);
                            scheduleNavigation();
                        }
                    } else {
                        Log.e("checkLoadAds:", "billingProcessor else load ads");
                        SharedPrefs.putBoolean(SplashActivity.this, "is_ads_removed", false);
                        scheduleNavigation();
                    }
                }
            } else {
                // A failed query keeps whatever flag was already stored.
                scheduleNavigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a disconnected service, still leads to navigation.
            scheduleNavigation();
        }
    }

    /*Purchase*/

    public final void checkInAppPurchase() {
        Log.e("checkLoadAds: ", "in-app purchase");
        SharedPrefs.contains(getApplicationContext(), "is_ads_removed");
        // Only a stored true skips the service query; otherwise the purchase is checked again on
        // this launch.
        if (!SharedPrefs.getBoolean(getApplicationContext(), "is_ads_removed")) {
            checkAdsPurchased(false);
        } else {
            scheduleNavigationWithDelay();
        }
    }

    /*In-App Billing Listener Override Method*/
    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {

    }

    /**
     * Billing errors are ignored here, so they never change the flag or navigation.
     */
    @Override
    public void onBillingError(int i, Throwable throwable) {

    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }
}
