/*
 * The list page of a map feature (MapFeatureFragment, page 1): the feature's places, from the app
 * config, shown again on each config update.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The adapter is created in onCreate and outlives the view. Each new view reattaches it, and every
 * config emission replaces its places and updates the empty text.
 */
public class MapListFragment extends BaseAppFragment implements AppStageInjectable {

    String featureId;

    RecyclerView mRecyclerView;
    TextView mEmptyTextView;

    /**
     * Must be injected before onCreate, which passes it to the adapter.
     */
    BookmarkController bookmarkController;

    /**
     * Created once in onCreate and reused by every view this fragment creates.
     */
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty list, so the recycler view has an adapter before any config
        // arrives.
        adapter = new PlacesAdapter(getActivity(), bookmarkController, new ArrayList<Place>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Delivered on the main thread because showPlaces writes to views. An error is logged with
        // the feature id and ends the updates.
        addViewSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPlaces,
                        e -> timber.log.Timber.w(e, "Can not load the places of %s", featureId)));
    }

    final void showPlaces(AppStageConfig config) {
        final MapFeature feature = (MapFeature) config.data.getFeatureById(featureId);
        // A missing feature and null items both give an empty list, so the checks below always get
        // a list.
        final List<Place> places = feature == null ? new ArrayList<Place>() : Utils.emptyIfNull(feature.getItems());
        adapter.setItems(places);
        // The text is set on every update, and it shows only with no places. A feature with 0
        // places shows no_content; one with 3 places hides it.
        mEmptyTextView.setText(R.string.no_content);
        mEmptyTextView.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
