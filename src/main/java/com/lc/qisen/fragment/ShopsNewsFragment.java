/*
 * Shows a vertical list backed by ShopsNewsAdapter. The adapter gets a fixed list of four empty
 * strings, so the list always has four rows and their look comes from the adapter alone. Nothing
 * is loaded from the network.
 */
package com.lc.qisen.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.ShopsNewsAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;

import java.util.ArrayList;
import java.util.List;

public class ShopsNewsFragment extends AppV4Fragment {
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private ShopsNewsAdapter adapter;
    private List<String> list = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.fragment_shops_news;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Four empty strings give the adapter four items; the text itself carries no content.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        adapter = new ShopsNewsAdapter(getContext(), list);
        // A single vertical column.
        LinearLayoutManager stringLayoutManager = new LinearLayoutManager(getContext());
        stringLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(stringLayoutManager);
        view_recycler.setAdapter(adapter);
    }
}
