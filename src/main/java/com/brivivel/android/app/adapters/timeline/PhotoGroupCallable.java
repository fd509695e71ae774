/*
 * Deferred supplier for Rx: each call computes PhotoGroupViewHolder.PhotoUrlProvider.getUrl for
 * the captured photo, so the lookup happens when call runs rather than in create.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.timeline.TimeLinePhoto;

final class PhotoGroupCallable implements rx.functions.Func0 {

    private final TimeLinePhoto photo;

    private PhotoGroupCallable(TimeLinePhoto photo) {
        this.photo = photo;
    }

    public static rx.functions.Func0 create(TimeLinePhoto photo) {
        return new PhotoGroupCallable(photo);
    }

    @Override
    public Object call() {
        return PhotoGroupViewHolder.PhotoUrlProvider.getUrl(photo);
    }
}
