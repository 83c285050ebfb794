/*
 * Walks the user through up to three permission pages before opening MainActivity: drawing over
 * other apps, the AppLockService accessibility service, and an autostart flag kept in shared
 * preferences. onCreate adds a PermissionFragment for the first missing item and sets currentStep
 * to match. The next button then calls advanceStep, which re-checks the later items and replaces
 * the page with the next missing one, or opens MainActivity when none is missing. The button
 * starts disabled and only setCurrentStep re-enables it. Three dot views mark the page, and views
 * are fetched through a small id cache.
 */
package com.dratador.pattern.time.password.lock.screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentTransaction;

import com.dratador.pattern.time.password.lock.screen.activities.MainActivity;
import com.dratador.pattern.time.password.lock.screen.services.AppLockService;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import app.lock.permission.PermissionFragment;
import app.lock.permission.ViewIds;
import app.lock.data.LockKeys;

public final class PermissionTutorialActivity extends AppCompatActivity {

    /**
     * Page number from 1 to 3, matching the PermissionFragment argument. The next button's switch
     * reads it.
     */
    public int currentStep = 1;

    /**
     * Besides storing the step, this is the only place in the class that re-enables and un-dims
     * the next button.
     */
    public final void setCurrentStep(int step) {
        this.currentStep = step;
        Log.e("PermTutorial", "enable " + this.currentStep);
        Button nextButton = (Button)this.findCachedView(ViewIds.btn_next);
        Intrinsics.checkExpressionValueIsNotNull(nextButton, "btn_next");
        this.setButtonActive(nextButton, true);
    }

    /**
     * The three dot views in page order, filled in onCreate. updateIndicators throws if it runs
     * before they are set.
     */
    public View[] viewIndicators;

