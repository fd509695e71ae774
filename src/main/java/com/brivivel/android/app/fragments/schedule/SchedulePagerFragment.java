/*
 * Pages through the days of one schedule feature, one DayFragment per day, with a date tab strip,
 * a floating button leading to favorites and a filter menu item. After the view is created,
 * loadDays turns the application config into the feature and the days to show: all days, or for a
 * personalized feature only days with a session in the personal schedule. onDaysLoaded fills the
 * adapter, decides whether the button shows, sets a time-zone subtitle and picks the starting
 * page. Each page change is stored per feature with a day value, so a revisit on the same day
 * reopens that page. The adapter's data-set observer swaps the content and empty views and drives
 * the filter item through mFilterVisibilitySubject.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragmentBuilder;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.ScrollableContainer;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.SchedulePagerTabStripView;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * Main navigation component for Schedule feature
 * Contains collection of {@link DayFragment} and selector of date
 */
public class SchedulePagerFragment extends BaseAppFragment implements AppStageInjectable, SchedulePagerTabStripView.DateTitleAdapter {

    /**
     * Bundle key for the current page, written in onSaveInstanceState and read in onDaysLoaded
     * when state is restored.
     */
    public static final String SELECTED_PAGE = "selected_page";

    String featureId;

    String title;

    @BindView(R.id.feed_fab) FloatingActionButton mFab;
    @BindView(R.id.cont_content) View mContentView;
    @BindView(R.id.tabs) SchedulePagerTabStripView mTabs;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.vgroup_no_content) View mNoContentView;
    @BindColor(R.color.fab) int mFabColor;

    private DayPagerAdapter mAdapter;

    /**
     * Starts as true, so the filter item is visible until the adapter reports zero days; the menu
     * subscribes to it in onCreateOptionsMenu.
     */
    private final BehaviorSubject<Boolean> mFilterVisibilitySubject = BehaviorSubject.create(true);

    HoustonProvider houstonProvider;

    SharedPreferences preferences;
    PersonalSchedulesDataset personalSchedulesDataset;

    /**
     * Preference keys are built with featureId appended, so each schedule feature remembers its
     * own page.
     */
    private String lastDayOfVisitKey;
    /**
     * Saved with every page change and compared in onDaysLoaded with the saved value; the saved
     * page is reused only while the two match.
     */
    private int todayDayOfYear;
    private String lastVisitedDayKey;

    @Override
    protected int getLayoutId() {
        return R.layout.schedule_pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mAdapter = new DayPagerAdapter(getChildFragmentManager(), featureId, Collections.emptyList());
        // Runs on every notifyDataSetChanged, including the one from setDays. With at least one
        // day the pager shows and the filter is enabled; with none the empty view shows and the
        // filter item is hidden.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (mAdapter.getCount() > 0) {
                    mContentView.setVisibility(View.VISIBLE);
                    mNoContentView.setVisibility(View.GONE);
                    setFilterVisible(true);
                } else {
                    mContentView.setVisibility(View.GONE);
                    mNoContentView.setVisibility(View.VISIBLE);
                    setFilterVisible(false);
                }
            }
        });

        // let's see what day it was when visitor open schedule feature
        lastDayOfVisitKey = "LAST_DAY_I_LOOKED_AT_" + featureId;
        lastVisitedDayKey = "LAST_VISITED_DAT_AT_" + featureId;
        todayDayOfYear = org.threeten.bp.LocalDate.now().getDayOfYear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabs.setDateTitleAdapter(this);
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.normal_margin));
        mViewPager.setOffscreenPageLimit(3);
        // Starts hidden without animation; onDaysLoaded decides whether it is shown.
        mFab.hide(false);
        Utils.setFabColor(mFab, mFabColor);
        mViewPager.setAdapter(mAdapter);
        mTabs.setViewPager(mViewPager);

        // Created here but attached only in onDaysLoaded when the button is enabled, so swiping to
        // another day brings back a button that scrolling had hidden.
        ViewPager.SimpleOnPageChangeListener pageSelectedListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFAB(true);
            }
        };

        // Records the page and the day value on every page change, so a later visit on the same
        // day can reopen this page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                timber.log.Timber.d("saving");
                preferences.edit()
                           .putInt(lastDayOfVisitKey, todayDayOfYear)
                           .putInt(lastVisitedDayKey, position)
                           .apply();
            }
        });

        // setup chains of data from server:
        // 1. loading app config
        // 2. loading personalized schedule if feature is personalized
        // 3. loading list of days
        // each next step only works if previous steps are done successfully

        unsubscribeOnDestroyView(houstonProvider.getApplicationConfig()
                         .switchMap(this::loadDays)
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(days -> onDaysLoaded(pageSelectedListener, savedInstanceState, days),
                                 error -> timber.log.Timber.e(error, "schedule days not loaded")));
    }

    /**
     * The cast assumes featureId names a ScheduleFeature. For a personalized feature, each
     * personal-schedule update is narrowed to this feature's entry, run through filterDays and
     * paired with the feature. Otherwise the full day list is emitted once.
     */
    private Observable<Pair<ScheduleFeature, List<Day>>> loadDays(AppStageConfig appStage) {
        final ScheduleFeature feature = (ScheduleFeature) appStage.data.getFeatureById(featureId);
        if (feature.isPersonalized()) {
            return personalSchedulesDataset.getUpdates() // load personalized schedule of feature
                                           .map(this::getFeatureList)
                                           .flatMap(days -> SchedulePagerFragment.filterDays(feature, days))
                                           .map(days -> Pair.create(feature, days));
        } else {
            return Observable.just(Pair.create(feature, feature.days)); // all schedule
        }
    }

    /**
     * The dataset map is keyed by feature id; a missing key gives null, which hasSessionIn treats
     * as no sessions.
     */
    List getFeatureList(Map map) {
        return (List) map.get(featureId);
    }

    /**
     * Keeps, in their original order, the feature's days that contain at least one listed session;
     * a null or empty list drops every day.
     */
    static Observable<List<Day>> filterDays(ScheduleFeature feature, final List sessions) {
        return Observable.from(feature.days)
                .filter(day -> SchedulePagerFragment.hasSessionIn(sessions, day))
                .toList();
    }

    /**
     * List elements are compared with session ids, so the list must hold ids. Example: ["s2"]
     * against a day holding s1 and s2 returns true on s2.
     */
    static Boolean hasSessionIn(final List sessions, Day day) {
        if (sessions != null && !sessions.isEmpty()) for (Session session : day.sessions) {
            if (sessions.contains(session.id)) {
                return true;
            }
        }
        return false;
    }

    void onDaysLoaded(ViewPager.SimpleOnPageChangeListener pageListener, Bundle savedInstanceState, Pair<ScheduleFeature, List<Day>> pair) {
        final ScheduleFeature feature = pair.first;
        final List<Day> days = new ArrayList<>(pair.second);

        // The month display on the tab strip is decided from the first and last day's dates; with
        // no days it is left as it was.
        if (!days.isEmpty()) {
            org.threeten.bp.Period interval = org.threeten.bp.Period.between(days.get(0).date, days.get(days.size() - 1).date);
            mTabs.showMonths(interval.getMonths() > 0);
            mTabs.requestLayout();
            mTabs.invalidate();
        }

        mAdapter.setDays(days);

        // When the button is disabled or the feature is personalized, the button and its page
        // listener are removed. Otherwise the button follows the current page's scroll direction.
        if (isFabDisabled() || feature.isPersonalized()) {
            mFab.hide(true);
            mViewPager.removeOnPageChangeListener(pageListener);
        } else {
            mFab.show(true);
            mViewPager.addOnPageChangeListener(pageListener);
            unsubscribeOnDestroyView(mAdapter.getScrollableContainerUpdates()
                      .filter(RxUtils.notNull)
                      .switchMap(ScrollableContainer::getDirectionUpdates)
                      .subscribe(this::onScrollDirectionChanged));
        }

        // If the time zone cannot be resolved from the feature settings, it falls back to "UTC".
        org.threeten.bp.ZoneId timeZone = Utils.errorSafeResult(() -> getTimeZone(feature), org.threeten.bp.ZoneId.of("UTC"));
        org.threeten.bp.ZoneId defaultTimeZone = org.threeten.bp.ZoneId.systemDefault();
        org.threeten.bp.LocalDateTime now = org.threeten.bp.LocalDateTime.now();
        org.threeten.bp.ZoneOffset festivalTimeZoneNow = now.atZone(timeZone)
                                            .getOffset();
        org.threeten.bp.ZoneOffset defaultTimeZoneNow = now.atZone(defaultTimeZone)
                                           .getOffset();

        // The subtitle is set only when the values derived from the same instant for the feature's
        // zone and the device's zone differ; onDestroyView clears it.
        if(!defaultTimeZoneNow.equals(festivalTimeZoneNow)){
            String festivalTimeZone = getString(R.string.timzeone_s,
                    timeZone.getId(),
                    festivalTimeZoneNow.getTotalSeconds() == 0 ? "" : festivalTimeZoneNow.getId());
            getBaseActivity().getToolbar()
                             .setSubtitle(festivalTimeZone);
        }

        // restore the page last opened today, otherwise pick a page by today's date
        if (savedInstanceState == null) {
            // When the saved day value equals this one, the saved page is reopened if it is still
            // in range; for example, a saved 4 with only 3 days leaves the pager where it is.
            if (preferences.getInt(lastDayOfVisitKey, -1) == todayDayOfYear) {
                timber.log.Timber.d("today is the same day, loading last opened schedule day");
                int lastVisitedDay = preferences.getInt(lastVisitedDayKey, -1);
                timber.log.Timber.d("last visited day is %d", lastVisitedDay);
                if (lastVisitedDay != -1 && lastVisitedDay < mAdapter.getCount()) {
                    mViewPager.setCurrentItem(lastVisitedDay, false);
                }
            } else {
                // Otherwise, if the check against the last day's date passes, the loop picks the
                // closest index that also passes the per-day comparison, with ties going to the
                // earliest. If the check fails, the last page is chosen, or page 0 when there are
                // no days.
                int pageIndex = 0;
                org.threeten.bp.LocalDate today = org.threeten.bp.LocalDate.now(timeZone);
                if (days.size() > 0 && today.isBefore(days.get(days.size() - 1).date)) {
                    int minDistance = Integer.MAX_VALUE;
                    for (int i = 0; i < days.size(); i++) {
                        Day day = days.get(i);
                        final org.threeten.bp.LocalDate date = day.date;
                        int distance = Math.abs(org.threeten.bp.Period.between(today, date).getDays());
                        if (distance < minDistance && date.compareTo(today) >= 0) {
                            minDistance = distance;
                            pageIndex = i;
                        }
                    }
                    // set page which nearest to today
                    mViewPager.setCurrentItem(pageIndex);
                } else {
                    mViewPager.setCurrentItem(days.size() > 0 ? days.size() - 1 : pageIndex);
                }
            }
        } else {
            // A saved page beyond the current day count is ignored, for example when the list has
            // shrunk.
            final int selectedPage = savedInstanceState.getInt(SELECTED_PAGE);
            if (selectedPage < mAdapter.getCount()) {
                mViewPager.setCurrentItem(selectedPage, false);
            }
        }
    }

    void onScrollDirectionChanged(ScrollableContainer.Direction direction) {
        // Hides the button while content scrolls up; any other direction shows it.
        showFAB(!ScrollableContainer.Direction.UP.equals(direction));
    }

    static org.threeten.bp.ZoneId getTimeZone(ScheduleFeature feature) {
        return org.threeten.bp.ZoneId.of(feature.settings.timeZone);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_PAGE, mViewPager.getCurrentItem());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the time-zone subtitle set in onDaysLoaded so it does not stay on the shared
        // toolbar.
        getBaseActivity().getToolbar().setSubtitle(null);
    }

    private void showFAB(boolean isVisible) {
        if (isVisible) {
            mFab.show(true);
        } else {
            mFab.hide(true);
        }
    }

    private void setFilterVisible(boolean visible) {
        mFilterVisibilitySubject.onNext(visible);
    }

    @Override
    public org.threeten.bp.LocalDate getPageDate(int position) {
        // Reads the adapter's current list, so position must be below getCount.
        return mAdapter.days.get(position).date;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @OnClick(R.id.feed_fab)
    protected void onMyScheduleFabClick() {
        getBaseActivity().switchContent(FavoritesNotesPagerFragment.newInstance(getBaseActivity(), featureId));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_filter, menu);

        MenuItem item = menu.findItem(R.id.menu_filter);
        // Applies the saved colors immediately and again whenever getApplicationColors emits;
        // icons and subtitle text use the second color.
        setupToolbar(menu, houstonProvider.getSavedApplicationColors().toBlocking().first());
        // The filter item's visibility follows mFilterVisibilitySubject, which the data-set
        // observer updates.
        unsubscribeOnDestroyView(mFilterVisibilitySubject.asObservable().subscribe(item::setVisible));
        unsubscribeOnDestroyView(houstonProvider.getApplicationColors()
                         .subscribe(colors -> onToolbarColorsChanged(menu, colors)));
    }

    void onToolbarColorsChanged(Menu menu, android.support.v4.util.Pair<Integer, Integer> colors) {
        setupToolbar(menu, colors);
    }

    private void setupToolbar(Menu menu, android.support.v4.util.Pair<Integer, Integer> colors) {
        MenuTint.colorIcons(getBaseActivity(), menu, colors.second);
        getBaseActivity().getToolbar()
                         .setSubtitleTextColor(colors.second);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                Fragment frag = new ScheduleFilteredListFragmentBuilder(featureId).build();
                getBaseActivity().switchContent(frag);
                break;
        }
        // Every item, including the filter, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    String getTitleFromArguments() {
        return getArguments().getString("title");
    }

    @Override
    public String getTitle(Context context) {
        return Utils.nullSafe(this::getTitleFromArguments);
    }

    /**
     * Creates a new DayFragment for each position from the day's id, the feature id and the
     * position. It also publishes the current page so the button can track scrolling.
     */
    private static class DayPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private String featureId;

        private List<Day> days;
        private BehaviorSubject<ScrollableContainer> scrollableContainerSubject = BehaviorSubject.create();

        private DayPagerAdapter(FragmentManager fragmentManager, String featureId, List<Day> days) {
            super(fragmentManager);
            this.featureId = featureId;
            this.days = new ArrayList<>(days);
        }

        @Override
        public Fragment getItem(int position) {
            return new DayFragmentBuilder(days.get(position).id, featureId, position).build();
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE for every page makes the pager rebuild all pages after setDays instead
            // of keeping fragments made for an older day list.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The current page is cast to ScrollableContainer, so every page must implement it;
            // each change is published for the button's scroll tracking.
            scrollableContainerSubject.onNext((ScrollableContainer) object);
        }

        public void setDays(List<Day> days) {
            // The list is copied before notifyDataSetChanged fires the observer registered in
            // SchedulePagerFragment.onCreate.
            this.days = new ArrayList<>(days);
            notifyDataSetChanged();
        }

        public Observable<ScrollableContainer> getScrollableContainerUpdates() {
            return scrollableContainerSubject.asObservable();
        }
    }
}
