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

import c.d.a.R_id;
import c.d.a.R_layout;
import c.d.a.j.CategoryAdapter;
import app.util.AppConfig;

/**
 * Lists the items of one category, taken from the "id" argument, in a single-column grid.
 */
public class AdListFragment extends Fragment {
    public String categoryId;
    public RecyclerView recyclerView;
    public Context context;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R_layout.fragment_layout, container, false);
    }

    public final void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R_id.recyclerView);
        // A span count of 1 gives one item per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(d(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        Log.e("id", "id" + AppConfig.currentScreen);
    }

    public void onCategoryChanged(String category) {

    }

    public void setupAdapter() {
        // Requires the fragment arguments to be set with an "id" string before the view is
        // created.
        categoryId = i().getString("id");
        CategoryAdapter adapter = new CategoryAdapter(context, categoryId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        context = d();
        setupRecyclerView(view);
        setupAdapter();
        onViewsReady();
    }

    public final void onViewsReady() {

    }
}
