/*
 * Fragment that shows one category's entries in a single-column grid. When the view exists,
 * onViewCreated caches the context, binds the RecyclerView from the inflated layout and then
 * builds a CategoryAdapter for the category id passed in the fragment arguments under "id". The
 * order matters, because setupAdapter uses both the RecyclerView and the context that are set just
 * before it.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.pattern.time.password.lock.screen.R;
import app.list.adapter.CategoryAdapter;
import app.util.AppConfig;

public class AdListFragment extends Fragment {
    public String categoryId;
    public RecyclerView recyclerView;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout, container, false);
    }

    public final void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid lay out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the shared current screen name at error level when the fragment is created.
        Log.e("id", "id" + AppConfig.currentScreen);
    }

    /**
     * Empty: a category change here does not reach the adapter that is already built.
     */
    public void onCategoryChanged(String category) {

    }

    public void setupAdapter() {
        // Needs an arguments bundle; without one this throws NullPointerException, and a missing
        // "id" key passes null to the adapter.
        categoryId = getArguments().getString("id");
        CategoryAdapter adapter = new CategoryAdapter(context, categoryId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        setupRecyclerView(view);
        setupAdapter();
        onViewsReady();
    }

    public final void onViewsReady() {

    }
}
