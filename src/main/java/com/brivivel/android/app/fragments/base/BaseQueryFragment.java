/*
 * Base of the guide's query screens (a news feed, a Twitter search): a pull-to-refresh list with a
 * progress state. Its arguments, keyed "BaseQueryFragment.PARAM_<NAME>": ARG (the feed URL or the
 * search text), and the feature's ICON, FEATURE_NAME, TYPE and ID. onQuerySelected reports the
 * query when its screen is picked.
 */
package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.widget.ProgressLayout;

public abstract class BaseQueryFragment extends BaseAppFragment {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ProgressLayout mProgressLayout;
    protected ListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mListView = (ListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSwipeRefreshLayout = null;
        mProgressLayout = null;
        mListView = null;
    }

    public abstract void onQuerySelected(KeenHelper keenHelper, String query);
}
