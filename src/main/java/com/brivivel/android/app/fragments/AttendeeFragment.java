/*
 * Shows the event's attendees in a RecyclerView, filtered and sorted, and keeps that list in step
 * with several reactive sources. Attendees from the data facade lose any entry with an empty badge
 * name or a ban. They are then joined with the latest hub settings and with the sort index stored
 * in shared preferences. Each joined emission either shows the empty state, resets an unavailable
 * sort to NAME, or hands sorted rows to the adapter and lays out the sticky header. The adapter
 * and the raw attendee stream are made in onCreate, while the main subscriptions are built in
 * onViewCreated once views are bound; the sort dialog, the swipe refresh and the points hint write
 * or reload the same preferences and datasets that those subscriptions read.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.SingleChoiceTextViewAdapter;
import com.brivivel.android.app.adapters.attendee.AttendeeSorting;
import com.brivivel.android.app.adapters.scrollviewprovider.CustomScrollerViewProvider;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragmentBuilder;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.LeaderboardReactiveDataset;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.InformLayout;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.RatingDialog;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AttendeeFragment extends BaseAppFragment implements AppStageInjectable {
    /**
     * Preference key holding the ordinal of the chosen AttendeeSorting; it is read with default 0,
     * so with nothing stored the list sorts by the first declared constant.
     */
    private static final String SELECTED_ATTENDEE_FILTER = "selected_attendee_filter";
    /**
     * Preference key for whether the "how to earn points" hint may show; it is read with default
     * true and set to false once the user closes or taps the hint.
     */
    private static final String SHOW_RATING_INFORM_VIEW = "show_rating_inform_view";

    public static AttendeeFragment newInstance() {
        return new AttendeeFragment();
    }

    @Inject FlowUtils flowUtils;
    @Inject ReactiveDataFacade reactiveDataFacade;
    @Inject BookmarkController bookmarkController;
    @Inject BadgeTagsReactiveDataset badgeTagsDataset;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;
    @Inject LeaderboardReactiveDataset leaderboardDataset;
    @Inject SharedPreferences sharedPreferences;
    @Inject HoustonProvider houstonProvider;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.fast_scroller) FastScroller mFastScroller;
    @BindView(R.id.fab) FloatingActionButton mFab;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.sticky_layout) StickyHeaderLayout mStickyHeaderLayout;
    @BindColor(R.color.accent_secondary) int mSecondaryColor;
    @BindView(R.id.empty_container) View mEmptyContainer;
    @BindView(R.id.sign_up_container) LinearLayout mSignUpContainer;
    @BindView(R.id.no_profiles_text_view) TextView mNoProfilesTextView;
    @BindView(R.id.be_the_first_text_view) TextView mBeTheFirstAttendeeTextview;
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.progress_layout) ProgressLayout mProgressLayout;
    @BindView(R.id.lt_how_to_get_point) InformLayout howToGetPointsView;

    /**
     * Raw attendee stream taken from the facade in onCreate; it is filtered and subscribed to only
     * in onViewCreated.
     */
    private Observable<List<Attendee>> mAttendeeAllUpdates;
    private AttendeeAdapter mAttendeeAdapter;
    /**
     * Emits the stored sort index once at subscription and again on each preference update; the
     * list pipeline, the hint visibility and the sort dialog all read it.
     */
    private Observable<Integer> selectedAttendeeFilter;
    /**
     * Kept in a field because the dialog's click handler reads its own adapter back through it; it
     * is assigned when show() returns, before any click can arrive.
     */
    private MaterialDialog sortByDialog;

    /**
     * Kept in a field so the list pipeline can hide the fast-scroll bubble for rating order.
     */
    private CustomScrollerViewProvider scrollViewProvider = new CustomScrollerViewProvider();

    @Override
    public void injectMembers(AppStageComponent injector) {
        injector.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendee_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Row taps open the profile of the tapped attendee, looked up by its id.
        mAttendeeAdapter = new AttendeeAdapter(getBaseActivity(), bookmarkController);
        mAttendeeAdapter.setOnItemClickListener(v -> {
            getBaseActivity().switchContent(
                AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(v.id));
        });
        mAttendeeAllUpdates = reactiveDataFacade.getAttendeeAllUpdates();

        getBaseActivity().setupTitle(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Asks the facade to reload attendees on every start, so the stream subscribed in
        // onViewCreated can deliver fresh data.
        reactiveDataFacade.updateAttendeeAll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.setFabColor(mFab, mSecondaryColor);

        mFastScroller.setHandleColor(mSecondaryColor);
        mFastScroller.setBubbleColor(mSecondaryColor);

        // The spinner stays until the list pipeline delivers its first event, which switches the
        // layout to CONTENT.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new TwoWayDividerDecoration(
            getResources().getDrawable(R.drawable.divider_guide_section_header),
            getResources().getDrawable(R.drawable.divider_attendee_list),
            1)
        );
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setAdapter(mAttendeeAdapter);

        ((ViewGroup) mStickyHeaderLayout
            .findViewById(R.id.sticky_content))
            .addView(LayoutInflater.from(getContext()).inflate(R.layout.guide_section_header, null, false));

        mFastScroller.setRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Each scroll recomputes the sticky header from the adapter, so it tracks the
                // topmost visible section.
                mStickyHeaderLayout.doTheStickyThing(rv, mAttendeeAdapter);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mFastScroller.setViewProvider(scrollViewProvider);

        howToGetPointsView.setText(getString(R.string.see_how_to_earn_points));
        // Closing the hint writes false, which hides it for good through showRatingInformUpdates
        // below.
        howToGetPointsView.setOnCloseListener(() -> sharedPreferences.edit().putBoolean(SHOW_RATING_INFORM_VIEW, false).apply());

        // Keeps only attendees whose badge name is non-empty and who are not banned; for example,
        // five attendees with one banned and one nameless badge yield three.
        Observable<List<Attendee>> attendeeUpdates = mAttendeeAllUpdates
            .flatMap(attendees -> Observable.from(attendees)
                .filter(attendee -> !TextUtils.isEmpty(attendee.badge.attrs.name) &&
                    !attendee.isBanned())
                .toList());

        // startWith feeds the key once up front so the map reads the stored value at once; without
        // it, combineLatest below would wait for the first preference change.
        selectedAttendeeFilter = RxUtils.getSharedPrefUpdateObservable(sharedPreferences,
            SELECTED_ATTENDEE_FILTER)
            .startWith(SELECTED_ATTENDEE_FILTER)
            .map(s -> sharedPreferences.getInt(s, 0));

        // combineLatest emits only once attendees, hub settings and the sort index have each
        // emitted, then again on any change of the three. The flatMap drops precreated profiles
        // unless the hub shows them or the attendee is precreated-showable, and a null list passes
        // through unchanged. doOnEach swaps the spinner for content on every notification,
        // including an error.
        addViewSubscription(Observable.combineLatest(
            attendeeUpdates,
            hubSettingsDataset.getUpdates(),
            selectedAttendeeFilter,
            Triple::new
        )
            .flatMap(triple ->
                triple.first == null ?
                    Observable.just(triple) :
                    Observable.from(triple.first)
                        .filter(attendee -> triple.second.showPrecreatedProfiles || attendee.isPrecreatedShowable())
                        .toList()
                        .flatMap(attendees -> Observable.just(
                            new Triple<>(attendees, triple.second, triple.third)
                        ))
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEach(event -> mProgressLayout.switchState(ProgressLayout.State.CONTENT))
            .subscribe(attendeeHubSettingsTriple -> {
                timber.log.Timber.d("attendeeHubSettingsTriple = %s", attendeeHubSettingsTriple);
                List<Attendee> attendees = attendeeHubSettingsTriple.first;
                HubSettings hubSettings = attendeeHubSettingsTriple.second;
                Integer selectedSortingIndex = attendeeHubSettingsTriple.third;
                // A list that is null or empty after both filters shows the sign-up prompt in
                // place of the list and the sticky header.
                if (attendees == null || attendees.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mStickyHeaderLayout.setVisibility(View.GONE);
                    mEmptyContainer.setVisibility(View.VISIBLE);
                    mDivider.setVisibility(View.VISIBLE);
                    mSignUpContainer.setVisibility(View.VISIBLE);
                    mNoProfilesTextView.setText(R.string.no_people);
                    mBeTheFirstAttendeeTextview.setVisibility(View.VISIBLE);
                } else {
                    // The stored index is used as an ordinal into AttendeeSorting, so it is 0 when
                    // nothing has been stored.
                    final AttendeeSorting sorting = AttendeeSorting.values()[selectedSortingIndex];
                    // Rating needs the leaderboard turned on, and company needs company shown.
                    // Otherwise NAME's ordinal is stored and nothing is drawn on this emission,
                    // and the list waits until selectedAttendeeFilter emits again.
                    if ((sorting == AttendeeSorting.RATING && !hubSettings.showLeaderboard) ||
                        (sorting == AttendeeSorting.COMPANY && hubSettings.hideProfileCompany)) {

                        // the stored sorting is not available for this hub, fall back to sorting by name
                        sharedPreferences
                            .edit()
                            .putInt(SELECTED_ATTENDEE_FILTER, AttendeeSorting.NAME.ordinal())
                            .apply();

                    } else {
                        mAttendeeAdapter.setSorting(sorting);
                        mAttendeeAdapter.showLeaderboard(hubSettings.showLeaderboard);
                        mAttendeeAdapter.setItems(attendees);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mStickyHeaderLayout.setVisibility(sorting == AttendeeSorting.RATING ? View.GONE : View.VISIBLE);
                        // The first row lies below the header only while the header shows; a new
                        // order starts at its first row. The header's title follows the new rows
                        // once they are laid out.
                        final int top = sorting == AttendeeSorting.RATING ? 0 : getResources().getDimensionPixelSize(R.dimen.section_header_height);
                        // Only a change of padding resets the scroll. Switching from NAME to
                        // RATING moves the top padding from the header height to 0 and jumps to
                        // row 0, while a re-emission with the same order keeps the user's
                        // position.
                        if (mRecyclerView.getPaddingTop() != top) {
                            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), top,
                                mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
                            mRecyclerView.scrollToPosition(0);
                        }
                        final RecyclerView list = mRecyclerView;
                        final StickyHeaderLayout header = mStickyHeaderLayout;
                        list.post(() -> header.doTheStickyThing(list, mAttendeeAdapter));
                        mEmptyContainer.setVisibility(View.GONE);
                        // The fast-scroll bubble shows for every order except rating.
                        scrollViewProvider.setBubbleVisibility(sorting != AttendeeSorting.RATING);
                    }
                }
            }));

        // Leaderboard updates pass ratings to the adapter independently of the list pipeline.
        addViewSubscription(leaderboardDataset.getUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(leaderboards -> mAttendeeAdapter.setAttendiesRating(leaderboards))
        );

        mSwipeRefreshLayout.setProgressViewOffset(true, 0, Utils.dipToPixels(getBaseActivity(), 64));
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.appearance_light_blue,
            R.color.appearance_green,
            R.color.appearance_yellow,
            R.color.appearance_red);

        // A pull refreshes badge tags, hub settings, attendees and the leaderboard, but only the
        // attendee reload ends the spinner. materialize turns the first value, error or completion
        // into a notification and first takes that one, so the spinner also stops when the reload
        // fails or completes without a value.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            addSubscription(badgeTagsDataset.update().subscribe(RxUtils.nop()));
            addSubscription(hubSettingsDataset.update().subscribe(RxUtils.nop()));
            addViewSubscription(reactiveDataFacade.updateAttendeeAll()
                .observeOn(AndroidSchedulers.mainThread())
                .materialize()
                .first()
                .subscribe(__ -> mSwipeRefreshLayout.setRefreshing(false))
            );

            addViewSubscription(leaderboardDataset.update().subscribe(RxUtils.nop()));
        });

        // The default of true means the hint is allowed until the user dismisses it.
        Observable<Boolean> showRatingInformUpdates = RxUtils.getSharedPrefUpdateObservable(
            sharedPreferences,
            SHOW_RATING_INFORM_VIEW)
            .startWith(SHOW_RATING_INFORM_VIEW)
            .map(key -> sharedPreferences.getBoolean(key, true));

        // The hint shows only when all four hold: the leaderboard is on, rating order is chosen,
        // the hint has not been dismissed and leaderboard weights are present. Any one false hides
        // it.
        addViewSubscription(Observable
            .combineLatest(
                hubSettingsDataset.getUpdates(),
                selectedAttendeeFilter,
                showRatingInformUpdates,
                (hubSettings, sortingIndex, showRatingInform) -> {
                    AttendeeSorting sorting = AttendeeSorting.values()[sortingIndex];

                    return hubSettings.showLeaderboard &&
                        sorting == AttendeeSorting.RATING &&
                        showRatingInform &&
                        !hubSettings.areLeaderboardWeightsEmpty();
                })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(showRatingView -> {
                howToGetPointsView.setVisibility(showRatingView ? View.VISIBLE : View.GONE);
            })
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bookmarks may have changed on other screens, so they are reloaded and all rows are
        // redrawn on every resume.
        bookmarkController.updateBookmarks();
        mAttendeeAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.people);
    }

    @OnClick(R.id.sign_up_button)
    public void onSignUpClick() {
        // Opens each fragment the flow utility emits, switching to it on the main thread.
        addViewSubscription(
            flowUtils.loginOrCompleteProfileFragment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment -> {
                    getBaseActivity().switchContent(fragment, Source.FRAGMENT, false);
                })
        );
    }

    @OnClick(R.id.fab)
    public void onFavoritesClick() {
        getBaseActivity().switchContent(
            FavoritesNotesPagerFragment.newInstance(
                getBaseActivity(),
                "attendee"
            ));
    }

    @OnClick(R.id.lt_how_to_get_point)
    public void onHowToGetPointsViewClick() {
        // Tapping the hint dismisses it for good, the same write its close button makes, before
        // the dialog opens.
        sharedPreferences.edit().putBoolean(SHOW_RATING_INFORM_VIEW, false).apply();
        showHowToGetPointsDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sort_search_menu, menu);
        // Tints the icons at once with the saved colors, read synchronously, then tints them again
        // on each live colors emission; both use the pair's second value.
        MenuTint.colorIcons(getActivity(), menu, houstonProvider.getSavedApplicationColors().toBlocking().first().second);

        addViewSubscription(houstonProvider
            .getApplicationColors()
            .subscribe(colors -> MenuTint.colorIcons(getActivity(), menu, colors.second))
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the filter and sort items this fragment handles; any other item goes to
        // the superclass.
        boolean superHandled = true;
        if (item.getItemId() == R.id.menu_filter) {
            getBaseActivity().switchContent(new AttendeeFilteredListFragmentBuilder().build());

        } else if (item.getItemId() == R.id.sort_by) {
            showSortByDialog();

        } else {
            superHandled = super.onOptionsItemSelected(item);
        }

        return superHandled;
    }

    private void showSortByDialog() {
        // first() takes a single snapshot of hub settings and the sort index, so the dialog is
        // built once and does not rebuild on later changes.
        Observable.combineLatest(
            hubSettingsDataset.getUpdates(),
            selectedAttendeeFilter,
            Pair::new
        ).first().observeOn(AndroidSchedulers.mainThread())
            .subscribe(pair -> {
                HubSettings hubSettings = pair.first;
                int selectedSortingIndex = pair.second;
                AttendeeSorting selectedSorting = AttendeeSorting.values()[selectedSortingIndex];

                // The options are every AttendeeSorting constant except the last declared one. For
                // example, with five constants the first four are offered, minus RATING when the
                // leaderboard is off and minus COMPANY when the hub hides company.
                AttendeeSorting[] originalValues = Arrays.copyOfRange(AttendeeSorting.values(), 0,
                    AttendeeSorting.values().length - 1);

                List<AttendeeSorting> filteredValues = new ArrayList<>(Arrays.asList(originalValues));
                if (!hubSettings.showLeaderboard) {
                    filteredValues.remove(AttendeeSorting.RATING);
                }
                if (hubSettings.hideProfileCompany) {
                    filteredValues.remove(AttendeeSorting.COMPANY);
                }
                // indexOf gives -1 when the stored sorting is not among the offered options.
                int selectedIndex = filteredValues.indexOf(selectedSorting);

                sortByDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.sort_by)
                    .items(R.array.attendee_sort_by_array)
                    .adapter(new SingleChoiceTextViewAdapter<>(filteredValues,
                        sorting -> getString(sorting.stringResId),
                        i -> {
                            // The clicked position is mapped back through the dialog's own
                            // adapter, which holds the filtered list, so it names the right
                            // constant even after removals.
                            AttendeeSorting sorting =
                                ((SingleChoiceTextViewAdapter<AttendeeSorting>) sortByDialog.getRecyclerView().getAdapter())
                                    .getItem(i);
                            // The adapter is re-sorted at once, and the stored ordinal is what the
                            // list and hint pipelines read through selectedAttendeeFilter.
                            mAttendeeAdapter.setSorting(sorting);
                            sharedPreferences
                                .edit()
                                .putInt(SELECTED_ATTENDEE_FILTER, sorting.ordinal())
                                .apply();
                            sortByDialog.dismiss();
                        },
                        selectedIndex), null)
                    .show();
            });
    }

    private void showHowToGetPointsDialog() {
        // Uses the first available hub settings to fill the dialog with their leaderboard data.
        hubSettingsDataset.getUpdates()
            .first()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(hubSettings -> {
                new RatingDialog(getActivity(), hubSettings.leaderboard).show();
            });
    }
}
