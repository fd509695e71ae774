package com.brivivel.android.app.providers.timeline;

import android.util.Pair;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeListResponse;
import com.brivivel.android.app.model.briefcase.ContentHideBriefcase;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.datasets.SponsorAdsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * Builds the list the timeline screen shows: the app's own cards, the quick polls, then the posts
 * and photos (with those being sent from this device), with a sponsor ad after every few rows.
 * Posts and photos made after the cards were first shown go above the cards, so new items come
 * in at the top.
 * Content hidden on this device (its briefcase) is left out, and its ids are kept in the screen's
 * custom store so that filterHidden leaves it out too.
 */
@AppStageScope
public class TimeLineAgregator {

    static final int PAGE_SIZE = 20;
    /**
     * One ad is placed after every this many rows.
     */
    static final int ADS_INTERVAL = 5;
    /**
     * Custom store key of the Set of content ids hidden on this device.
     */
    public static final String HIDDEN_IDS_KEY = "hiddenContentIds";
    /**
     * Custom store key prefix of a poll's local vote time (followed by the poll id).
     */
    public static final String VOTE_TIME_KEY_PREFIX = "showCongratsFor:";

    private final LocalTimelineManager localTimelineManager;
    private final TimelineReactiveDataset timelineDataset;
    private final TimelinePollsReactiveDataset pollsDataset;
    private final SponsorAdsReactiveDataset adsDataset;
    private final TimeLineCustomItemsProvider customItemsProvider;
    private final BriefcaseHelper briefcaseHelper;

    /**
     * The screen's store, read and written from background threads too.
     */
    private Map<String, Object> customStore = new HashMap<>();

    public TimeLineAgregator(LocalTimelineManager localTimelineManager,
                             TimelineReactiveDataset timelineDataset,
                             TimelinePollsReactiveDataset pollsDataset,
                             SponsorAdsReactiveDataset adsDataset,
                             TimeLineCustomItemsProvider customItemsProvider,
                             BriefcaseHelper briefcaseHelper) {
        this.localTimelineManager = localTimelineManager;
        this.timelineDataset = timelineDataset;
        this.pollsDataset = pollsDataset;
        this.adsDataset = adsDataset;
        this.customItemsProvider = customItemsProvider;
        this.briefcaseHelper = briefcaseHelper;
    }

    public void setCustomStore(Map<String, Object> customStore) {
        this.customStore = customStore;
    }

    /**
     * A new list on every change of any part. A part that fails counts as empty from then on.
     */
    @SuppressWarnings("unchecked")
    public Observable<List<TimeLineItem>> agregate() {
        Observable<List> rows = Observable.combineLatest(
                mapSource(customItemsProvider.getCustomItems()),
                mapSource(pollsDataset.getUpdates()),
                ListConcatenator.getInstance());
        rows = Observable.combineLatest(rows, mapSource(localTimelineManager.timeline()),
                customItemsProvider.getSavedDatesUpdates(TimeLineCustomItemsProvider.LOGIN_ITEM_KEY),
                TimeLineAgregator::placeCards);
        rows = Observable.combineLatest(rows, mapSource(adsDataset.getUpdates()), TimeLineAgregator::placeAds);
        return Observable.combineLatest(rows, hiddenContentIds(), ListSetCombiner.getInstance())
                .doOnNext(TimelineListConsumer.create(this));
    }

    /**
     * Loads the timeline's items newer than newestId (all of the first page when null), and
     * refreshes the polls and the ads.
     */
    public Observable<List<AbstractTimeLineContentItem>> loadNewer(String newestId) {
        pollsDataset.update();
        adsDataset.update();
        return timelineDataset.update(newestId, null, PAGE_SIZE);
    }

    /**
     * Reloads the items shown between beginId (the newest; null for the top of the timeline) and
     * endId (the oldest), to refresh their likes, replies and edits.
     */
    public void updateItems(String beginId, String endId) {
        // The dataset starts the load itself and saves its result.
        timelineDataset.update(endId, beginId, PAGE_SIZE);
    }

