/*
 * The main screen of a social app: the drawer activity. Its drawer (left_menu_frame) lists the
 * app stage's features that have a screen (from the config HoustonProvider serves), each schedule
 * followed by its my schedule, then the app's own entries: timeline, notification center, profile
 * settings and logout. Each entry opens its screen through switchContent(f, Source.LEFT_MENU,
 * false), or, for my schedule and profile settings (modal screens), switchContent(f,
 * Source.FRAGMENT, false), or, for logout, LogoutActivity.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardTuple;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.ui.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;

public class MainActivity extends BaseNavigationDrawerActivity {

    private static final String TIMELINE_FEATURE_TYPE = "feature-timeline";

    private ArrayAdapter<MenuEntry> menuAdapter;

    @Override
    protected void injectDependencies(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView menu = new ListView(this);
        menuAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        menu.setAdapter(menuAdapter);
        menu.setOnItemClickListener(this::onMenuItemClick);
        ((ViewGroup) findViewById(R.id.left_menu_frame)).addView(menu,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back from a screen shown over another titles the toolbar with the one shown again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> setupTitle(
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        bindSubscription(getHoustonProvider().getApplicationConfig()
                .subscribe(this::fillMenu,
                        throwable -> timber.log.Timber.e(throwable, "drawer menu not built")));
    }

    final void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        menuAdapter.getItem(position).action.call();
    }

    /**
     * The features with a screen, then the app's own entries.
     */
    final void fillMenu(AppStageConfig config) {
        menuAdapter.clear();
        final boolean showsEvent = config.data != null && config.data.isEventOrSingleEvent();
        boolean hasTimeline = false;
        if (config.data != null && config.data.features != null) {
            for (Feature feature : config.data.features) {
                final Func0<BaseFragment> screen = featureScreen(feature, this);
                if (screen != null) {
                    hasTimeline |= TIMELINE_FEATURE_TYPE.equals(feature.type);
                    menuAdapter.add(new MenuEntry(feature.name, () -> open(screen.call())));
                }
                // The sessions the user bookmarked in a schedule, beside it.
                if (feature instanceof ScheduleFeature) {
                    menuAdapter.add(new MenuEntry(getString(R.string.my_schedule),
                            () -> openModal(MyScheduleFragment.newInstance(feature.id))));
                }
            }
        }
        if (showsEvent && !hasTimeline) {
            menuAdapter.add(new MenuEntry(getString(R.string.timeline), () -> open(TimeLineFragment.newInstance())));
        }
        menuAdapter.add(new MenuEntry(getString(R.string.notification_center),
                () -> open(NotificationCenterFragment.newInstance())));
        menuAdapter.add(new MenuEntry(getString(R.string.profile_settings), this::openProfileSettings));
        menuAdapter.add(new MenuEntry(getString(R.string.logout), this::logout));
    }

    /**
     * The screen of a feature, as the guide's dashboard opens it, or null for a feature that has
     * none.
     */
    static Func0<BaseFragment> featureScreen(Feature feature, Context context) {
        if (GuideDashboardFragment.createFeatureFragment(feature, context) == null) {
            return null;
        }
        return () -> GuideDashboardFragment.createFeatureFragment(feature, context);
    }

    /**
     * A user with no profile (not logged in) signs up first, in its modal screen: the settings
     * would wait for the profile forever. The settings open in their modal screen too, as they
     * ask: they finish the activity that shows them.
     */
    final void openProfileSettings() {
        openModal(((BaseMainActivity) this).profileDataset.get() == null
                ? new SignupFragmentBuilder().build() : ProfileSettingsFragment.newInstanceEditProfile());
    }

    private void openModal(BaseFragment fragment) {
        closeLeftMenu();
        switchContent(fragment, Source.FRAGMENT, false);
    }

    private void open(BaseFragment fragment) {
        switchContent(fragment, Source.LEFT_MENU, false);
    }

    /**
     * LogoutActivity clears the stored data of the app and of each known event, then comes back
     * here with the logout action.
     */
    final void logout() {
        closeLeftMenu();
        final Observable<List<EventCardTuple>> events = mAppMetadataHelper.isSingle()
                ? Observable.just(Collections.<EventCardTuple>emptyList())
                : ((BaseMainWtfActivity) this).reactiveDataFacade.getEventTuplesListUpdates().first();
        bindSubscription(events
                .onErrorReturn(throwable -> Collections.<EventCardTuple>emptyList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startLogout));
    }

    final void startLogout(List<EventCardTuple> events) {
        // The stage's ids (BaseNavigationDrawerActivity's own copies are not visible here).
        final String appId = ((BaseAppActivity) this).appId;
        final String eventId = ((BaseAppActivity) this).eventId;
        final ArrayList<String> eventIds = new ArrayList<>();
        if (eventId != null) {
            eventIds.add(eventId);
        }
        for (EventCardTuple tuple : events) {
            if (tuple != null && tuple.first != null && tuple.first.id != null && !eventIds.contains(tuple.first.id)) {
                eventIds.add(tuple.first.id);
            }
        }
        final Intent intent = new Intent(this, LogoutActivity.class);
        BaseAppActivity.putArgs(intent, appId, eventId);
        intent.putStringArrayListExtra("eventsList", eventIds);
        startActivity(intent);
    }

    /**
     * One drawer entry: its title, and what a tap does.
     */
    static final class MenuEntry {
        final String title;
        final Action0 action;

        MenuEntry(String title, Action0 action) {
            this.title = title;
            this.action = action;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
