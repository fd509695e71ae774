/*
 * What a screen that holds a timeline adapter gives its rows: the activity that opens the screens
 * a row leads to, and a switch for its pull-to-refresh (off while a row scrolls sideways).
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.activities.base.BaseAppActivity;

public interface SocialAdapterContainer {

    BaseAppActivity getBaseActivity();

    void disableSwipeToRefresh(boolean disabled);
}