    /**
     * The items to show: content hidden on the backend is left out unless its owner hid it and
     * the owner is this user (who can unhide it); so are the ids hidden on this device.
     */
    public static List<TimeLineItem> filterHidden(List<TimeLineItem> items, String myAttendeeId,
                                                  Map<String, ?> store) {
        Set hiddenIds = store == null ? null : (Set) store.get(HIDDEN_IDS_KEY);
        List<TimeLineItem> shown = new ArrayList<>();
        for (TimeLineItem item : items) {
            if (hiddenIds != null && hiddenIds.contains(item.getId())) {
                continue;
            }
            if (item instanceof AbstractTimeLineContentItem
                    && isHiddenFor((AbstractTimeLineContentItem) item, myAttendeeId)) {
                continue;
            }
            shown.add(item);
        }
        return shown;
    }

    static boolean isHiddenFor(AbstractTimeLineContentItem item, String myAttendeeId) {
        AbstractTimeLineContentEntry entry = item.getContent();
        if (entry == null || entry.hidden == null || !entry.hidden.status) {
            return false;
        }
        boolean hiddenByMe = "owner".equals(entry.hidden.by)
                && entry.owner != null && entry.owner.id != null && entry.owner.id.equals(myAttendeeId);
        return !hiddenByMe;
    }

    // -----
    // Parts
    // -----

    /**
     * The ids of the content hidden on this device, stored in the custom store as they change.
     */
    @SuppressWarnings("unchecked")
    Observable<Set> hiddenContentIds() {
        return briefcaseHelper.getBriefcaseObservable()
                .switchMap(TimeLineAgregator::hiddenIdsOf)
                .doOnNext(this::storeHiddenIds)
                .onErrorReturn(ThrowableMapper.getInstance())
                .startWith(Collections.emptySet());
    }

    @SuppressWarnings("unchecked")
    static Observable<Set> hiddenIdsOf(List<?> briefcases) {
        return Observable.from(briefcases)
                .ofType(ContentHideBriefcase.class)
                .filter(TimeLineAgregator::isKept)
                .map(HiddenBriefcaseContentMapper.getInstance())
                .toList()
                .map(ListToHashSetMapper.getInstance());
    }

    static Boolean isKept(ContentHideBriefcase briefcase) {
        // A hidden briefcase item counts as removed.
        return !briefcase.isBriefcaseHidden();
    }

    void storeHiddenIds(Set hiddenIds) {
        customStore.put(HIDDEN_IDS_KEY, hiddenIds);
    }

    static Object mapContentHideBriefcase(ContentHideBriefcase briefcase) {
        return briefcase.id;
    }

    /**
     * The part as the aggregate reads it: an empty list at once, and an empty list instead of an
     * error.
     */
    @SuppressWarnings("unchecked")
    static Observable<List> mapSource(Observable source) {
        return source.onErrorReturn(ThrowableMapper.getInstance())
                .startWith(Collections.emptyList());
    }

