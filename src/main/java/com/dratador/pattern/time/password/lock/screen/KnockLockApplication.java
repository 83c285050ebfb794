/*
 * Sets up crash reporting, a permissive StrictMode VM policy, two ad SDKs and one shared
 * interstitial ad when the app process starts. onCreate also stores this object in a static field,
 * so screens can reach the interstitial through getInstance(); before onCreate runs, getInstance()
 * returns null. initInterstitialAd creates the ad and starts loading it. isInterstitialLoaded
 * checks it, showInterstitialAd shows it, and releaseAdListener clears a screen's listener.
 * Calling initInterstitialAd again replaces both the ad object and the request.
 */
package com.dratador.pattern.time.password.lock.screen;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import app.lock.util.AppUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import io.fabric.sdk.android.Fabric;

public class KnockLockApplication extends MultiDexApplication {

    /**
     * Shared by every caller through the application instance, and null until initInterstitialAd
     * has built it.
     */
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    /**
     * Assigned in onCreate and read by getInstance.
     */
    public static KnockLockApplication instance;

    public static KnockLockApplication getInstance() {
        return instance;
    }

    /**
     * Exceptions are printed and swallowed. A failure part way through can leave interstitialAd
     * created but with no load started.
     */
    public void initInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_ad_id));
            // Devices whose ids are registered here receive test ads instead of live ones.
            AdRequest.Builder adBuilder = new AdRequest.Builder()
                    .addTestDevice("E1E6042E63F25E8F101DED11D99EA38F")
                    .addTestDevice("4121DD0F68CBA386B103F0485C64A9FD")
                    .addTestDevice("649B021F03A5AC5E0592CB9CE3FC756C")
                    .addTestDevice("516A20CE956B54E84DA83D660E86288D")
                    .addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("FB5ED6B09937371317EF4AD0C92665E2")
                    .addTestDevice("DA9CAF51F9FDF4EA89466BF6994D68D5")
                    .addTestDevice("A7B194A0A9EE9CEFA593008EB194C17A")
                    .addTestDevice("78FE7093822FDE5803DD726C6C67C666")
                    .addTestDevice("2904E30015DAF10BA2139A47EEB4318E")
                    .addTestDevice("56AAE712AD33EBFD760ACF7A596C3F34")
                    .addTestDevice("BE1C9A2B10AA26E075067285EB39DB08")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                    .addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA")
                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
                    .addTestDevice("39D311341BF8A3EB1198A5444CD4FEFB")
                    .addTestDevice("AC0333365FCA947B46574B0841E657B4")
                    .addTestDevice("86515E84124EDA9209C12BEC0D4DB7D9")
                    .addTestDevice("CF739AE298D38AFF0A313ADC3582CDE6")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8BCC8E68F6BCD65C6C3738F58656B61F")
                    .addTestDevice("BF9B4A1AFCC2ED5D5F7190FA05516821")
                    .addTestDevice("EBADE881CD282F82879BC3D96519ABE9")
                    .addTestDevice("CE77E71ED3EF044D93E0FD7F1E833EC1")
                    .addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA")
                    .addTestDevice("DD61AA840055C26A294C13F630FB5AED")
                    .addTestDevice("B0CC1302D6D852A97D31CD8231FB3097")
                    .addTestDevice("E1E6042E63F25E8F101DED11D99EA38F")
                    .addTestDevice("1934F07E5903C718ECBEB4758239FD33")
                    .addTestDevice("EBADE881CD282F82879BC3D96519ABE9")
                    .addTestDevice("7FF8ABDFDD7CFDDEFD1556B769480C94")
                    .addTestDevice("BE1C9A2B10AA26E075067285EB39DB08")
                    .addTestDevice("23E936D75ED9436C47BC770C8776C726")
                    .addTestDevice("D2BFE4C3E96F82D36BD4004104123148")
                    .addTestDevice("78FE7093822FDE5803DD726C6C67C666")
                    .addTestDevice("589D297E31B2E62A1F5AD308EE44F4D1")
                    .addTestDevice("B1DA10927B2D668751554F0CE20EA53C")
                    .addTestDevice("567F10A8BC303B7E89983CBFF8F7B03B")
                    .addTestDevice("DEF1D2752F86D3594F71CD79C5537461")
                    .addTestDevice("2BCAA060B5BA7989A9F3384447ADE9FD");
            adRequest = adBuilder.build();
            // loadAd returns at once and the load finishes in the background, so isLoaded reports
            // false until then and a show call made earlier does nothing.
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a closed screen's listener from the shared interstitial, unless another screen has set
     * its own since.
     */
    public void releaseAdListener(AdListener listener) {
        // This is a reference comparison, so a listener that another screen installed after this
        // one is left in place.
        if (interstitialAd != null && interstitialAd.getAdListener() == listener) {
            interstitialAd.setAdListener(null);
        }
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after the base context is attached, so secondary dex files
        // are available before onCreate loads any class from them.
        MultiDex.install(this);
    }

    /**
     * Returns true only when AppUtils.shouldShowAds returns true and a loaded ad was shown. Any
     * exception, including one from a null interstitialAd, is printed and reported as false.
     */
    public boolean showInterstitialAd() {
        boolean isAdShown = false;
        if (AppUtils.shouldShowAds(getApplicationContext())) {
            try {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    isAdShown = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAdShown;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // A builder with nothing set yields a VM policy with no detections or penalties, and this
        // replaces any policy that was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // From here on, getInstance returns this object instead of null.
        instance = this;

        // The SDK is initialized before initInterstitialAd creates and loads the ad.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        initInterstitialAd();

        // In the Audience Network SDK's separate ads process, only the steps above run and the SDK
        // is not initialized again.
        if (AudienceNetworkAds.isInAdsProcess(this)) return;

        AudienceNetworkAds.initialize(this);

    }
}
