/*
 * Shows a three-column grid of the image paths held in the shared AppUtils.albumImagePaths list,
 * under a toolbar titled with the "album_name" intent extra. When AppUtils.shouldShowAds allows
 * it, the screen also loads a native banner into the placeholder and adds an animated gift icon
 * tied to the application's shared interstitial. onCreate runs initViews before setupToolbar and
 * the ad setup, because the later steps use the views it looks up. The gift icon follows the
 * interstitial's state. loadInterstitialAd shows it when an ad is ready or once a new one loads, a
 * tap plays the blast animation and shows the ad, and closing the ad hides the icon and requests
 * the next one.
 */
package com.dratador.pattern.time.password.lock.screen.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.AlbumImagesAdapter;
import app.lock.util.AppUtils;
import app.lock.util.NativeAdHelper;

import com.google.android.gms.ads.AdListener;
import com.dratador.pattern.time.password.lock.screen.KnockLockApplication;
import com.dratador.pattern.time.password.lock.screen.R;

import java.util.ArrayList;

public class AlbumImagesActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public AlbumImagesAdapter adapter;
    public FrameLayout placeholderLayout;
    /**
     * Static reference to the last created instance, cleared when that instance is destroyed.
     */
    public static Activity currentActivity;
    public ImageView blastImage;
    /**
     * Holds whichever listener this activity last set on the shared interstitial. It is replaced
     * on every reload or tap, so onDestroy can hand exactly that one to releaseAdListener.
     */
    public AdListener giftAdListener;
    public ImageView giftImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumimages);
        // Assigned before the ad check just below, because shouldShowAds is given this static
        // field rather than this.
        currentActivity = this;
        initViews();
        setupToolbar();
        if (AppUtils.shouldShowAds(currentActivity)) {
            NativeAdHelper.loadBannerNativeAd(AlbumImagesActivity.this, placeholderLayout);
            startGiftAnimation();
        }
    }
    /**
     * These static accessors let the anonymous listeners below reach the views through an explicit
     * instance.
     */
    public static ImageView getGiftImage(AlbumImagesActivity instance) {
        return instance.giftImage;
    }

    public static ImageView getBlastImage(AlbumImagesActivity instance) {
        return instance.blastImage;
    }

    /**
     * Requests the next interstitial, so the gift can reappear.
     */
    public static void reloadInterstitialAd(AlbumImagesActivity instance) {
        instance.loadInterstitialAd();

    }



    // Shows the gift icon when an interstitial is ready, otherwise requests a new one.
    public final void loadInterstitialAd() {
        try {
            // With no application-wide interstitial, nothing is requested, and the gift stays
            // hidden as startGiftAnimation left it.
            if (KnockLockApplication.getInstance().interstitialAd != null) {
                if (!KnockLockApplication.getInstance().interstitialAd.isLoaded()) {
                    Log.e("LoadAds", "inter not loaded");
                    // An interstitial that exists but is not yet loaded is thrown away. Its
                    // listener is detached first so its callbacks stop touching this screen, then
                    // the ad and its request are cleared. initInterstitialAd must then create a
                    // new ad, because the next statement dereferences it.
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(null);
                    KnockLockApplication.getInstance().interstitialAd = null;
                    KnockLockApplication.getInstance().adRequest = null;
                    KnockLockApplication.getInstance().initInterstitialAd();
                    // The new listener is stored in giftAdListener as it is set. On close it hides
                    // the gift and calls back into this method, which finds the next ad not yet
                    // loaded and rebuilds it in the same way.
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(giftAdListener = new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            getGiftImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                            reloadInterstitialAd(AlbumImagesActivity.this);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            getGiftImage(AlbumImagesActivity.this).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            getGiftImage(AlbumImagesActivity.this).setVisibility(View.GONE);

                        }
                    });
                } else {
                    Log.e("LoadAds", "inter not loaded");
                    getGiftImage(AlbumImagesActivity.this).setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("LoadAds", "inter null");

            }
        } catch (Exception e) {
            Log.e("LoadAds", "Load interstial catch: " + e.getMessage());
            e.printStackTrace();
        }


    }

    public final void setupToolbar() {
        try {


            // If the intent carries no extras, the next line throws, and the catch skips the rest
            // of the block, so neither the title nor the back button is set.
            Bundle extras = getIntent().getExtras();
            String alnum = extras.getString("album_name");
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            AppUtils.shouldShowAds(currentActivity);
            TextView titleTextView = (TextView) toolbar.findViewById(R.id.tv_title);
            titleTextView.setText(alnum);
            ((ImageView) toolbar.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The toolbar is registered as the action bar only after the title and back button are set
            // up.
            setSupportActionBar(toolbar);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Clears the shared AppUtils.adsRemoved flag each time this screen is left with back.
        AppUtils.adsRemoved = false;
        super.onBackPressed();
        finish();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the last installed listener to the application, so the shared interstitial is not
        // left holding one that points at this destroyed activity.
        KnockLockApplication.getInstance().releaseAdListener(giftAdListener);
        // The static reference is cleared only if it still points here, so a newer instance
        // created before this one is destroyed keeps its entry.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public final void initViews() {
        giftImage = findViewById(R.id.main_iv_gift);
        blastImage = findViewById(R.id.iv_blast);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_album_images);
        // The second argument is the span count, which gives three images per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        placeholderLayout = (FrameLayout) findViewById(R.id.fl_placeholder);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The list comes from static shared state, not from the intent, so it must be filled
        // before this activity starts. GalleryActivity clears the same list when it is left with
        // back.
        ArrayList albumImages = AppUtils.albumImagePaths;
        Log.e("devuser", "initView -> al_album_images    --->  " + albumImages);
        adapter = new AlbumImagesAdapter(this, albumImages);
        recyclerView.setAdapter(adapter);
    }

    public void startGiftAnimation() {
        // The gift starts hidden while its filling animation already runs, and loadInterstitialAd
        // makes it visible only when an ad is ready. The cast below needs the background resource
        // to be an animation list.
        giftImage.setVisibility(View.GONE);
        giftImage.setBackgroundResource(R.drawable.animation_list_filling);
        (((AnimationDrawable) giftImage.getBackground())).start();
        loadInterstitialAd();
        giftImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap swaps the gift for the blast image and plays the blast's own
                        // animation, which its background must supply.
                        getGiftImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                        getBlastImage(AlbumImagesActivity.this).setVisibility(View.VISIBLE);
                        (((AnimationDrawable) getBlastImage(AlbumImagesActivity.this).getBackground())).start();
                        // When showInterstitialAd reports that an ad was shown, a listener on it
                        // hides both icons, and closing it also requests the next ad so the gift
                        // can return. If no ad is shown, both icons are hidden and nothing is
                        // reloaded, so the gift stays hidden until loadInterstitialAd runs again.
                        if (KnockLockApplication.getInstance().showInterstitialAd()) {
                            KnockLockApplication.getInstance().interstitialAd.setAdListener(giftAdListener = new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    getBlastImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                                    getGiftImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                                    reloadInterstitialAd(AlbumImagesActivity.this);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    getBlastImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                                    getGiftImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    getBlastImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                                    getGiftImage(AlbumImagesActivity.this).setVisibility(View.GONE);

                                }
                            });
                        } else {
                            getBlastImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                            getGiftImage(AlbumImagesActivity.this).setVisibility(View.GONE);
                        }
                    }
                });
    }


}
