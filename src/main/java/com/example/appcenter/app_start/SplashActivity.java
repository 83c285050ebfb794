/*
 * Shows a fullscreen splash, stores the screen size in AppConfig, initializes MobileAds and asks
 * InterstitialLoader for an interstitial with this activity as its listener. The loader's
 * callbacks only flip adLoaded and request a new ad. A single delayed runnable decides the exit: a
 * loaded ad is shown, otherwise SplashHomeActivity opens. When a shown ad is closed, onClosed
 * opens SplashHomeActivity.
 */
package com.example.appcenter.app_start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.R;
import app.ads.InterstitialLoader;
import app.ads.InterstitialLoader.InterstitialListener;
import app.util.AppConfig;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends Activity implements InterstitialListener {

    public Context context;

    public InterstitialAd interstitialAd;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        context = this;
        // The exit dialog sizes its card from the screen size, as the lock app's splash saves it.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        AppConfig.screenWidth = size.x;
        AppConfig.screenHeight = size.y;

        String appId = getString(R.string.admob_app_id);
        MobileAds.initialize(this, appId);
        interstitialAd = InterstitialLoader.getInstance().loadInterstitial(context, this);
        // After 7000 ms the adLoaded flag decides the path. If onLoaded has fired, the ad is shown
        // and navigation waits for onClosed. Otherwise the activity moves straight on and
        // finishes.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (adLoaded) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(context, SplashHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 7000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending 7-second runnable, so it cannot show an ad or start an activity after
        // this one is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // true while a loaded interstitial is waiting to be shown
    public boolean adLoaded = false;

    /**
     * Requests a fresh interstitial before leaving, then opens SplashHomeActivity and finishes, so
     * the splash is not kept on the back stack.
     */
    @Override
    public void onClosed() {
        adLoaded = false;
        interstitialAd = InterstitialLoader.getInstance().loadInterstitial(context, this);

       Intent intent = new Intent(context, SplashHomeActivity.class);
           startActivity(intent);
           finish();
    }

    @Override
    public void onLoaded() {
        adLoaded = true;

    }

    @Override
    public void onFailed() {
        adLoaded = false;
        interstitialAd = InterstitialLoader.getInstance().loadInterstitial(context, this);
    }
}
