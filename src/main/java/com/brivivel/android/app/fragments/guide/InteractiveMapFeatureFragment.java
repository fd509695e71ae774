/*
 * Shows an event's interactive maps as tabbed pages and serves the speakers, sponsors, sessions
 * and exhibitors that those maps refer to. Once the view exists, the app config stream is
 * switch-mapped into a pair of config and per-schedule session filter. The filter comes from the
 * personal schedules dataset only when some schedule feature is personalized. Each pair rebuilds
 * itemsMap and reloads the pager with the maps of the feature named by featureId, sorted by
 * priority. Map pages then look up their items through getItemsById, which reads the map built
 * last.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class InteractiveMapFeatureFragment extends BaseAppFragment implements
        InteractiveMapFragment.ItemsByIdSource, AppStageInjectable {

    /**
     * Builds one map page per InteractiveMap. Because the adapter is state-based, pages away from
     * the current one can be destroyed and later rebuilt from the list.
     */
    private static class InteractiveMapPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private List<InteractiveMap> items;
        private final String defaultTitle;

        public InteractiveMapPagerAdapter(FragmentManager fragmentManager, String defaultTitle) {
            super(fragmentManager);
            this.defaultTitle = defaultTitle;
        }

        /**
         * Keeps the given list object itself rather than a copy, then notifies the pager so it
         * rebuilds its pages.
         */
        public void setItems(List<InteractiveMap> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            final InteractiveMap interactiveMap = items.get(position);
            return new InteractiveMapFragmentBuilder(interactiveMap)
                    .build();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            final String title = items.get(position).title;
            // An untitled map, such as one whose title is null or "", gets the no_name string
            // passed in at construction.
            return TextUtils.isEmpty(title) ? defaultTitle : title;
        }

        @Override
        public int getCount() {
            // Zero until setItems runs, so the pager can be attached in onViewCreated before any
            // maps have loaded.
            return items == null ? 0 : items.size();
        }
    }

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    private InteractiveMapPagerAdapter mPagerAdapter;

    HoustonProvider houstonProvider;
    PersonalSchedulesDataset personalSchedulesDataset;

    String featureId;
    String title;

    /**
     * Item lookup keyed by item id. Insertion order is kept, so multi-id lookups return items in
     * config order. fillItemsMap rebuilds it from scratch on every config or filter update.
     */
    private Map<String, Parcelable> itemsMap = new LinkedHashMap<>();

    @Override
    protected int getLayout() {
        return R.layout.pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);

        // Uses the child fragment manager because the map pages are nested inside this fragment.
        mPagerAdapter = new InteractiveMapPagerAdapter(getChildFragmentManager(),
                getString(R.string.no_name));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Tab colors follow the app colors and are applied again on every emission.
        addViewSubscription(houstonProvider.getApplicationColors()
                .subscribe(this::applyTabColors));

        // switchMap drops the previous config's personal-schedule stream when a new config
        // arrives. Results are delivered on the main thread because showItems touches views.
        addViewSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .switchMap(this::loadPersonalizedItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showItems));
    }

    // Action1
    final void applyTabColors(android.support.v4.util.Pair colors) {
        // colors.first is the bar background and colors.second the foreground. Selected and
        // unselected tab text share one color, so only the indicator marks the selected tab.
        mTabLayout.setBackgroundColor((Integer) colors.first);
        mTabLayout.setTabTextColors((Integer) colors.second, (Integer) colors.second);
        mTabLayout.setSelectedTabIndicatorColor((Integer) colors.second);
    }

    // Func1
    final Observable<Pair<AppStageConfig, Map<String, List<String>>>> loadPersonalizedItems(AppStageConfig config) {
        // exists emits a single Boolean, true as soon as any feature is a personalized schedule,
        // and that value picks where the filter comes from.
        return Observable.from(config.data.features)
                .exists(InteractiveMapFeatureFragment::isPersonalizedSchedule)
                .flatMap(hasPersonalizedSchedules -> fetchPersonalSchedules(config, hasPersonalizedSchedules));
    }

    // Func1
    static Boolean isPersonalizedSchedule(Feature feature) {
        return feature instanceof ScheduleFeature && ((ScheduleFeature) feature).isPersonalized();
    }

    // Func1
    final Observable<Pair<AppStageConfig, Map<String, List<String>>>> fetchPersonalSchedules(
            AppStageConfig config,
            Boolean hasPersonalizedSchedules
    ) {
        // With a personalized schedule, every dataset update re-emits the same config paired with
        // the new filter. Without one, a single pair with an empty filter is emitted.
        return hasPersonalizedSchedules
                ? personalSchedulesDataset.getUpdates().map(filter -> pairWithItems(config, filter))
                : Observable.just(Pair.create(config, Collections.<String, List<String>>emptyMap()));
    }

    // Func1
    static Pair<AppStageConfig, Map<String, List<String>>> pairWithItems(
            AppStageConfig config,
            Map<String, List<String>> filter
    ) {
        return Pair.create(config, filter);
    }

    // Action1
    final void showItems(Pair<AppStageConfig, Map<String, List<String>>> pair) {
        final AppStageConfig config = pair.first;
        final Map<String, List<String>> filter = pair.second;
        fillItemsMap(config, filter);
        final InteractiveMapFeature feature = ((InteractiveMapFeature) config.data.getFeatureById(featureId));
        if (feature != null && feature.maps != null && !feature.maps.isEmpty()) {
            final List<InteractiveMap> maps = feature.maps;
            // Sorts the feature's own maps list in place by priority, then hands that same list to
            // the adapter.
            Collections.sort(maps, new DataUtils.PriorityComparator());
            mPagerAdapter.setItems(maps);
            // Linking the tabs again after the items change makes them rebuild from the adapter's
            // current pages and titles.
            mTabLayout.setupWithViewPager(mViewPager);
        } else {
            // No matching feature, or a feature with no maps, shows the error state instead of an
            // empty pager.
            mProgressLayout.switchState(ProgressLayout.State.ERROR);
        }
    }

    private void fillItemsMap(AppStageConfig config, Map<String, List<String>> filter) {
        // Cleared first so that items dropped from the config do not linger between updates.
        itemsMap.clear();
        for (Feature feature : config.data.features) {
            if (feature instanceof SpeakersFeature) {
                for (Speaker speaker : ((SpeakersFeature) feature).getItems()) {
                    // Ids are shared across feature types. A later item with an id already present
                    // replaces the value but keeps the earlier position in iteration order.
                    itemsMap.put(speaker.id, speaker);
                }
            } else if (feature instanceof SponsorsFeature) {
                for (Sponsor sponsor : ((SponsorsFeature) feature).getItems()) {
                    itemsMap.put(sponsor.id, sponsor);
                }
            } else if (feature instanceof ScheduleFeature) {
                // a personalized schedule only contributes the sessions listed for it in the filter
                final boolean isPersonalizedSchedule = ((ScheduleFeature) feature).isPersonalized();
                // Skips a personalized schedule whose id has no entry in the filter, for example
                // when the filter is the empty map.
                if (isPersonalizedSchedule && (filter == null || !filter.containsKey(feature.id))) {
                    continue;
                }
                // Only consulted for personalized schedules; every other schedule adds all of its
                // bookmarkable sessions.
                final List<String> filteredIds = !isPersonalizedSchedule
                        ? Collections.<String>emptyList()
                        : Utils.emptyIfNull(filter.get(feature.id));
                for (Session session : ((ScheduleFeature) feature).getBookmarkableItems()) {
                    // Example: a filter {s1: [a, c]} for personalized schedule s1 with sessions a,
                    // b and c adds only a and c.
                    if (isPersonalizedSchedule && !filteredIds.contains(session.id)) {
                        continue;
                    }
                    itemsMap.put(session.id, session);
                }
            } else if (feature instanceof ExhibitorsFeature) {
                for (Exhibitor exhibitor : ((ExhibitorsFeature) feature).getItems()) {
                    itemsMap.put(exhibitor.id, exhibitor);
                }
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    /**
     * Resolves ids against the map built by the last showItems call. No ids gives an empty list.
     * One id gives a one-element list holding the lookup result, which is null if the id is
     * unknown. Several ids walk itemsMap, so results follow itemsMap order, unknown ids are
     * dropped and repeats collapse. Example: ids [c, a, c] with itemsMap order a, b, c returns [a,
     * c].
     */
    @Override
    public List<Parcelable> getItemsById(List<String> ids) {
        final List<Parcelable> result;
        if (ids.size() == 0) {
            result = Collections.emptyList();
        } else if (ids.size() == 1) {
            result = Collections.singletonList(itemsMap.get(ids.get(0)));
        } else {
            final Set<String> idSet = new HashSet<>(ids);
            final List<Parcelable> items = new ArrayList<>(ids.size());
            for (Map.Entry<String, Parcelable> itemEntry : itemsMap.entrySet()) {
                if (idSet.contains(itemEntry.getKey())) {
                    items.add(itemEntry.getValue());
                }
            }
            result = items;
        }

        return result;
    }
}
