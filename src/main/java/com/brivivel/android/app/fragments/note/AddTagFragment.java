/*
 * Lets the user type a query and pick a matching item, which becomes a tag for a note. Each text
 * change in mTagView runs search. search combines a People section of matching attendees with
 * sections built from the app config's item-bearing features, ordered by feature type. The
 * non-empty sections are merged into one header-plus-rows adapter shown in mListView. A tap on any
 * row converts the item to an ObjectTag with Utils.getItemAsTag and briefcaseEventId, hands it to
 * the target fragment's handleAddTag, and closes this screen.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.AdapterAdapter;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AddTagFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.tag_edit_text)
    EditText mTagView;
    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.empty_container)
    View mEmptyView;
    @BindView(R.id.empty_text_view)
    TextView mEmptyTextView;

    /**
     * These are filled by the AppStageComponent injection in onCreate or injectMembers. The
     * controllers are handed to the item adapters, and the providers and dataset feed search.
     */
    SessionReminderController sessionReminderController;
    BookmarkController bookmarkController;
    PersonalSchedulesDataset personalSchedulesDataset;
    ReactiveDataFacade reactiveDataFacade;
    HoustonProvider houstonProvider;

    /**
     * Used only when a picked item is converted into a tag in handleObjectClick.
     */
    @BriefcaseEventId
    String briefcaseEventId;
    String appStageId;
    String appStageKey;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.add_tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is looked up by appStageId and appStageKey. Injection has to happen here,
        // before onViewCreated starts the search chain that reads houstonProvider and
        // reactiveDataFacade.
        final AppStageComponent appStageComponent = BrivivelApplication.getApp(getActivity())
                .getOrCreateAppStageComponent(appStageId, appStageKey);
        appStageComponent.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_note_tag;
    }

    private void handleDoneClick(ObjectTag tag) {
        ((NewNoteFragment) getTargetFragment()).handleAddTag(tag);
        closeFragment();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.requestFocusAndKeyboard(mTagView);

        // ListView shows mEmptyView when its adapter is null or empty. That is how both the
        // start-typing hint and the no-results message reach the screen.
        mListView.setEmptyView(mEmptyView);

        // The chain starts from a null String next to the text of mTagView turned into Strings.
        // Every value goes through onSearchTextChanged, results go to showSearchResults on the
        // Android main thread, and failures go to showSearchError. A null value ends as the
        // start-typing hint.
        addSubscription(Observable.just((String) null).concatWith(com.jakewharton.rxbinding.widget.RxTextView.textChanges(mTagView).map(text -> text.toString())).switchMap(text -> onSearchTextChanged(text)).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> showSearchResults((Pair) result), error -> showSearchError((Throwable) error)));
    }

    final Observable onSearchTextChanged(final String query) {
        // TextUtils.isEmpty covers both null and "", so either one gives a null result and the
        // hint. Otherwise the search uses the lower-cased query while the pair keeps the text as
        // typed. For example, "Bob" is searched as "bob", but a miss reads as no results for
        // "Bob".
        return TextUtils.isEmpty(query) ? Observable.just(null) : search(query.toLowerCase()).map(adapter -> toPair(query, adapter));
    }

    /**
     * The adapter goes first and the query second, the order in which showSearchResults reads them
     * back.
     */
    static Pair toPair(final String query, final com.commonsware.cwac.merge.MergeAdapter adapter) {
        return Pair.create(adapter, query);
    }

    final void showSearchResults(Pair searchResult) {
        // A null result means the query was empty: the hint text is set and the adapter removed,
        // so the empty view shows the hint.
        if (searchResult == null) {
            mEmptyTextView.setText(R.string.start_typing_to_see_suggestions);
            mListView.setAdapter(null);
        } else {
            final String query = (String) searchResult.second;
            final ListAdapter adapter = (ListAdapter) searchResult.first;

            // No rows means every section was empty and skipped by buildAdapterList. The message
            // set here appears through the empty view once the adapter is set below. When rows
            // exist the old text is left in place, hidden behind the list.
            if (adapter.getCount() == 0) {
                mEmptyTextView.setText(getString(R.string.no_results_found_for_s, query));
            }
            mListView.setAdapter(adapter);
        }
    }

    final void showSearchError(final Throwable error) {
        // Failures are reported through Utils.userError with the localized error title and the
        // fixed text "Fail".
        Utils.userError(getActivity(), error, getString(R.string.error), "Fail");
    }

    @Override
    protected boolean hasNavigationUp() {
        return false;
    }

    public Observable<com.commonsware.cwac.merge.MergeAdapter> search(final String query) {
        timber.log.Timber.d("search: " + query);

        // The activity is read here and captured for buildSearchAdapters, which runs later inside
        // the config chain.
        final BaseAppActivity baseActivity = getBaseActivity();

        // Each application config is turned by buildSearchAdapters into (feature name, adapter)
        // pairs. appConfigSource.toList() is what the combination below receives as its second,
        // List-typed argument.
        Observable appConfigSource = houstonProvider.getApplicationConfig().first().observeOn(rx.schedulers.Schedulers.computation()).flatMap(config -> buildSearchAdapters(baseActivity, query, config));

        // Attendee updates, with an empty ArrayList supplied to the chain, are narrowed by
        // toAttendeeMatches to the attendees matching the query. createAttendeesAdapter then wraps
        // them into a (people title, adapter) pair.
        Observable attendeeSource = reactiveDataFacade.getAttendeeAllUpdates().startWith(new ArrayList<Attendee>()).flatMap(attendees -> toAttendeeMatches(query, attendees)).map(attendees -> createAttendeesAdapter((List) attendees));

        final LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
        // The attendee pair and the list of feature pairs are joined by prependPeople, so People
        // is always the first section. buildAdapterList then flattens the result into one list
        // adapter, using the inflater taken just before for the headers.
        return Observable.combineLatest(attendeeSource, appConfigSource.toList(), (people, adapters) -> prependPeople((Pair) people, (List) adapters)).map(adapters -> buildAdapterList(inflater, (List) adapters));
    }

    final Observable buildSearchAdapters(final Context context, final String query, final AppStageConfig appConfigData) {
        // The config's list is copied so that sorting never reorders it. A null features list
        // gives an empty copy, and so no feature sections.
        final List features = appConfigData.data.features != null
                ? new ArrayList<>(appConfigData.data.features)
                : new ArrayList<>();

        // Known feature types come first, in this order; unknown types go last
        final List<String> featureOrder = Arrays.asList(
                "feature-people",
                "feature-schedule",
                "feature-speakers",
                "feature-sponsors",
                "feature-staff",
                "feature-companies",
                "feature-exhibitors",
                "feature-about",
                "feature-maps",
                "feature-news"
        );
        // Collections.sort is stable, so features with equal keys keep their config order, which
        // includes all unknown types at Integer.MAX_VALUE. For example, types news, custom and
        // speakers get keys 9, MAX_VALUE and 2, and sort as speakers, news, custom.
        Collections.sort(features, Utils.compareBy(feature -> featureOrderKey(featureOrder, (Feature) feature)));

        // Only features implementing HasItems go on to getFeatureAdapters, and what they produce
        // must then pass RxUtils.notNull.
        return Observable.from(features).filter(feature -> isHasItems((Feature) feature)).flatMap(feature -> getFeatureAdapters(context, query, (Feature) feature)).filter(RxUtils.notNull);
    }

    static Integer featureOrderKey(final List knownSortedTypes, final Feature feature) {
        // The key is the type's position in the known list, and the -1 that indexOf returns for a
        // miss becomes Integer.MAX_VALUE. For example, "feature-maps" gives 8, and an unlisted
        // type sorts after every known one.
        final int index = knownSortedTypes.indexOf(feature.type);
        return index == -1 ? Integer.MAX_VALUE : index;
    }

    static Boolean isHasItems(final Feature feature) {
        return feature instanceof HasItems;
    }

    final Observable getFeatureAdapters(final Context context, final String query, final Feature feature) {
        final Observable adaptersForFeature;
        if (feature instanceof SpeakersFeature) {
            SpeakersFeature speakersFeature = (SpeakersFeature) feature;
            // Each branch passes the feature twice, once as a Feature for its name and once as
            // HasItems for its items, together with the creator for that item type's adapter.
            adaptersForFeature = getAdaptersForFeature(speakersFeature, speakersFeature, speakers -> createSpeakersAdapter(context, speakers), query);
        } else if (feature instanceof SponsorsFeature) {
            SponsorsFeature sponsorsFeature = (SponsorsFeature) feature;
            adaptersForFeature = getAdaptersForFeature(sponsorsFeature, sponsorsFeature, sponsors -> createSponsorsAdapter(context, sponsors), query);
        } else if (feature instanceof ExhibitorsFeature) {
            ExhibitorsFeature exhibitorsFeature = (ExhibitorsFeature) feature;
            adaptersForFeature = getAdaptersForFeature(exhibitorsFeature, exhibitorsFeature, exhibitors -> createExhibitorsAdapter(context, exhibitors), query);
        } else if (feature instanceof MapFeature) {
            MapFeature mapFeature = (MapFeature) feature;
            adaptersForFeature = getAdaptersForFeature(mapFeature, mapFeature, places -> createPlacesAdapter(context, places), query);
        } else if (feature instanceof ScheduleFeature) {
            ScheduleFeature scheduleFeature = (ScheduleFeature) feature;
            // Here HasItems is supplied as a lambda, so getItems runs getBookmarkedSessions. The
            // schedule section therefore searches only bookmarked sessions when the feature is
            // personalized, and all bookmarkable ones otherwise.
            adaptersForFeature = getAdaptersForFeature(scheduleFeature, () -> getBookmarkedSessions(scheduleFeature, scheduleFeature.isPersonalized()), sessions -> createPersonalScheduleAdapter(context, sessions, scheduleFeature.getTimeZone()), query);
        } else {
            // Any other HasItems feature gets Observable.empty() instead of an adapter pair.
            adaptersForFeature = Observable.empty();
        }

        return adaptersForFeature;
    }

    final AbstractCustomViewAdapter createSpeakersAdapter(final Context context, final List speakers) {
        final SpeakersAdapter speakersAdapter = new SpeakersAdapter(context, bookmarkController, speakers);
        // Bookmark icons are hidden, and the AdapterAdapter wrapper is what the section list
        // holds. Sponsors, exhibitors and places below follow the same pattern.
        speakersAdapter.setShowBookmarkIcon(false);
        // Clicks on the inner adapter route to handleObjectClick. createAdapterPair and
        // buildAdapterList also set a listener on the wrapper, and every route ends at
        // handleObjectClick.
        speakersAdapter.setOnItemClickListener(this::onSpeakerClick);
        return new AdapterAdapter(context, speakersAdapter);
    }

    final void onSpeakerClick(final Speaker speaker) {
        handleObjectClick(speaker);
    }

    final AbstractCustomViewAdapter createSponsorsAdapter(final Context context, final List sponsors) {
        final SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(context, bookmarkController, sponsors);
        sponsorsAdapter.setShowBookmarkIcon(false);
        sponsorsAdapter.setOnItemClickListener(this::onSponsorClick);
        return new AdapterAdapter(context, sponsorsAdapter);
    }

    final void onSponsorClick(final Sponsor sponsor) {
        handleObjectClick(sponsor);
    }

    final AbstractCustomViewAdapter createExhibitorsAdapter(final Context context, final List exhibitors) {
        final ExhibitorsAdapter exhibitorsAdapter = new ExhibitorsAdapter(context, bookmarkController, exhibitors);
        exhibitorsAdapter.setShowBookmarkIcon(false);
        exhibitorsAdapter.setOnItemClickListener(this::onExhibitorClick);
        return new AdapterAdapter(context, exhibitorsAdapter);
    }

    final void onExhibitorClick(final Exhibitor exhibitor) {
        handleObjectClick(exhibitor);
    }

    final AbstractCustomViewAdapter createPlacesAdapter(final Context context, final List places) {
        final PlacesAdapter placesAdapter = new PlacesAdapter(context, bookmarkController, places);
        placesAdapter.setShowBookmarkIcon(false);
        placesAdapter.setOnItemClickListener(this::onPlaceClick);
        return new AdapterAdapter(context, placesAdapter);
    }

    final void onPlaceClick(final Place place) {
        handleObjectClick(place);
    }


    /**
     * For a personalized feature this keeps the bookmarkable sessions whose id is in the personal
     * schedule, in bookmarkable order. For example, sessions s1, s2 and s3 with scheduled ids s3
     * and s1 give s1, s3. Otherwise the bookmarkable list itself is returned, not a copy.
     */
    final List getBookmarkedSessions(final ScheduleFeature scheduleSource, boolean personalized) {
        final List<Session> bookmarkableItems = scheduleSource.getBookmarkableItems();
        final List bookmarkedSessions;
        if (personalized) {
            // The personal schedule is read from personalSchedulesDataset updates and reduced by
            // getPersonalSessions to this feature's id list, which the contains check below uses.
            final List personalSchedule = (List) personalSchedulesDataset.getUpdates().first().map(map -> getPersonalSessions(scheduleSource, (Map) map)).toBlocking().first();
            bookmarkedSessions = new ArrayList(bookmarkableItems.size());
            for (final Session session : bookmarkableItems) {
                if (personalSchedule.contains(session.id)) {
                    bookmarkedSessions.add(session);
                }
            }
        } else {
            bookmarkedSessions = bookmarkableItems;
        }

        return bookmarkedSessions;
    }

    static List getPersonalSessions(final ScheduleFeature scheduleSource, final Map feature2SessionsMap) {
        // A null map, or a map with no entry for this feature's id, gives null here, and that null
        // goes through Utils.emptyIfNull instead of being returned.
        final List result = (feature2SessionsMap != null)
                ? (List) feature2SessionsMap.get(scheduleSource.id)
                : null;
        return Utils.emptyIfNull(result);
    }

    final AbstractCustomViewAdapter createPersonalScheduleAdapter(final Context context, final List sessions, final String timeZone) {
        final PersonalScheduleAdapter scheduleAdapter = new PersonalScheduleAdapter(context, sessionReminderController);
        // Headers and bookmark icons are turned off. The sessions are set after construction
        // because this adapter's constructor does not take them.
        scheduleAdapter.setShowHeaders(false);
        scheduleAdapter.setShowBookmarkIcon(false);
        scheduleAdapter.setSessionClickListener(this::onSessionClick);
        scheduleAdapter.setTimeZone(timeZone);
        scheduleAdapter.setItems(sessions);
        return new AdapterAdapter(context, scheduleAdapter);
    }

    /**
     * adapterPosition is not used; only the session becomes a tag.
     */
    final void onSessionClick(final Session session, final int adapterPosition) {
        handleObjectClick(session);
    }

    static Boolean matchesAttendee(final String query, final Attendee item) {
        return Utils.match(query, item);
    }

    static Observable toAttendeeMatches(final String query, final List allAttendees) {
        // Filters the whole attendee list with matchesAttendee, using the query search has already
        // lower-cased.
        return Observable.from(allAttendees).filter(attendee -> matchesAttendee(query, (Attendee) attendee)).toList();
    }

    /**
     * Built in the same (title, adapter) shape as the feature pairs, so buildAdapterList treats
     * the People section like any other section.
     */
    final Pair createAttendeesAdapter(final List attendees) {
        final AttendeeAdapter adapter = new AttendeeAdapter(getBaseActivity(), bookmarkController, attendees);
        adapter.setShowBookmarkIcon(false);
        adapter.setOnItemClickListener(this::onAttendeeClick);

        return Pair.create(getBaseActivity().getString(R.string.people), new AdapterAdapter(getActivity(), adapter));
    }

    final void onAttendeeClick(final Attendee attendee) {
        handleObjectClick(attendee);
    }

    static List prependPeople(final Pair attendeeAdapter, final List adapters) {
        // Returns a copy with People inserted at index 0, so that People always comes first and
        // the collected feature list stays as it is for the next attendee update.
        List withPeople = new ArrayList(adapters);
        withPeople.add(0, attendeeAdapter);
        return withPeople;
    }

    final com.commonsware.cwac.merge.MergeAdapter buildAdapterList(final LayoutInflater inflater, final List result) {
        final com.commonsware.cwac.merge.MergeAdapter adapter = new com.commonsware.cwac.merge.MergeAdapter();

        for (final Pair adapterPair : (List<Pair>) result) {
            // A section with no matches is skipped entirely, so no header ever appears without
            // rows. If every section is skipped, the result has no rows and the no-results message
            // shows.
            if (((AbstractCustomViewAdapter) adapterPair.second).isEmpty()) continue;

            // Each kept section gets a header inflated without a parent, titled with the pair's
            // first value.
            final View headerView = inflater.inflate(R.layout.adapter_item_category_header, null, false);
            final TextView headerTextView = (TextView) headerView.findViewById(R.id.text_view);
            headerTextView.setText((CharSequence) adapterPair.first);
            headerTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter.addView(headerView);

            ((AbstractCustomViewAdapter) adapterPair.second).setOnItemClickListener(this::onObjectClick);

            // Header and rows are added in this order for each section, so every header sits
            // directly above its own items.
            adapter.addAdapter(((ListAdapter) adapterPair.second));
        }

        return adapter;
    }

    final void onObjectClick(final Object object) {
        handleObjectClick(object);
    }


    private <I extends Taggable> Observable<Pair<String, AbstractCustomViewAdapter>> getAdaptersForFeature(final Feature feature, final HasItems<I> hasItems, final Func1<List<I>, AbstractCustomViewAdapter>
            adapterCreator, final String query) {
        // A pair is produced even when no item matches, and buildAdapterList drops such empty
        // sections later.
        final String name = feature.name;
        final List<I> items = hasItems.getItems();

        // A feature whose items are null gives Observable.empty() instead of a pair.
        if (items == null) {
            return Observable.empty();
        } else {
            // Every item is tested with matchesTaggable, and the matches are gathered into one
            // list and passed to createAdapterPair with the feature name.
            return Observable.from(items).filter(item -> matchesTaggable(query, item)).toList().map(matchedItems -> createAdapterPair(adapterCreator, name, (List) matchedItems));
        }
    }

    static Boolean matchesTaggable(final String query, final Taggable item) {
        return Utils.match(query, item);
    }

    final Pair<String, AbstractCustomViewAdapter> createAdapterPair(final Func1 adapterCreatorFunc, final String name, final List matchedItems) {
        //noinspection unchecked
        final AbstractCustomViewAdapter adapter = (AbstractCustomViewAdapter) adapterCreatorFunc.call(matchedItems);
        adapter.setOnItemClickListener(this::onItemClick);
        return Pair.create(name, adapter);
    }

    final void onItemClick(final Object object) {
        handleObjectClick(object);
    }

    private void handleObjectClick(final Object object) {
        // Every click path in this screen ends here. The item becomes an ObjectTag for
        // briefcaseEventId and goes to handleDoneClick.
        handleDoneClick(Utils.getItemAsTag(briefcaseEventId, object));
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Performs the same injection as onCreate, for callers that already hold an
        // AppStageComponent.
        appStageComponent.inject(this);
    }
}
