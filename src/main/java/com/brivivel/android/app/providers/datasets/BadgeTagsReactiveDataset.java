/*
 * Keeps the badge tag list in a persistent reactive dataset. The constructor registers the storage
 * key and an ArrayList-of-BadgeTag Jackson type with the base class, and each update fetches the
 * list from the social provider and keeps only its items.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.model.profile.tags.BadgeTagsListResponse;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@AppStageScope
public class BadgeTagsReactiveDataset extends ReactivePersistentDataset<List<BadgeTag>, Void> {
    private static final String TAGS_KEY = "badge_tags_list";
    private final SocialProvider mSocialProvider;

    public BadgeTagsReactiveDataset(@ForApplication SharedPreferences storage, SocialProvider socialProvider,
                                    ObjectMapper objectMapper, Handler handler) {
        super(TAGS_KEY, storage, objectMapper.getTypeFactory().constructCollectionType(
                ArrayList.class, BadgeTag.class), objectMapper, handler);
        mSocialProvider = socialProvider;
    }

    @Override
    protected Observable<List<BadgeTag>> requestUpdate(List<BadgeTag> badgeTags, Void aVoid) {
        // The cached list is not used: every update replaces it with the full list the provider
        // returns, and provider errors are not caught here.
        return mSocialProvider.badgeTagsList()
                .map(BadgeTagsReactiveDataset::toTagItems);
    }

    static List<BadgeTag> toTagItems(BadgeTagsListResponse response) {
        // The items list is returned as is, not copied; a null items field gives a null list.
        return response.items;
    }
}
