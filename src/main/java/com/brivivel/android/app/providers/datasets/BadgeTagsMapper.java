/*
 * Maps each BadgeTagsListResponse to the result of BadgeTagsReactiveDataset.toTagItems;
 * getInstance hands out one shared instance, which works because the mapper holds no fields.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.profile.tags.BadgeTagsListResponse;

final class BadgeTagsMapper implements rx.functions.Func1 {

    private static final BadgeTagsMapper INSTANCE = new BadgeTagsMapper();

    private BadgeTagsMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        return BadgeTagsReactiveDataset.toTagItems((BadgeTagsListResponse) response);
    }
}
