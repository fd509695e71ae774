package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;

/**
 * Takes no input; each call returns whatever hasPhotos produces for the display group
 * fixed at creation.
 */
final class DisplayGroupSupplier implements rx.functions.Func0 {

    private final TimeLineDisplayGroup displayGroup;

    private DisplayGroupSupplier(TimeLineDisplayGroup displayGroup) {
        this.displayGroup = displayGroup;
    }

    public static rx.functions.Func0 create(TimeLineDisplayGroup displayGroup) {
        return new DisplayGroupSupplier(displayGroup);
    }

    @Override
    public Object call() {
        return LocalTimelineManager.hasPhotos(displayGroup);
    }
}
