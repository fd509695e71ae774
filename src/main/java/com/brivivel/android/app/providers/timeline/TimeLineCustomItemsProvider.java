package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.internal.util.UtilityFunctions;

/**
 * The timeline's own cards, which come from the app rather than the backend: the login card,
 * shown while the user is not logged in or the profile is not complete.
 */
@AppStageScope
public class TimeLineCustomItemsProvider {

    static final String LOGIN_ITEM_KEY = "custom_item_login";

    private final ProfileReactiveDataset profileDataset;
    private final Map<String, TimeLineItem> customItems = new HashMap<>();
    /**
     * When each card was first shown (milliseconds), by its key.
     */
    private final Map<String, Long> savedDates = new ConcurrentHashMap<>();

    public TimeLineCustomItemsProvider(ProfileReactiveDataset profileDataset) {
        this.profileDataset = profileDataset;
        customItems.put(LOGIN_ITEM_KEY, new LoginItem());
    }

    /**
     * The cards to show, again on each profile change. Starts as if logged out, since a logged-out
     * user's profile never arrives.
     */
    @SuppressWarnings("unchecked")
    public Observable<List<TimeLineItem>> getCustomItems() {
        return Observable.combineLatest(
                profileDataset.getUpdates().startWith((Profile) null),
                Observable.just(customItems),
                CustomItemUpdatesCombiner.create(this))
                .switchMap(UtilityFunctions.identity());
    }

    @SuppressWarnings("unchecked")
    Observable<List<TimeLineItem>> customItemUpdates(Profile profile, Map customItems) {
        List<String> keys = new ArrayList<>();
        if (profile == null || !profile.isVerified || !profile.isComplete()) {
            keys.add(LOGIN_ITEM_KEY);
        }
        return Observable.from(keys)
                .map(CustomItemByKeyMapper.create(this, customItems))
                .toList();
    }

    TimeLineItem customItem(Map customItems, String savedDateItemKey) {
        return (TimeLineItem) customItems.get(savedDateItemKey);
    }

    /**
     * When the card under key was first shown; the first call for a key saves the current time.
     */
    Observable<Long> getSavedDatesUpdates(String key) {
        Long date = savedDates.get(key);
        if (date == null) {
            savedDates.putIfAbsent(key, System.currentTimeMillis());
            date = savedDates.get(key);
        }
        return Observable.just(date);
    }

    /**
     * The card that asks the user to log in (or to complete the profile).
     */
    public static class LoginItem implements TimeLineItem {

        @Override
        public String getId() {
            return LOGIN_ITEM_KEY;
        }

        @Override
        public EntryType getTimeLineType() {
            return EntryType.LOGIN;
        }
    }
}
