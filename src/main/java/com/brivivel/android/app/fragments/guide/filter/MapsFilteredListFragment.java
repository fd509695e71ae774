/*
 * Place search in one map feature (opened from MapFeatureFragment's filter item): the feature's
 * places whose name matches the query typed in the toolbar's search; all of them while the query
 * is empty.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MapsFilteredListFragment extends SearchableFragment implements AppStageInjectable {

    String featureId;

    RecyclerView mRecyclerView;
    TextView mEmptyTextView;

    BookmarkController bookmarkController;

    private PlacesAdapter adapter;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.search);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
        adapter = new PlacesAdapter(getActivity(), bookmarkController, new ArrayList<Place>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        addViewSubscription(Observable.combineLatest(
                getBaseActivity().getHoustonProvider().getApplicationConfig().map(this::placesOf),
                searchObs,
                MapsFilteredListFragment::filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPlaces,
                        e -> timber.log.Timber.w(e, "Can not load the places of %s", featureId)));
    }

    final List<Place> placesOf(AppStageConfig config) {
        final MapFeature feature = (MapFeature) config.data.getFeatureById(featureId);
        return feature == null ? new ArrayList<Place>() : Utils.emptyIfNull(feature.getItems());
    }

    /**
     * The places matching the query (all of them for a null query), with the query.
     */
    static Pair<List<Place>, String> filter(List<Place> places, String query) {
        final List<Place> result = new ArrayList<>();
        for (Place place : places) {
            if (query == null || Utils.match(query, place)) {
                result.add(place);
            }
        }
        return Pair.create(result, query);
    }

    final void showPlaces(Pair<List<Place>, String> placesAndQuery) {
        adapter.setItems(placesAndQuery.first);
        if (placesAndQuery.second != null) {
            Utils.setEmptyPlaceholderForSearch(placesAndQuery.first.size(), placesAndQuery.second, mEmptyTextView);
        } else {
            mEmptyTextView.setText(R.string.no_content);
            mEmptyTextView.setVisibility(placesAndQuery.first.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