    static List mapError(Throwable throwable) {
        timber.log.Timber.e(throwable, "timeline part failed, shown as empty");
        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    static List concatLists(List first, List second) {
        List all = new ArrayList(first);
        all.addAll(second);
        return all;
    }

    @SuppressWarnings("unchecked")
    static List flattenList(List lists) {
        List all = new ArrayList();
        for (Object list : lists) {
            all.addAll((List) list);
        }
        return all;
    }

    /**
     * The items whose ids are not in the set.
     */
    @SuppressWarnings("unchecked")
    static List combineListWithSet(List items, Set hiddenIds) {
        List kept = new ArrayList();
        for (Object item : items) {
            if (!hiddenIds.contains(((TimeLineItem) item).getId())) {
                kept.add(item);
            }
        }
        return kept;
    }

    /**
     * The cards above the content made before they were first shown (shownAt, milliseconds); the
     * newer content, at the top of the list, above them.
     */
    @SuppressWarnings("unchecked")
    static List placeCards(List cards, List content, Long shownAt) {
        int newer = 0;
        while (newer < content.size() && isNewerThan(content.get(newer), shownAt)) {
            newer++;
        }
        List rows = new ArrayList(content.subList(0, newer));
        rows.addAll(cards);
        rows.addAll(content.subList(newer, content.size()));
        return rows;
    }

    static boolean isNewerThan(Object item, long time) {
        AbstractTimeLineContentEntry entry = item instanceof AbstractTimeLineContentItem
                ? ((AbstractTimeLineContentItem) item).getContent() : null;
        return entry != null && entry.createdAt != null && entry.createdAt.getTime() > time;
    }

    /**
     * Puts one ad after every ADS_INTERVAL rows while ads last; a list shorter than that gets the
     * first ad at its end.
     */
    @SuppressWarnings("unchecked")
    static List placeAds(List rows, List ads) {
        List placed = new ArrayList();
        int nextAd = 0;
        for (int i = 0; i < rows.size(); i++) {
            placed.add(rows.get(i));
            if ((i + 1) % ADS_INTERVAL == 0 && nextAd < ads.size()) {
                placed.add(ads.get(nextAd++));
            }
        }
        if (nextAd == 0 && !ads.isEmpty()) {
            placed.add(ads.get(0));
        }
        return placed;
    }

    /**
     * Forgets the custom store's local vote times of polls that are no longer in the list.
     */
    void removeOldItems(List items) {
        Set<String> ids = new HashSet<>();
        for (Object item : items) {
            ids.add(((TimeLineItem) item).getId());
        }
        for (String key : new ArrayList<>(customStore.keySet())) {
            if (key.startsWith(VOTE_TIME_KEY_PREFIX)
                    && !ids.contains(key.substring(VOTE_TIME_KEY_PREFIX.length()))) {
                customStore.remove(key);
            }
        }
    }

    // -----
    // Attendees and ad targets
    // -----

    /**
     * The response's attendees that the hub's settings let the timeline show.
     */
    @SuppressWarnings("unchecked")
    Observable<List<Attendee>> shownAttendees(HubSettings hubSettings, AttendeeListResponse response) {
        return Observable.from(response.items)
                .map(AttendeeHubSettingsMapper.create(hubSettings))
                .filter(RxUtils.notNull)
                .toList();
    }

    /**
     * The attendee, or null for a banned one.
     */
    static Attendee mapAttendee(Attendee attendee) {
        return attendee.isBanned() ? null : attendee;
    }

    /**
     * The attendee, or null for a banned one and for a precreated one where the hub does not show
     * precreated profiles.
     */
    static Attendee mapAttendeeWithSettings(HubSettings hubSettings, Attendee attendee) {
        if (attendee.isBanned()
                || !(hubSettings.showPrecreatedProfiles || attendee.isPrecreatedShowable())) {
            return null;
        }
        return attendee;
    }

    static Attendee combineAttendeeSettings(Attendee attendee, HubSettings hubSettings) {
        return mapAttendeeWithSettings(hubSettings, attendee);
    }

    /**
     * What an ad may point to, as a list: the target itself.
     */
    static List<AdsTarget> mapAdsTarget(AdsTarget target) {
        return Collections.singletonList(target);
    }

    static List mapExhibitorsFeature(ExhibitorsFeature feature) {
        return feature.getItems() == null ? Collections.emptyList() : feature.getItems();
    }

    static List mapSpeakersFeature(SpeakersFeature feature) {
        return feature.getItems() == null ? Collections.emptyList() : feature.getItems();
    }

    /**
     * Both lists of the pair, first then second.
     */
    static List mapFeaturePair(Pair feature) {
        return concatLists((List) feature.first, (List) feature.second);
    }
}
