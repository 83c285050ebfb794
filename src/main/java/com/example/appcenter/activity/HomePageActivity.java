/*
 * Fills the tab bar with a "Home" button followed by one button per AppConfig.categories entry,
 * each tied to its category id, and swaps the container's fragment when one is pressed. "Home"
 * gets a HomeFragment; any other id gets an AdListFragment whose "id" argument holds that id.
 * Before the swap, showCategory writes the id to AppConfig.currentScreen.
 */
package com.example.appcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratador.pattern.time.password.lock.screen.R;
import com.example.appcenter.model.CategoryModel;

import app.ui.AdListFragment;
import app.ui.HomeFragment;
import app.util.AppConfig;

/**
 * More apps: one button for "Home" and one per category of AppConfig.categories; each shows its
 * list in the fragment container.
 */
public class HomePageActivity extends FragmentActivity {

    public LinearLayout tabsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_center_home);
        tabsLayout = findViewById(R.id.ll_app_center_tabs);

        // Title and id are both "Home", the key that showCategory maps to HomeFragment.
        addTab("Home", "Home");
        for (CategoryModel categoryModel : AppConfig.categories) {
            addTab(categoryModel.getName(), categoryModel.getId());
        }

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was shown.
        if (savedInstanceState == null) {
            showCategory("Home");
        }
    }

    public final void addTab(String title, final String categoryId) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory(categoryId);
            }
        });
        tabsLayout.addView(button);
    }

    public final void showCategory(String categoryId) {
        AppConfig.currentScreen = categoryId;
        Fragment fragment;
        if ("Home".equals(categoryId)) {
            fragment = new HomeFragment();
        } else {
            fragment = new AdListFragment();
            Bundle args = new Bundle();
            args.putString("id", categoryId);
            fragment.setArguments(args);
        }
        // replace drops whatever fragment the container held, so one list shows at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_app_center_container, fragment).commit();
    }
}
