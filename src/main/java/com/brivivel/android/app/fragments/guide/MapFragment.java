/*
 * The map page of a map feature (MapFeatureFragment, page 0): the feature's name and the places
 * marked on its map, from the app config, shown again on each config update.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;

import rx.android.schedulers.AndroidSchedulers;

/**
 * featureId comes from the arguments. The two text views are looked up in onViewCreated and
 * rewritten on each config emission.
 */
public class MapFragment extends BaseAppFragment {

    String featureId;

    TextView mNameTextView;
    TextView mPlacesTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNameTextView = (TextView) view.findViewById(R.id.name);
        mPlacesTextView = (TextView) view.findViewById(R.id.text);
        // observeOn moves delivery to the main thread because showMap writes to views. An error is
        // logged with the feature id and ends the subscription, so no further updates arrive.
        addViewSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMap,
                        e -> timber.log.Timber.w(e, "Can not load map %s", featureId)));
    }

    final void showMap(AppStageConfig config) {
        // The cast assumes the id names a MapFeature; a feature of another type with this id
        // throws ClassCastException.
        final MapFeature feature = (MapFeature) config.data.getFeatureById(featureId);
        // A missing feature shows no_content and clears the places, which also wipes what an
        // earlier config had shown.
        if (feature == null) {
            mNameTextView.setText(R.string.no_content);
            mPlacesTextView.setText(null);
            return;
        }
        mNameTextView.setText(feature.name);
        final StringBuilder places = new StringBuilder();
        // Null items leave the places text empty.
        if (feature.getItems() != null) {
            for (Place place : feature.getItems()) {
                // A newline goes before every place except the first. For example, [Hall A, empty
                // name, Lobby] shows three lines: Hall A, no_name, Lobby, with no trailing
                // newline.
                if (places.length() > 0) {
                    places.append('\n');
                }
                places.append(TextUtils.isEmpty(place.name) ? getString(R.string.no_name) : place.name);
            }
        }
        mPlacesTextView.setText(places);
    }
}
