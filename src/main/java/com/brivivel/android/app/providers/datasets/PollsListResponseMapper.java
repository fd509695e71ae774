/*
 * Maps each PollsListResponse to the result of TimelinePollsReactiveDataset.responseItems,
 * exposing one shared stateless instance through getInstance because the private constructor
 * prevents any other.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.PollsListResponse;

final class PollsListResponseMapper implements rx.functions.Func1 {

    private static final PollsListResponseMapper INSTANCE = new PollsListResponseMapper();

    private PollsListResponseMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        return TimelinePollsReactiveDataset.responseItems((PollsListResponse) response);
    }
}
