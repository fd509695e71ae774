/*
 * The injector of one app stage (an app, or one event of it): fills the fields of each screen,
 * fragment and adapter that hands itself over. DaggerAppStageComponent implements it;
 * BrivivelApplication.getOrCreateAppStageComponent gives the stage's instance.
 */
package com.brivivel.android.app.dagger.components;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.AccessCodeActivity;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LikesListFragment;
import com.brivivel.android.app.fragments.MentionsFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.schedule.DayFragment;
import com.brivivel.android.app.fragments.guide.MapListFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFragment;
import com.brivivel.android.app.fragments.guide.ListFeatureFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesFragment;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment;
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

/**
 * Each inject method fills only the fields that its parameter type's injector knows. Dagger picks
 * the method by the argument's declared type, so a screen must reach the method of its most
 * specific listed type to get all its fields. DaggerAppStageComponent keeps one injector per
 * method, chained to the injectors of the base types.
 */
@AppStageScope
public interface AppStageComponent {

    /**
     * Fills the fields all app screens share. ModalActivity, ModalEventActivity and SingleActivity
     * get exactly these through their own methods, because their injectors delegate here.
     */
    void inject(BaseAppActivity activity);

    /**
     * The drawer screens (MainActivity) land here.
     */
    void inject(BaseNavigationDrawerActivity activity);

    /**
     * GuideActivity gets the main-screen fields plus a reminder helper and hub settings, but not
     * the drawer's id fields.
     */
    void inject(GuideActivity activity);

    void inject(LogoutActivity activity);

    void inject(ModalActivity activity);

    void inject(ModalEventActivity activity);

    void inject(SingleActivity activity);

    /**
     * The timeline screen takes the widest set: the aggregator, the local timeline manager,
     * several datasets and helpers.
     */
    void inject(TimeLineFragment fragment);

    void inject(AttendeeFragment fragment);

    void inject(PostDetailsFragment fragment);

    /**
     * SendMessageFragment and EditMessageFragment start from the fields of BasePostFragment, which
     * has no method of its own here.
     */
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

    /**
     * Adapters are filled here as well; their injected fields stay null until the adapter has been
     * handed over.
     */
    void inject(FeatureBriefcaseAdapter adapter);

    /**
     * Fills the fields TimeLineAdapter inherits from BaseSocialContentAdapter, which has no method
     * of its own.
     */
    void inject(TimeLineAdapter adapter);

    void inject(AccessCodeActivity activity);

    void inject(EventsListFragment fragment);

    void inject(LikesListFragment fragment);

    void inject(MentionsFragment fragment);

    void inject(PhotoDetailsFragment fragment);

    void inject(AttendeeProfileFragment fragment);

    void inject(SignupFragment fragment);

    void inject(DayFragment fragment);

    void inject(MapListFragment fragment);

    void inject(PagerFragment fragment);

    /**
     * ListFeatureFragment adds no fields; it receives those of AbstractFeatureFragment and
     * SearchableFragment.
     */
    void inject(ListFeatureFragment fragment);

    void inject(InteractiveMapFragment fragment);

    /**
     * The three filtered lists build on SearchableFragment's fields.
     */
    void inject(AttendeeFilteredListFragment fragment);

    void inject(ScheduleFilteredListFragment fragment);

    void inject(MapsFilteredListFragment fragment);

    void inject(FavoritesFragment fragment);

    /**
     * BadgePanelFragment gets only the profile dataset and the social provider, since the fragment
     * base adds nothing.
     */
    void inject(BadgePanelFragment fragment);
}
