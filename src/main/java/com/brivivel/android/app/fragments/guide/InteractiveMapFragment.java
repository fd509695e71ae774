/*
 * One page of an interactive maps feature (InteractiveMapFeatureFragment): the map named by its
 * interactiveMap argument (InteractiveMapFragmentBuilder). The parent feature screen is the
 * ItemsByIdSource that resolves the guide items (speakers, sponsors, sessions, exhibitors) a map
 * points at by their ids.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.items.InteractiveMap;

import java.util.List;

public class InteractiveMapFragment extends BaseAppFragment {

    /**
     * Resolves guide items by id; ids it does not know are left out.
     */
    public interface ItemsByIdSource {
        List<Parcelable> getItemsById(List<String> ids);
    }

    InteractiveMap interactiveMap;

    @Override
    protected int getLayout() {
        return R.layout.fragment_interactive_map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView titleView = (TextView) view.findViewById(R.id.map_title);
        final String title = interactiveMap == null ? null : interactiveMap.title;
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.no_name) : title);
    }
}
