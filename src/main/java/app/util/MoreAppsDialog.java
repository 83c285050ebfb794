/*
 * Exit-confirmation dialog that also shows a grid of promoted apps. onCreate sets the layout, then
 * initViews binds the views and sizes the card from the AppConfig screen size, populateAdapter
 * fills a three-column grid from AppConfig.ads in reverse, and setClickListeners wires the
 * buttons. Views must be bound before the adapter and listeners use them. The caller's
 * ExitListener is called only for the exit button.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.model.AdModel;

import com.dratador.pattern.time.password.lock.screen.R;
import app.list.adapter.AppAdapter;

import java.util.ArrayList;

public class MoreAppsDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    public Button exitButton, cancelButton;
    public RecyclerView adsRecyclerView;
    public CardView cardView;
    public ImageView moreAppsButton;
    public ExitListener exitListener;

    public MoreAppsDialog(Activity activity, ExitListener exitListener) {
        super(activity);
        this.activity = activity;
        this.exitListener = exitListener;
    }

    /**
     * Copies AppConfig.ads back to front into a new list, leaving the shared list as it is: [a, b,
     * c] shows as [c, b, a]. An empty list gives an empty grid.
     */
    public final void populateAdapter() {
        // Newest ads first
        ArrayList<AdModel> adModels = new ArrayList<>();
        for (int i = AppConfig.ads.size() - 1; i >= 0; i--) {
            adModels.add(AppConfig.ads.get(i));
        }
        AppAdapter adapter = new AppAdapter(activity, adModels);
        adsRecyclerView.setAdapter(adapter);
    }

    public final void setClickListeners() {
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
    }

    public final void initViews() {
        adsRecyclerView = (RecyclerView) findViewById(R.id.rv_load_ads);
        cardView = (CardView) findViewById(R.id.card_view);
        moreAppsButton = (ImageView) findViewById(R.id.iv_more_apps);
        exitButton = (Button) findViewById(R.id.btn_exit);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        adsRecyclerView.setLayoutManager(gridLayoutManager);
        // The card gets 90% of the stored width and 75% of the stored height, truncated: 1080
        // gives 972 and 1920 gives 1440. Both are 0 if the AppConfig values were never set.
        int h = AppConfig.screenHeight;
        int w = AppConfig.screenWidth;
        ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
        cardParams.width = (int) (w * .90);
        cardParams.height = (int) (h * .75);
    }

    /**
     * Exit dismisses before notifying the listener. The iv_more_apps icon calls shareApp, and any
     * exception from sharing is swallowed. The final dismiss runs for every click, including ids
     * that match no branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit) {
            dismiss();
            exitListener.onExit();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.iv_more_apps) {
            dismiss();
            try {
                AppUtils.shareApp(activity);
            } catch (Exception e) {
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView and throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        initViews();
        populateAdapter();
        setClickListeners();
        onSetupComplete();
    }

    public final void onSetupComplete() {

    }

    /**
     * Implemented by the host to carry out the exit; it is called after the dialog is dismissed.
     */
    public interface ExitListener {
        void onExit();
    }
}
