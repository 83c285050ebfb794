package com.dratador.pattern.time.password.lock.screen;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import androidx.multidex.MultiDex;

import c.f.b.a.a.AdRequest;
import c.f.b.a.a.InterstitialAd;
import c.f.b.a.a.h;
import com.google.android.gms.ads.AdListener;
import app.lock.util.AppUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;

public class KnockLockApplication extends MultiDexApplication {

    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    public static KnockLockApplication instance;

    /**
     * Returns null until onCreate has run, because the field is only assigned there.
     */
    public static KnockLockApplication getInstance() {
        return instance;
    }

    /**
     * Any exception while building or loading the ad is caught and printed, so a failure leaves
     * the fields partly set instead of stopping startup.
     */
    public void initInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.a(getApplicationContext().getResources().getString(R.string.interstitial_ad_id));
            // The same builder call is repeated with many fixed strings; several of them appear
            // more than once.
            AdRequest.Builder adBuilder = new AdRequest.Builder()
                    .b("E19949FB5E7C5A28C30A875934AC8181")
                    .b("41E9C9F5D1F985FB36C9760EFC8F3916")
                    .b("64A3A22A05D9DCDBEC68395FF5048CD1")
                    .b("51A49E7B1B359D1999E5C85CE4F54978")
                    .b("F9EBC1840023CB004A83005514278635")
                    .b("FB7A4409DCE756E8A6102AD2F92E4C05")
                    .b("DAA085BEA3A93989A854942ADACFDB2E")
                    .b("A7A19E06342F7D3868ABA7863D707BD7")
                    .b("78E289C0CB209B06541CB844A1744650")
                    .b("29CB61C62E053C3C348D8549D6DAAD47")
                    .b("567DB1C5EC4A5D581176C2652228829D")
                    .b("BEAA671BEA6C971FE461AC6E423B2ADE")
                    .b("74527FD0DD7B0489CFB68BAED192733D")
                    .b("BB5542D48765B65F516CF440C3545896")
                    .b("E56855A0C493CEF11A7098FE6EA840CB")
                    .b("390FED1AE343E9FF9D644C4085C3868E")
                    .b("ACFC7B7082B3F3FD4E0AC8E92EA10D53")
                    .b("863D8BAE88E209F38FF3C94A0403C776")
                    .b("CF03A7085F307594629D95E17F811FB2")
                    .b("517048997101BE4535828AC2360582C2")
                    .b("8BB4BCB27396AB8ED222B7F902E13420")
                    .b("BFAE6D8DB020BF475077F41CED4D4B5B")
                    .b("EB3DAD0B99C5B3658E0C2ACB31F8BE5B")
                    .b("CEF2CF599FA65D8072F04888C122999E")
                    .b("BB5542D48765B65F516CF440C3545896")
                    .b("DD0A309E21D1F24C324C107BE78C1B88")
                    .b("B05DBFFC98F6E3E7A8E75E2FE96C2D65")
                    .b("E19949FB5E7C5A28C30A875934AC8181")
                    .b("1969289F3928DDBAA65020B884860E7A")
                    .b("EB3DAD0B99C5B3658E0C2ACB31F8BE5B")
                    .b("7F3924D7AB776DC5FF2D314CCFEE0EE0")
                    .b("BEAA671BEA6C971FE461AC6E423B2ADE")
                    .b("23DBBA83932213B3B6CFB7B9B91F5610")
                    .b("D29C2BACFB882109B8E11AE0F56053B0")
                    .b("78E289C0CB209B06541CB844A1744650")
                    .b("583287CDB0556E35FEBDCD09D091CA5E")
                    .b("B1E3F0BD1AE5A07960F433F979D92B79")
                    .b("561B11864E19445B56456448E13E05DA")
                    .b("DE6E143B72DBA6235672C3FE0845D946")
                    .b("2BDB95297AD1359EA50A6B7F844E079E");
            adRequest = adBuilder.a();
            // The request is kept in a field as well as being passed to the load call.
            interstitialAd.a(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a closed screen's listener from the shared interstitial, unless another screen has set
     * its own since.
     */
    public void releaseAdListener(AdListener listener) {
        if (interstitialAd != null && interstitialAd.getAdListener() == listener) {
            interstitialAd.a((AdListener) null);
        }
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.b();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs right after the base context is attached, before onCreate and so before
        // anything else in the app.
        MultiDex.install(this);
    }

    /**
     * Returns true only when ads are allowed and the loaded check passes. A null ad or a thrown
     * exception is caught and gives false.
     */
    public boolean showInterstitialAd() {
        boolean isAdShown = false;
        if (AppUtils.shouldShowAds(getApplicationContext())) {
            try {
                if (interstitialAd.b()) {
                    interstitialAd.c();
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
        d.a.a.a.c_2.a(this, new Crashlytics());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The instance is stored before the ad setup below, so getInstance is already non-null
        // while that setup runs.
        instance = this;

        // The app id is passed before initInterstitialAd creates and loads the ad.
        h.a(this, getResources().getString(R.string.admob_app_id));
        initInterstitialAd();

        // When running in the ad network's own process, the method returns early so that network
        // is not initialized again there.
        if (AudienceNetworkAds.isInAdsProcess(this)) return;

        AudienceNetworkAds.initialize(this);

    }
}