    /**
     * Selects the dot at index i and clears the other two. For example, i = 1 highlights only the
     * middle dot, and an i outside 0 to 2 leaves all three unselected.
     */
    public final void updateIndicators(int i) {
        for(int count = 0; count <= 2; ++count) {
            if (i == count) {
                View[] indicators = this.viewIndicators;
                if (indicators == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view_indicators");
                    throw null;
                }

                indicators[count].setBackgroundResource(R.drawable.drw_selected_indicator);
            } else {
                View[] indicators = this.viewIndicators;
                if (indicators == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view_indicators");
                    throw null;
                }

                indicators[count].setBackgroundResource(R.drawable.drw_unseleted_indicator);
            }
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        this.setContentView(R.layout.activity_permission_tutorial);
        View firstSelector = this.findCachedView(ViewIds.view_selector_1);
        Intrinsics.checkExpressionValueIsNotNull(firstSelector, "view_selector_1");
        View secondSelector = this.findCachedView(ViewIds.view_selector_2);
        Intrinsics.checkExpressionValueIsNotNull(secondSelector, "view_selector_2");
        View thirdSelector = this.findCachedView(ViewIds.view_selector_3);
        Intrinsics.checkExpressionValueIsNotNull(thirdSelector, "view_selector_3");
        this.viewIndicators = new View[]{firstSelector, secondSelector, thirdSelector};

        // The checks run in order, so only the first missing item gets a page. On Android M and
        // above without overlay permission that is page 1. Otherwise a disabled accessibility
        // service gives page 2, and an unset autostart flag gives page 3. Below M the overlay
        // check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Log.e("PermTutorial", "draw set");
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.cl_fragment_container, new PermissionFragment(1));
            transaction.commit();
            this.currentStep = 1;
        } else if (!this.isAccessibilityServiceEnabled(this, AppLockService.class)) {
            Log.e("PermTutorial", "access set");
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.cl_fragment_container, new PermissionFragment(2));
            transaction.commit();
            this.currentStep = 2;
        } else if (!this.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE).getBoolean(LockKeys.Companion.getHasAutostart(), false)) {
            Log.e("PermTutorial", "access set");
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.cl_fragment_container, new PermissionFragment(3));
            transaction.commit();
            this.currentStep = 3;
        } else {
            // With everything granted the tutorial is skipped, yet the code below still runs on
            // this finishing activity with currentStep 1.
            Log.e("PermTutorial", "else");
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            this.finish();
        }

        // Steps start at 1 and indicator indices at 0, so step 2 lights dot index 1.
        this.updateIndicators(this.currentStep - 1);
        Button nextButton = (Button)this.findCachedView(ViewIds.btn_next);
        Intrinsics.checkExpressionValueIsNotNull(nextButton, "btn_next");
        // Disables the button and dims it to half opacity until setCurrentStep turns it back on.
        this.setButtonActive(nextButton, false);
        ((Button)this.findCachedView(ViewIds.btn_next)).setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                // Steps 1 and 2 both go to advanceStep, which decides from the live permission
                // state rather than from the step number. Step 3 opens MainActivity with no
                // further checks.
                switch(PermissionTutorialActivity.this.getCurrentStep()) {
                    case 1:
                        Log.e("PermTutorial", "set access " + PermissionTutorialActivity.this.getCurrentStep());
                        PermissionTutorialActivity.this.advanceStep();
                        break;
                    case 2:
                        Log.e("PermTutorial", "set access " + PermissionTutorialActivity.this.getCurrentStep());
                        PermissionTutorialActivity.this.advanceStep();
                        break;
                    case 3:
                        Log.e("PermTutorial", "start activity " + PermissionTutorialActivity.this.getCurrentStep());
                        Intent intent = new Intent(PermissionTutorialActivity.this, MainActivity.class);
                        PermissionTutorialActivity.this.startActivity(intent);
                        PermissionTutorialActivity.this.finish();
                }

            }
        });
        Button nextButtonDisabled = (Button)this.findCachedView(ViewIds.btn_next);
        Intrinsics.checkExpressionValueIsNotNull(nextButtonDisabled, "btn_next");
        nextButtonDisabled.setEnabled(false);
    }

    public void onResume() {
        super.onResume();
    }

    public final int getCurrentStep() {
        return this.currentStep;
    }

    // Shows the next permission page that is still missing, or opens the main screen when all are granted.
    public final void advanceStep() {
        // Only the accessibility service and the autostart flag are re-checked here, not the
        // overlay permission. currentStep is not changed either, so until setCurrentStep is
        // called, each press of the next button routes back into this method.
        if (!this.isAccessibilityServiceEnabled(this, AppLockService.class)) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // replace, unlike the add in onCreate, removes the page already shown instead of
            // stacking a second fragment in the container.
            transaction.replace(R.id.cl_fragment_container, new PermissionFragment(2));
            transaction.commit();
            Button nextButton = (Button)this.findCachedView(ViewIds.btn_next);
            Intrinsics.checkExpressionValueIsNotNull(nextButton, "btn_next");
            nextButton.setEnabled(false);
            // Index 1 is the dot for page 2.
            this.updateIndicators(1);
            nextButton = (Button)this.findCachedView(ViewIds.btn_next);
            Intrinsics.checkExpressionValueIsNotNull(nextButton, "btn_next");
            // The button stays disabled and dimmed until setCurrentStep enables it for this page.
            this.setButtonActive(nextButton, false);
        } else if (!this.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE).getBoolean(LockKeys.Companion.getHasAutostart(), false)) {
            Log.e("PermTutorial", "set access " + this.currentStep);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.cl_fragment_container, new PermissionFragment(3));
            transaction.commit();
            Button nextButton = (Button)this.findCachedView(ViewIds.btn_next);
            Intrinsics.checkExpressionValueIsNotNull(nextButton, "btn_next");
            nextButton.setEnabled(false);
            // Index 2 is the dot for page 3.
            this.updateIndicators(2);
            nextButton = (Button)this.findCachedView(ViewIds.btn_next);
            Intrinsics.checkExpressionValueIsNotNull(nextButton, "btn_next");
            this.setButtonActive(nextButton, false);
        } else {
            Log.e("PermTutorial", "else");
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            this.finish();
        }
    }

    // Checks the system's colon-separated list of enabled accessibility services for the given service.
    public final boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        Intrinsics.checkParameterIsNotNull(accessibilityService, "accessibilityService");
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);
        // The setting is null when nothing has been stored for it, and that counts as not enabled.
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if (enabledServicesSetting == null) {
            return false;
        } else {
            TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
            colonSplitter.setString(enabledServicesSetting);

            ComponentName enabledService;
            do {
                if (!colonSplitter.hasNext()) {
                    return false;
                }

                String componentNameString = colonSplitter.next();
                // Entries that fail to parse give null and are skipped. A match needs the same
                // package and class as expectedComponentName. For example, looking for p.B in
                // package p in the list "p/.A:p/p.B", the first entry expands to p.A and fails,
                // and the second matches.
                enabledService = ComponentName.unflattenFromString(componentNameString);
            } while(enabledService == null || !Intrinsics.areEqual(enabledService, expectedComponentName));

            return true;
        }
    }

    /**
     * Ties enabled state to opacity, 1.0 when active and 0.5 when not, so a disabled button also
     * looks dimmed.
     */
    public final void setButtonActive(Button button, boolean active) {
        Intrinsics.checkParameterIsNotNull(button, "button");
        if (!active) {
            button.setEnabled(false);
            button.setAlpha(0.5F);
        } else {
            button.setEnabled(true);
            button.setAlpha(1.0F);
        }

    }

    /**
     * Created on first use by findCachedView. It maps boxed view ids to their views.
     */
    public HashMap findViewCache;

    // Looks up a view by id once and caches it for later calls.
    public View findCachedView(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        // A null from findViewById is stored too, but the next lookup reads that null and searches
        // the layout again.
        View view = (View)this.findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }
}
