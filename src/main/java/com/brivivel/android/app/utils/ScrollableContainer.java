/*
 * A page whose content scrolls, reporting the direction it is scrolled in (the schedule pager
 * hides its button while a day's list scrolls up).
 */
package com.brivivel.android.app.utils;

import rx.Observable;

public interface ScrollableContainer {

    enum Direction {
        UP,
        DOWN
    }

    Observable<Direction> getDirectionUpdates();
}
