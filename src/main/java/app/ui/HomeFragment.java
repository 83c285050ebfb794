package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.R_id;
import c.d.a.R_layout;
import c.d.a.j.CategoryAdapter;

/**
 * Shows the fixed "Home" category in a single-column list.
 */
public class HomeFragment extends Fragment {

    public RecyclerView recyclerView;
    public Context context;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R_layout.fragment_layout, container, false);
    }

    public final void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R_id.recyclerView);
        // Forces the list visible regardless of the layout's initial visibility.
        recyclerView.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(d(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    public void onCategoryChanged(String category) {

    }

    public void loadHomeAds() {
        CategoryAdapter adapter = new CategoryAdapter(context, "Home");
        recyclerView.setAdapter(adapter);
    }

    /**
     * context and recyclerView are set before loadHomeAds, which uses both.
     */
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        context = d();
        setupRecyclerView(view);
        // No fragment arguments are read here; the category key is always "Home".
        loadHomeAds();

    }
}
