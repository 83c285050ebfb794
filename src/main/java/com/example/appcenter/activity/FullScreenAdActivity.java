/*
 * Reads an image path from the "path" extra, decodes it with BitmapFactory into a full-screen
 * ImageView, and on a tap passes AppUtils.getFileNameWithoutExtension(path) to
 * AppUtils.openPlayStore as the package to open.
 */
package com.example.appcenter.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dratador.pattern.time.password.lock.screen.R;

import app.util.AppUtils;

/**
 * Shows a saved ad image (extra "path") full screen; a tap opens the store page of the app the
 * file is named after.
 */
public class FullScreenAdActivity extends Activity {

    public String path;
    public ImageView adImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_center_full_screen_ad);
        path = getIntent().getStringExtra("path");
        adImage = findViewById(R.id.iv_app_center_full_ad);
        // With no extra, the image stays empty and the tap handler below does nothing.
        if (path != null) {
            adImage.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (path != null) {
                    AppUtils.openPlayStore(FullScreenAdActivity.this, AppUtils.getFileNameWithoutExtension(path));
                }
            }
        });
    }
}
