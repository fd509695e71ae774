/*
 * Place search in one map feature (opened from MapFeatureFragment's filter item): the feature's
 * places whose name matches the query typed in the toolbar's search; all of them while the query
 * is empty.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Feeds one map feature's places to FilteredListFragment, listing each place that Utils.match
 * accepts for the query.
 */
public class MapsFilteredListFragment extends FilteredListFragment<Place, PlacesAdapter> {

    /**
     * Set from the "featureId" argument by MapsFilteredListFragmentBuilder.injectArguments;
     * placesOf and what() both read it.
     */
    String featureId;

    BookmarkController bookmarkController;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty and is created before the base onViewCreated puts it on the RecyclerView;
        // the places arrive later through setItems.
        adapter = new PlacesAdapter(getActivity(), bookmarkController, new ArrayList<Place>());
    }

    @Override
    void setItems(List<Place> places) {
        adapter.setItems(places);
    }

    @Override
    Observable<List<Place>> items() {
        // Each new app config is mapped to this feature's places, so the list follows config
        // changes while the query stays the same.
        return getBaseActivity().getHoustonProvider().getApplicationConfig().map(this::placesOf);
    }

    final List<Place> placesOf(AppStageConfig config) {
        // A feature found under this id that is not a MapFeature makes the cast throw a
        // ClassCastException, which ends the stream at the base's error logger.
        final MapFeature feature = (MapFeature) config.data.getFeatureById(featureId);
        // An unknown id yields an empty list, which leaves the no_content placeholder showing
        // while the query is null.
        return feature == null ? new ArrayList<Place>() : Utils.emptyIfNull(feature.getItems());
    }

    @Override
    boolean shows(Place place, String query) {
        // With a null query, every place is listed.
        return query == null || Utils.match(query, place);
    }

    @Override
    int emptyTextId() {
        return R.string.no_content;
    }

    @Override
    String what() {
        // With a featureId of abc, a failure is logged as "Can not load the places of abc".
        return "places of " + featureId;
    }
}
