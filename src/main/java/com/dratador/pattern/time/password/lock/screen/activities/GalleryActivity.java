/*
 * Hosts the photo album list: it places an AlbumFragment in simpleFrameLayout under a toolbar
 * titled with the Photo string. When AppUtils.shouldShowAds allows it, the screen also adds a
 * native banner and the same animated gift icon tied to the application's shared interstitial.
 * onCreate runs initViews, then setupToolbar, then initContent. This order is needed because
 * setupToolbar uses the placeholder and gift views found in initViews, and initContent uses
 * titleText assigned in setupToolbar. Leaving with back or the close button clears the adsRemoved
 * flag and the shared AppUtils.albumImagePaths list that AlbumImagesActivity reads.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.gallery.album.AlbumFragment;
import app.lock.util.AppUtils;
import app.lock.util.NativeAdHelper;

import com.google.android.gms.ads.AdListener;
import com.dratador.pattern.time.password.lock.screen.KnockLockApplication;
import com.dratador.pattern.time.password.lock.screen.R;

public class GalleryActivity extends AppCompatActivity {


    public TextView titleText;
    public ImageView closeButton;
    public Activity activity;
    public FrameLayout placeholderLayout;

    /**
     * Assigned at the end of initViews and returned by getInstance, so it is null until the first
     * onCreate has run.
     */
    public static GalleryActivity instance;
    public ImageView giftFaceImage;
    public ImageView blastImage;
    public AdListener giftAdListener;

    /**
     * Never assigned here until the gift is tapped, so it is null before that.
     */
    public static Boolean adShown;

    public static GalleryActivity getInstance() {
        return instance;
    }

    public static ImageView getGiftFaceImage(GalleryActivity instance) {
        return instance.giftFaceImage;
    }

    public static ImageView getBlastImage(GalleryActivity instance) {
        return instance.blastImage;
    }

    /**
     * Used from inside the listeners to request the next interstitial once one has been closed.
     */
    public static void reloadInterstitialAd(GalleryActivity instance) {
        instance.loadInterstitialAd();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        // Set before initViews and setupToolbar, since setupToolbar passes it to shouldShowAds.
        activity = this;
        initViews();
        setupToolbar();
        initContent();
    }

    /**
     * The gift starts hidden while its filling animation runs, and loadInterstitialAd shows it
     * only when an ad is ready. The cast below needs the background to be an animation list.
     */
    public void startGiftAnimation() {
        giftFaceImage.setVisibility(View.GONE);
        giftFaceImage.setBackgroundResource(R.drawable.animation_list_filling);
        (((AnimationDrawable) giftFaceImage.getBackground())).start();
        loadInterstitialAd();
        giftFaceImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // adShown becomes false at every tap and turns true only when the
                        // interstitial opened by that tap is closed.
                        adShown = false;
                        getGiftFaceImage(GalleryActivity.this).setVisibility(View.GONE);
                        getBlastImage(GalleryActivity.this).setVisibility(View.VISIBLE);
                        (((AnimationDrawable) getBlastImage(GalleryActivity.this).getBackground())).start();
                        // If an ad is shown, its listener hides both icons and, on close, marks
                        // adShown and requests the next ad. If no ad is shown, both icons are
                        // hidden and nothing is reloaded.
                        if (KnockLockApplication.getInstance().showInterstitialAd()) {
                            KnockLockApplication.getInstance().interstitialAd.setAdListener(giftAdListener = new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    getBlastImage(GalleryActivity.this).setVisibility(View.GONE);
                                    getGiftFaceImage(GalleryActivity.this).setVisibility(View.GONE);
                                    adShown = true;
                                    reloadInterstitialAd(GalleryActivity.this);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    // A load reported after the tap resets adShown to false and
                                    // still keeps both icons hidden.
                                    adShown = false;

                                    getBlastImage(GalleryActivity.this).setVisibility(View.GONE);
                                    getGiftFaceImage(GalleryActivity.this).setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    getBlastImage(GalleryActivity.this).setVisibility(View.GONE);
                                    getGiftFaceImage(GalleryActivity.this).setVisibility(View.GONE);

                                }
                            });
                        } else {
                            getBlastImage(GalleryActivity.this).setVisibility(View.GONE);
                            getGiftFaceImage(GalleryActivity.this).setVisibility(View.GONE);
                        }
                    }
                });
    }

    // Shows the gift icon when an interstitial is ready, otherwise requests a new one.
    public final void loadInterstitialAd() {
        try {
            if (KnockLockApplication.getInstance().interstitialAd != null) {
                // An interstitial that exists but is not loaded is discarded. Its listener is
                // detached, the ad and its request are cleared, and initInterstitialAd must create
                // a new one, because the next statement dereferences it.
                if (!KnockLockApplication.getInstance().interstitialAd.isLoaded()) {
                    Log.e("LoadAds", "inter not loaded");
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(null);
                    KnockLockApplication.getInstance().interstitialAd = null;
                    KnockLockApplication.getInstance().adRequest = null;
                    KnockLockApplication.getInstance().initInterstitialAd();
                    // Stored in giftAdListener so onDestroy can release it. A close hides the gift
                    // and calls back here, which rebuilds the next ad the same way.
                    KnockLockApplication.getInstance().interstitialAd.setAdListener(giftAdListener = new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            getGiftFaceImage(GalleryActivity.this).setVisibility(View.GONE);
                            reloadInterstitialAd(GalleryActivity.this);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            getGiftFaceImage(GalleryActivity.this).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            getGiftFaceImage(GalleryActivity.this).setVisibility(View.GONE);

                        }
                    });
                } else {
                    Log.e("LoadAds", "inter not loaded");
                    getGiftFaceImage(GalleryActivity.this).setVisibility(View.VISIBLE);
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
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // Runs only after initViews has found placeholderLayout and the gift views, which both
        // calls below use.
        if (AppUtils.shouldShowAds(activity)) {
           startGiftAnimation();
            NativeAdHelper.loadBannerNativeAd(GalleryActivity.this, placeholderLayout);
        }

        titleText = (TextView) toolbar.findViewById(R.id.tv_title);
        // The same title is set again by initContent.
        titleText.setText(getResources().getString(R.string.Photo));

        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        AppUtils.adsRemoved = false;
        super.onBackPressed();
        finish();
        // Empties the shared list that AlbumImagesActivity builds its grid from.
        AppUtils.albumImagePaths.clear();
    }

    /**
     * The View parameter lets a layout click handler call this method. Unlike back, it leaves
     * albumImagePaths untouched.
     */
    public void onCloseFace(View view) {
        AppUtils.adsRemoved = false;
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener this activity last installed on the shared interstitial.
        KnockLockApplication.getInstance().releaseAdListener(giftAdListener);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public final void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);

        ImageView adsButton = (ImageView) findViewById(R.id.iv_ads);
        placeholderLayout = (FrameLayout) findViewById(R.id.fl_placeholder);

        giftFaceImage = findViewById(R.id.main_iv_gift_face);
        blastImage = findViewById(R.id.iv_blast);

        // The close button takes the back path, so it also clears albumImagePaths.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryActivity.this.onBackPressed();
            }
        });

        instance = this;

    }

    public final void initContent() {

        titleText.setText(getResources().getString(R.string.Photo));

        Fragment fragment = AlbumFragment.newInstance();
        // The fragment is created fresh on every onCreate and replaces whatever the container
        // holds.
        replaceFragment(fragment);
    }


    public final void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simpleFrameLayout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit schedules the transaction on the main thread, so the fragment is attached after
        // this method returns.
        transaction.commit();
    }
}
