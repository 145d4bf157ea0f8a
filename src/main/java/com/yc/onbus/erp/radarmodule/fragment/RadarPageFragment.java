package com.yc.onbus.erp.radarmodule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;

/**
 * One page of the radar screens. The radar module shows static data only (no server calls): a
 * page has its title and a list, which each page fills from its own adapter; an empty list shows
 * 暂无数据.
 */
public abstract class RadarPageFragment extends Fragment {

    protected RecyclerView listView;
    protected TextView emptyView;

    /** The title shown at the top of the page. */
    protected abstract String getPageTitle();

    /** The adapter of the page's list, or null for a page without one. */
    @Nullable
    protected abstract RecyclerView.Adapter<?> createAdapter();

    /** The page's layout, with its title, empty text and list. */
    protected int getLayoutId() {
        return R.layout.fragment_radar_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ((TextView) view.findViewById(R.id.radar_page_title)).setText(getPageTitle());
        listView = view.findViewById(R.id.radar_page_list);
        emptyView = view.findViewById(R.id.radar_page_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.Adapter<?> adapter = createAdapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
