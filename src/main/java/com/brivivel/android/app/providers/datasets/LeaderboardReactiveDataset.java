/*
 * Keeps the attendee leaderboard as a persisted list of scores; each update replaces it with the
 * items of a fresh leaderboard response.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.attendee.LeaderboardListResponse;
import com.brivivel.android.app.model.attendee.Score;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@AppStageScope
public class LeaderboardReactiveDataset extends ReactivePersistentDataset<List<Score>, Void> {
    private static final String leaderboard = "leaderboard_key";
    SocialProvider socialProvider;

    public LeaderboardReactiveDataset(SharedPreferences storage, ObjectMapper objectMapper, Handler handler) {
        super(leaderboard, storage, objectMapper.getTypeFactory().constructCollectionType(
                ArrayList.class, Score.class), objectMapper, handler);
    }

    @Override
    protected Observable<List<Score>> requestUpdate(List<Score> scores, Void aVoid) {
        // The cached scores are not used, and fetch errors are not caught here, so they reach the
        // caller of the update.
        return socialProvider.attendeeLeaderboard()
                .map(LeaderboardReactiveDataset::toScoreItems);
    }

    static List<Score> toScoreItems(LeaderboardListResponse response) {
        // The items list is returned as is, not copied.
        return response.items;
    }
}
