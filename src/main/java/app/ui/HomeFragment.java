/*
 * Single-column list screen like AdListFragment, but with the category fixed to "Home", so it
 * needs no arguments. onViewCreated stores the context, binds and shows the RecyclerView, then
 * attaches a CategoryAdapter, which depends on both being set first.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.pattern.time.password.lock.screen.R;
import app.list.adapter.CategoryAdapter;

public class HomeFragment extends Fragment {

    public RecyclerView recyclerView;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout, container, false);
    }

    public final void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Set visible explicitly, so the list shows whatever visibility the shared fragment_layout
        // gives the view.
        recyclerView.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onCategoryChanged(String category) {

    }

    public void loadHomeAds() {
        // The fixed "Home" key takes the place of the argument id that AdListFragment reads.
        CategoryAdapter adapter = new CategoryAdapter(context, "Home");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        setupRecyclerView(view);
        loadHomeAds();

    }
}
