/*
 * Base of the main screens (the drawer's MainActivity and the guide's GuideActivity): the stage's
 * error stream, the app colours that tint the toolbar and the status bar once the screen is
 * built, and the navigation badge that marks unread notifications.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.briefcase.NotificationReadBriefcase;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public abstract class BaseMainWtfActivity extends BaseAppActivity {

    /**
     * Filled by injectDependencies: the stage's errors come from its SocialProvider, the colours
     * from its HoustonProvider.
     */
    SocialProvider errorsProvider;
    protected HoustonProvider appColorsProvider;
    ReactiveDataFacade reactiveDataFacade;

    /**
     * True while the newest notification has not been read.
     */
    protected Observable<Boolean> showNavigationBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNavigationBadge = Observable.combineLatest(
                reactiveDataFacade.getNotifications(),
                getBriefcaseHelper().getBriefcaseObservable().startWith(Collections.<Object>emptyList()),
                BaseMainWtfActivity::hasUnreadNotification)
                .distinctUntilChanged();
    }

    static Boolean hasUnreadNotification(List<Notification> notifications, List<?> briefcase) {
        if (notifications == null || notifications.isEmpty()) {
            return false;
        }
        final String newestId = notifications.get(0).id;
        for (Object item : briefcase) {
            if (item instanceof NotificationReadBriefcase
                    && newestId != null && newestId.equals(((NotificationReadBriefcase) item).id)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The views are bound by now, so subclasses can colour theirs.
        bindSubscription(appColorsObservable.subscribe(this::updateStatusBarColor));
    }

    /**
     * Takes the app colours: primary first, then the colour of text and icons.
     */
    protected void updateStatusBarColor(Pair<Integer, Integer> colors) {
        applyStatusBarColor(colors);
    }

    /**
     * Gives the toolbar the primary colour; screens that draw the status bar themselves add it.
     */
    protected void applyStatusBarColor(Pair<Integer, Integer> colors) {
        final Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(colors.first);
        }
    }
}
