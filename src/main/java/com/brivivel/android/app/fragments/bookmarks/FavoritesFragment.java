/*
 * The bookmarked items of the app stage: on one side the features with their number of
 * bookmarks ("all" first), on the other the bookmarked items of the selected feature, each with
 * its bookmark button. The bookmarks are the schedule items of the briefcase; the items come from
 * the config's features and the event's attendees.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseAdapter;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;
import com.brivivel.android.app.adapters.note.TagsAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttnedeeFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * AppStageInjectable, so BaseAppFragment.onAttach fills the fields below through injectMembers
 * before the view exists.
 */
public class FavoritesFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Id of the synthetic group that bookmarksByFeature puts first; showBookmarks labels it with
     * R.string.all instead of a feature name.
     */
    static final String ALL = "all";
    /**
     * The people's group: the id that the people screen asks to select.
     */
    static final String ATTENDEE = "attendee";
    /**
     * Read once in showBookmarks, then removed from the arguments.
     */
    private static final String PARAM_FEATURE_ID = "FavoritesFragment.PARAM_FEATURE_ID";

    /**
     * These four are package-private so that component.inject can set them.
     */
    HoustonProvider houstonProvider;
    BriefcaseHelper briefcaseHelper;
    ReactiveDataFacade facade;
    BookmarkController bookmarkController;

    @BindView(R.id.features_recycler_view)
    RecyclerView mFeaturesRecyclerView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text_view)
    TextView mEmptyTextView;

    private FeatureBriefcaseAdapter mFeaturesAdapter;
    /**
     * Created once per fragment instance and attached again to each new view in onViewCreated.
     */
    private final BookmarksAdapter mBookmarksAdapter = new BookmarksAdapter();
    /**
     * The bookmarked items by feature id; "all" holds every one.
     */
    private Map<String, List<Taggable>> mBookmarks = Collections.emptyMap();

    /**
     * featureId (may be null) is selected first.
     */
    public static FavoritesFragment newInstance(String featureId) {
        // A null featureId is stored as null, and showBookmarks then selects nothing up front.
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, featureId);
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        // Overrides getLayout directly, so the getLayoutId and getLayoutResId chain is never
        // consulted.
        return R.layout.fragment_favorites;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFeaturesAdapter = new FeatureBriefcaseAdapter(getBaseActivity());
        // A group tap reads the cached mBookmarks and does not rerun the streams below.
        mFeaturesAdapter.setBookmarksClickListener(group -> showGroup(group.featureId));
        mFeaturesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFeaturesRecyclerView.setAdapter(mFeaturesAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mBookmarksAdapter);

        // combineLatest waits for both sources. startWith makes features emit as soon as the
        // config arrives. For example, a config with no attendees yet gives featuresOf(config,
        // []), so the people group starts with no items. Null attendee lists are filtered out.
        final Observable<List<Feature>> features = Observable.combineLatest(
                houstonProvider.getApplicationConfig(),
                facade.getAttendeeAllUpdates().filter(RxUtils.notNull).startWith(new ArrayList<Attendee>()),
                this::featuresOf);
        // Regroups on every briefcase change and every features change. It observes on the main
        // thread because showBookmarks touches views. As a view subscription it ends in
        // onDestroyView, before the views are nulled. After an error is logged the stream ends, so
        // later bookmark changes are not shown.
        addViewSubscription(Observable.combineLatest(
                briefcaseHelper.getBriefcaseObservable().map(FavoritesFragment::bookmarkedIds),
                features,
                FavoritesFragment::bookmarksByFeature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBookmarks, e -> Timber.e(e, "bookmarks can not be shown")));
    }

    /**
     * Copies the config features when both data and its feature list are present. Otherwise the
     * list holds only the people feature, which is always added last.
     */
    List<Feature> featuresOf(AppStageConfig config, List<Attendee> attendees) {
        final List<Feature> features = new ArrayList<>();
        if (config.data != null && config.data.features != null) {
            features.addAll(config.data.features);
        }
        final FakeAttnedeeFeature people = new FakeAttnedeeFeature(attendees, getActivity());
        // The people group gets the ATTENDEE id, which is what a preset of "attendee" selects.
        people.id = ATTENDEE;
        people.name = getString(R.string.people);
        features.add(people);
        return features;
    }

    /**
     * Only ScheduleBriefcase entries that are not hidden count, and other objects are skipped. The
     * set drops duplicate ids: a visible A, a hidden A and a hidden B give {A}.
     */
    static Set<String> bookmarkedIds(List<Object> briefcase) {
        final Set<String> ids = new HashSet<>();
        for (Object item : briefcase) {
            if (item instanceof ScheduleBriefcase && !((ScheduleBriefcase) item).isBriefcaseHidden()) {
                ids.add(((ScheduleBriefcase) item).getItemId());
            }
        }
        return ids;
    }

    /**
     * The groups: "all", then each feature whose items can be bookmarked, in config order, each
     * with its bookmarked items.
     */
    static Map<Feature, List<Taggable>> bookmarksByFeature(Set<String> ids, List<Feature> features) {
        final Map<Feature, List<Taggable>> groups = new LinkedHashMap<>();
        // A fresh "all" feature is made on every call. Putting it first in the LinkedHashMap makes
        // it the first row.
        final Feature all = new Feature();
        all.id = ALL;
        final List<Taggable> allItems = new ArrayList<>();
        groups.put(all, allItems);
        for (Feature feature : features) {
            // Features that do not implement HasTaggableItems get no group at all. Null item lists
            // and null items are skipped.
            if (feature instanceof HasTaggableItems) {
                final List<Taggable> items = new ArrayList<>();
                final List<? extends Taggable> taggables = ((HasTaggableItems) feature).getTaggableItems();
                if (taggables != null) {
                    for (Taggable item : taggables) {
                        if (item != null && ids.contains(item.getId())) {
                            items.add(item);
                        }
                    }
                }
                // "all" is the concatenation of the groups. If an item is bookmarked in two
                // features, it appears twice: for ids {s1}, F1 holding s1 and s2 and F2 holding
                // s1, "all" gets [s1, s1].
                allItems.addAll(items);
                groups.put(feature, items);
            }
        }
        return groups;
    }

    void showBookmarks(Map<Feature, List<Taggable>> groups) {
        final List<FeatureBriefcaseGroup> rows = new ArrayList<>();
        final Map<String, List<Taggable>> bookmarks = new LinkedHashMap<>();
        for (Map.Entry<Feature, List<Taggable>> group : groups.entrySet()) {
            final Feature feature = group.getKey();
            final String name = ALL.equals(feature.id) ? getString(R.string.all) : feature.name;
            // The count in each row is the size of the matching group's list.
            rows.add(new FeatureBriefcaseGroup(feature.id, feature.type, name, group.getValue().size()));
            bookmarks.put(feature.id, group.getValue());
        }
        mBookmarks = bookmarks;
        // The preset is read only after mBookmarks is replaced, so the group it selects can
        // already be shown.
        final String preset = getArguments() != null ? getArguments().getString(PARAM_FEATURE_ID) : null;
        mFeaturesAdapter.setItemGroups(rows);
        if (preset != null) {
            // Only the first time: later the user's choice stays.
            getArguments().remove(PARAM_FEATURE_ID);
            mFeaturesAdapter.setSelectedFeature(preset);
        }
        // Shows whichever group the adapter reports as selected, so every briefcase change
        // refreshes the visible list.
        showGroup(mFeaturesAdapter.getSelectedFeatureGroup().featureId);
    }

    void showGroup(String featureId) {
        // An id with no group gives an empty list, and the empty text becomes visible.
        final List<Taggable> items = mBookmarks.get(featureId);
        mBookmarksAdapter.setItems(items != null ? items : Collections.<Taggable>emptyList());
        mEmptyTextView.setVisibility(mBookmarksAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only Session and Attendee items open a screen; a tap on any other Taggable does nothing.
     */
    void onBookmarkClicked(Taggable item) {
        if (item instanceof Session) {
            // Passes the session object along with its id as the initial session.
            getBaseActivity().switchContent(new SessionFragmentBuilder(item.getId())
                    .initialSession((Session) item).build());
        } else if (item instanceof Attendee) {
            getBaseActivity().switchContent(new AttendeeProfileFragmentBuilder(item.getId()).build());
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    /**
     * A row per bookmarked item: its name and its bookmark button (a tap removes the bookmark).
     */
    class BookmarksAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

        /**
         * setItems keeps a reference to the given list; it does not copy it.
         */
        private List<Taggable> items = Collections.emptyList();

        void setItems(List<Taggable> items) {
            this.items = items;
            // Redraws every row, since no finer change is computed.
            notifyDataSetChanged();
        }

        @Override
        public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The tag view is created and added to tag_container once per holder, then rebound for
            // each item.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_bookmark, parent, false);
            final ViewGroup tagContainer = (ViewGroup) view.findViewById(R.id.tag_container);
            final TagsAdapter.TagViewHolder tag = TagsAdapter.createTagHolder(parent.getContext(), tagContainer);
            tagContainer.addView(tag.itemView);
            return new BookmarkViewHolder(view, tag);
        }

        @Override
        public void onBindViewHolder(BookmarkViewHolder holder, int position) {
            final Taggable item = items.get(position);
            TagsAdapter.bindTagHolder(holder.tag, new ObjectTag(item, null));
            bookmarkController.bindBookmarkButton(item, holder.bookmarkButton, null);
            // Set again on each bind, so the tap opens the item currently at this position.
            holder.itemView.setOnClickListener(v -> onBookmarkClicked(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The bookmark button is looked up once here instead of on every bind.
     */
    static class BookmarkViewHolder extends RecyclerView.ViewHolder {

        final TagsAdapter.TagViewHolder tag;
        final ImageView bookmarkButton;

        BookmarkViewHolder(View itemView, TagsAdapter.TagViewHolder tag) {
            super(itemView);
            this.tag = tag;
            bookmarkButton = (ImageView) itemView.findViewById(R.id.bookmark_button);
        }
    }
}
