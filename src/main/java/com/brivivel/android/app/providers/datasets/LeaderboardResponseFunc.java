/*
 * Func1 wrapper around LeaderboardReactiveDataset.toScoreItems that casts the raw input to
 * LeaderboardListResponse and returns the helper's result unchanged.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.LeaderboardListResponse;

import rx.functions.Func1;

/**
 * Stateless shared instance that passes each leaderboard response to toScoreItems.
 */
final class LeaderboardResponseFunc implements Func1 {
    /**
     * One instance serves every caller because the class holds no state.
     */
    private static final LeaderboardResponseFunc INSTANCE = new LeaderboardResponseFunc();

    private LeaderboardResponseFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object leaderboardListResponse) {
        return LeaderboardReactiveDataset.toScoreItems((LeaderboardListResponse) leaderboardListResponse);
    }
}
