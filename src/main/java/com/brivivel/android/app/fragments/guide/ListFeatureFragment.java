/*
 * A list feature of the guide (speakers, sponsors or exhibitors): the feature's items in sections
 * by first letter, each with its bookmark button, narrowed by the search typed in the toolbar. The
 * base gives the sticky section header, the empty state, the bookmarks button and the pull to
 * refresh.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.BaseGuideSectionedAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The feature type is left as Feature, but onFeatureReady casts it to HasItems. Any feature shown
 * here must implement HasItems, or the cast throws.
 */
public class ListFeatureFragment extends AbstractFeatureFragment<Feature> {

    RecyclerView mRecyclerView;

    @SuppressWarnings("rawtypes")
    private BaseGuideSectionedAdapter adapter;
    /**
     * Starts empty, so showItems has a list to filter before the first feature arrives.
     */
    private List<? extends SearchableItem> items = Collections.emptyList();

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view is looked up before super.onViewCreated, so it is already set for whatever the
        // base class does in that call.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        super.onViewCreated(view, savedInstanceState);
        // Each query emitted by searchObs re-filters the last items received.
        addViewSubscription(searchObs.subscribe(this::showItems));
    }

    @Override
    protected void onFeatureReady(Feature feature, AppStageConfig config) {
        // The adapter is made once per view, and later feature updates only replace its items. The
        // adapter kind is chosen by feature type: SpeakersFeature gives speakers, SponsorsFeature
        // gives sponsors, and anything else gives exhibitors.
        if (mRecyclerView.getAdapter() == null) {
            adapter = feature instanceof SpeakersFeature ? new SpeakersAdapter(getActivity(), bookmarkController)
                    : feature instanceof SponsorsFeature ? new SponsorsAdapter(getActivity(), bookmarkController)
                    : new ExhibitorsAdapter(getActivity(), bookmarkController);
            // The observer is registered before the adapter is attached and filled, so it sees the
            // first setItems too.
            adapter.registerAdapterDataObserver(createEmptyStateObserver(adapter));
            mRecyclerView.setLayoutManager(getStickyHeaderLayoutManager(mRecyclerView, adapter));
            mRecyclerView.setAdapter(adapter);
        }
        // The new items are stored before filtering, so the query below applies to this feature's
        // list.
        items = Utils.emptyIfNull(((HasItems<?>) feature).getItems());
        // Reapplies the query held by searchQuerySubject, so a feature update keeps the user's
        // current filter.
        showItems(searchQuerySubject.getValue());
    }

    /**
     * The items that match the query (all of them for no query).
     */
    @SuppressWarnings("unchecked")
    final void showItems(String query) {
        // A query that arrives before the first feature is dropped; onFeatureReady applies the
        // current query once the adapter exists.
        if (adapter == null) {
            return;
        }
        final List<SearchableItem> shown = new ArrayList<>();
        for (SearchableItem item : items) {
            // A null query keeps every item. An empty string goes to Utils.match like any other
            // query, so the result depends on that method.
            if (query == null || Utils.match(query, item)) {
                shown.add(item);
            }
        }
        adapter.setItems(shown);
    }
}
