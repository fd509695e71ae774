/*
 * The injector of one app stage (an app, or one event of it): fills the fields of each screen,
 * fragment and adapter that hands itself over. DaggerAppStageComponent implements it;
 * BrivivelApplication.getOrCreateAppStageComponent gives the stage's instance.
 */
package com.brivivel.android.app.dagger.components;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SingleActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseAdapter;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragment;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment;
import com.brivivel.android.app.fragments.note.AddTagFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;

@AppStageScope
public interface AppStageComponent {

    void inject(BaseAppActivity activity);

    /**
     * The drawer screens (MainActivity) land here.
     */
    void inject(BaseNavigationDrawerActivity activity);

    void inject(GuideActivity activity);

    void inject(LogoutActivity activity);

    void inject(ModalActivity activity);

    void inject(ModalEventActivity activity);

    void inject(SingleActivity activity);

    void inject(TimeLineFragment fragment);

    void inject(AttendeeFragment fragment);

    void inject(PostDetailsFragment fragment);

    void inject(SendMessageFragment fragment);

    void inject(EditMessageFragment fragment);

    void inject(SocialPanelFragment fragment);

    void inject(ProfileSettingsFragment fragment);

    void inject(InteractiveMapFeatureFragment fragment);

    void inject(NewsQueryFragment fragment);

    void inject(TwitterQueryFragment fragment);

    void inject(NewNoteFragment fragment);

    void inject(AddTagFragment fragment);

    void inject(MyScheduleFragment fragment);

    void inject(SchedulePagerFragment fragment);

    void inject(NotificationCenterFragment fragment);

    void inject(FeatureBriefcaseAdapter adapter);

    void inject(TimeLineAdapter adapter);
}
