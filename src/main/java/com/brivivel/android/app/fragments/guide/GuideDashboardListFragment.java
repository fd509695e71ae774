/*
 * The guide's home screen in list form (appearance.homeType "list"): the app config's features one
 * per row, each with its icon and name.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivivel.android.app.R;

public class GuideDashboardListFragment extends GuideDashboardFragment {

    public static GuideDashboardListFragment newInstance() {
        return new GuideDashboardListFragment();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_item_dashboard_list;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }
}
