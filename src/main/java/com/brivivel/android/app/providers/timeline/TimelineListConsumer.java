/*
 * Action1 bound to one TimeLineAgregator that calls its removeOldItems on each emitted List; it
 * returns nothing, so it acts only through that call.
 */
package com.brivivel.android.app.providers.timeline;

import java.util.List;

final class TimelineListConsumer implements rx.functions.Action1 {

    private final TimeLineAgregator timeLineAgregator;

    private TimelineListConsumer(TimeLineAgregator timeLineAgregator) {
        this.timeLineAgregator = timeLineAgregator;
    }

    public static rx.functions.Action1 create(TimeLineAgregator timeLineAgregator) {
        return new TimelineListConsumer(timeLineAgregator);
    }

    @Override
    public void call(Object list) {
        timeLineAgregator.removeOldItems((List) list);
    }
}
