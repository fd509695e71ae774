/*
 * The guide's home screen (GuideActivity opens it): a grid of the app config's features, each with
 * its icon and name, shown again on each config update. Tapping a feature opens its screen.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.maps.MapFeatureFragmentBuilder;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragmentBuilder;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttnedeeFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Shows the app config's features in a RecyclerView and opens a feature's screen on tap.
 * onViewCreated builds the adapter, then subscribes to the config; each emitted config replaces
 * the adapter's items through showFeatures, and a tap reaches openFeature, which asks
 * createFeatureFragment for a screen and switches to it. Subclasses change only the cell layout
 * and layout manager.
 */
public class GuideDashboardFragment extends BaseAppFragment {

    /**
     * The timeline type, matched in createFeatureFragment beside the types the feature classes
     * define.
     */
    private static final String TIMELINE_TYPE = "feature-timeline";

    /**
     * Looked up by id in onViewCreated, so both are null until the view exists.
     */
    RecyclerView mRecyclerView;
    TextView mEmptyTextView;

    /**
     * Set in onViewCreated before the config subscription starts, so every config the subscription
     * delivers finds it set.
     */
    private FeaturesAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_list;
    }

    /**
     * The layout of one feature cell.
     */
    protected int getItemLayoutId() {
        return R.layout.adapter_item_dashboard_grid;
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Three cells per row; subclasses can return a different layout manager.
        return new GridLayoutManager(context, 3);
    }

    /**
     * The home screen is titled with the app's name, also when it is come back to.
     */
    @Override
    public String getTitle(Context context) {
        return new AppMetadataHelper(context).getApplicationName();
    }

    /**
     * The home screen has nothing to go back to.
     */
    @Override
    protected boolean hasNavigationUp() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        adapter = new FeaturesAdapter(getItemLayoutId(), this::openFeature);
        mRecyclerView.setLayoutManager(createLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Observed on the main thread because showFeatures touches views; an error is only logged,
        // and the grid keeps what it last showed.
        addViewSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFeatures,
                        e -> timber.log.Timber.w(e, "Can not load the features")));
    }

    /**
     * Null entries are skipped so onBindViewHolder never reads a null Feature; with features
     * [schedule, null, map] the grid gets two cells and the empty text is hidden.
     */
    final void showFeatures(AppStageConfig config) {
        final List<Feature> features = new ArrayList<>();
        for (Feature feature : Utils.emptyIfNull(config.data.features)) {
            if (feature != null) {
                features.add(feature);
            }
        }
        adapter.setItems(features);
        // The text is set on every update and shown only when no feature is left, e.g. when every
        // entry was null.
        mEmptyTextView.setText(R.string.no_content);
        mEmptyTextView.setVisibility(features.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void openFeature(Feature feature) {
        final BaseAppFragment fragment = createFeatureFragment(feature, getActivity());
        // An unknown type yields null; the user gets a short toast and the current screen stays.
        if (fragment == null) {
            Toast.makeText(getActivity(), R.string.feature_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        getBaseActivity().switchContent(fragment, Source.FRAGMENT, true);
    }

    /**
     * The screen of a feature, by its type; null for a type that has no screen.
     */
    public static BaseAppFragment createFeatureFragment(Feature feature, Context context) {
        // A null type is turned into a string first, since switching on a null String throws a
        // NullPointerException.
        final String type = feature.type == null ? "" : feature.type;
        switch (type) {
            case TIMELINE_TYPE:
                return TimeLineFragment.newInstance();
            case FakeAttnedeeFeature.TYPE:
                return AttendeeFragment.newInstance();
            case ScheduleFeature.TYPE:
                return new SchedulePagerFragmentBuilder(feature.id, feature.name).build();
            case MapFeature.TYPE:
                return new MapFeatureFragmentBuilder(feature.id, feature.name).build();
            case InteractiveMapFeature.TYPE:
                return new InteractiveMapFeatureFragmentBuilder(feature.id, feature.name).build();
            case NewsFeature.TYPE:
            // News and Twitter share the pager screen and the three list types share
            // ListFeatureFragment; each receives the feature itself.
            case TwitterFeature.TYPE:
                return AbstractFeatureFragment.create(feature, PagerFragment.class, context);
            case SpeakersFeature.TYPE:
            case SponsorsFeature.TYPE:
            case ExhibitorsFeature.TYPE:
                return AbstractFeatureFragment.create(feature, ListFeatureFragment.class, context);
            default:
                return null;
        }
    }

    /**
     * The icon name of a feature: its type without the "feature-" prefix, e.g. "schedule".
     */
    static String iconOf(Feature feature) {
        final String type = feature.type == null ? "" : feature.type;
        // With type "feature-map" the 8-character prefix is cut, giving "map"; a type without the
        // prefix, or a null type, is returned as the string it became above.
        return type.startsWith("feature-") ? type.substring("feature-".length()) : type;
    }

    static class FeaturesAdapter extends RecyclerView.Adapter<FeatureViewHolder> {
        private final int itemLayoutId;
        private final Action1<Feature> clickListener;
        private List<Feature> items = new ArrayList<>();

        FeaturesAdapter(int itemLayoutId, Action1<Feature> clickListener) {
            this.itemLayoutId = itemLayoutId;
            this.clickListener = clickListener;
        }

        void setItems(List<Feature> items) {
            // The given list is kept as is and every cell is redrawn; showFeatures passes a fresh
            // list on each update.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeatureViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(itemLayoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(FeatureViewHolder holder, int position) {
            final Feature feature = items.get(position);
            final Context context = holder.itemView.getContext();
            holder.name.setText(feature.name);
            holder.icon.setImageResource(FeaturesUtils.getIconResource(context, iconOf(feature)));
            // Set again on each bind with this position's Feature, so a recycled cell opens the
            // feature it now shows.
            holder.itemView.setOnClickListener(v -> clickListener.call(feature));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class FeatureViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        FeatureViewHolder(View itemView) {
            super(itemView);
            // Every cell layout needs ids icon and name; if either is missing, findViewById gives
            // null and onBindViewHolder throws a NullPointerException.
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
