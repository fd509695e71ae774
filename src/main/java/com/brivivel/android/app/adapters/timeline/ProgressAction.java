/*
 * Rx Action1 that unboxes each emitted Integer and passes it to the captured ProgressWheel's
 * setProgress; a null emission throws NullPointerException during unboxing.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.widget.ProgressWheel;

final class ProgressAction implements rx.functions.Action1 {

    private final ProgressWheel wheel;

    private ProgressAction(ProgressWheel wheel) {
        this.wheel = wheel;
    }

    public static rx.functions.Action1 create(ProgressWheel wheel) {
        return new ProgressAction(wheel);
    }

    @Override
    public void call(Object value) {
        wheel.setProgress((Integer) value);
    }
}
