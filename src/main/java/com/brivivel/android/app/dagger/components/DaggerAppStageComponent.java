/*
 * The AppStageComponent of one app stage, in Dagger's generated form. The application's shared
 * objects come in through the Builder; the stage builds each of its providers, datasets and
 * helpers once (on first use) and fills every injected class through its *_MembersInjector.
 * The stage's own preferences are "storate_<appId>_<eventId>", which logout clears.
 */
package com.brivivel.android.app.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.BaseMainActivity_MembersInjector;
import com.brivivel.android.app.activities.BaseMainWtfActivity;
import com.brivivel.android.app.activities.BaseMainWtfActivity_MembersInjector;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.GuideActivity_MembersInjector;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.LogoutActivity_MembersInjector;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SingleActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity_MembersInjector;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity_MembersInjector;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseAdapter;
import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseAdapter_MembersInjector;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter_MembersInjector;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.adapters.timeline.TimelineViewHolder;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.AttendeeFragment_MembersInjector;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment_MembersInjector;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.TimeLineFragment_MembersInjector;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.fragments.create_post.BasePostFragment;
import com.brivivel.android.app.fragments.create_post.BasePostFragment_MembersInjector;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment_MembersInjector;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment_MembersInjector;
import com.brivivel.android.app.fragments.note.AddTagFragment;
import com.brivivel.android.app.fragments.note.AddTagFragment_MembersInjector;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment_MembersInjector;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment_MembersInjector;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment_MembersInjector;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment_MembersInjector;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment_MembersInjector;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment_MembersInjector;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.providers.AccessManager;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.SocialProvider_MembersInjector;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset;
import com.brivivel.android.app.providers.datasets.EventTuplesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset_MembersInjector;
import com.brivivel.android.app.providers.datasets.LeaderboardReactiveDataset;
import com.brivivel.android.app.providers.datasets.LeaderboardReactiveDataset_MembersInjector;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset_MembersInjector;
import com.brivivel.android.app.providers.datasets.NotificationsReactiveDataset;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset_MembersInjector;
import com.brivivel.android.app.providers.datasets.SponsorAdsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager_MembersInjector;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.providers.timeline.TimeLineCustomItemsProvider;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.brivivel.android.app.activities.AccessCodeActivity;
import com.brivivel.android.app.activities.AccessCodeActivity_MembersInjector;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.EventsListFragment_MembersInjector;
import com.brivivel.android.app.fragments.LikesListFragment;
import com.brivivel.android.app.fragments.LikesListFragment_MembersInjector;
import com.brivivel.android.app.fragments.MentionsFragment;
import com.brivivel.android.app.fragments.MentionsFragment_MembersInjector;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment_MembersInjector;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment_MembersInjector;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment_MembersInjector;
import com.brivivel.android.app.fragments.schedule.DayFragment;
import com.brivivel.android.app.fragments.schedule.DayFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.MapListFragment;
import com.brivivel.android.app.fragments.guide.MapListFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.InteractiveMapFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.ListFeatureFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment_MembersInjector;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment_MembersInjector;
import com.brivivel.android.app.fragments.bookmarks.FavoritesFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesFragment_MembersInjector;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment_MembersInjector;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment_MembersInjector;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.fragments.base.SearchableFragment_MembersInjector;
import com.brivivel.android.app.model.features.base.Feature;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Everything a stage holds is created lazily. initialize only wires providers, and each stage
 * object comes into being on the first get() of its provider, then stays for the life of this
 * component. Two components built from two Builders share the application objects passed in but
 * nothing else.
 */
public final class DaggerAppStageComponent implements AppStageComponent {
  /**
   * Name of the stage's own preferences file, filled with appId and then eventId. App "a1" and
   * event "e9" give "storate_a1_e9". An app-level stage, whose eventId is null, gets
   * "storate_a1_null", because String.format prints null as the word null.
   */
  private static final String STAGE_PREFERENCES = "storate_%s_%s";

  // Shared with the whole application.
  private Provider<Context> contextProvider;
  private Provider<OkHttpClient> httpClientProvider;
  private Provider<ObjectMapper> objectMapperProvider;
  private Provider<SharedPreferences> applicationPreferencesProvider;
  private Provider<PersistenceManager> persistenceManagerProvider;
  private Provider<RpcApiClient> rpcApiClientProvider;
  /**
   * Handed to all thirteen dataset constructors.
   */
  private Provider<Handler> backgroundHandlerProvider;
  private Provider<AppMetadataHelper> appMetadataHelperProvider;

  // The stage's ids and settings.
  private Provider<String> apiKeyProvider;
  private Provider<String> appIdProvider;
  /**
   * Yields null for an app-level stage, so every consumer of the event id must accept null.
   */
  private Provider<String> eventIdProvider;
  /**
   * Cached after the first read, like the other stage values below.
   */
  private Provider<Boolean> isSingleProvider;
  /**
   * Not the event id as such: in a single-event app it is built from the API key, so
   * BriefcaseHelper, BookmarkController and SessionReminderController are then keyed independently
   * of eventId.
   */
  private Provider<String> briefcaseEventIdProvider;
  /**
   * One per stage, unlike applicationPreferencesProvider, which all stages share.
   */
  private Provider<SharedPreferences> stagePreferencesProvider;

  // One of each per stage.
  private Provider<AccessManager> accessManagerProvider;
  /**
   * The one SocialProvider of the stage; most datasets and many screens below are handed this same
   * instance.
   */
  private Provider<SocialProvider> socialProvider;
  private Provider<HoustonProvider> houstonProvider;
  private Provider<BriefcaseHelper> briefcaseHelperProvider;
  private Provider<AttendeesReactiveDataset> attendeesDatasetProvider;
  private Provider<BadgeTagsReactiveDataset> badgeTagsDatasetProvider;
  private Provider<ChatReactiveDataset> chatDatasetProvider;
  private Provider<EventTuplesReactiveDataset> eventTuplesDatasetProvider;
  private Provider<HubSettingsReactiveDataset> hubSettingsDatasetProvider;
  private Provider<LeaderboardReactiveDataset> leaderboardDatasetProvider;
  private Provider<MyAttendeeDataset> myAttendeeDatasetProvider;
  private Provider<NotificationsReactiveDataset> notificationsDatasetProvider;
  private Provider<PersonalSchedulesDataset> personalSchedulesDatasetProvider;
  private Provider<ProfileReactiveDataset> profileDatasetProvider;
  private Provider<SponsorAdsReactiveDataset> sponsorAdsDatasetProvider;
  private Provider<TimelinePollsReactiveDataset> timelinePollsDatasetProvider;
  private Provider<TimelineReactiveDataset> timelineDatasetProvider;
  private Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private Provider<ReminderHelper> reminderHelperProvider;
  private Provider<KeenHelper> keenHelperProvider;
  private Provider<LocalTimelineManager> localTimelineManagerProvider;
  private Provider<TimeLineCustomItemsProvider> timeLineCustomItemsProvider;
  private Provider<TimeLineAgregator> timeLineAgregatorProvider;
  private Provider<FlowUtils> flowUtilsProvider;
  private Provider<BookmarkController> bookmarkControllerProvider;
  private Provider<SessionReminderController> sessionReminderControllerProvider;

  // A new one for each adapter.
  private Provider<AvatarUtils.AvatarHoldersHelper<TimelineViewHolder>> avatarHoldersHelperProvider;

  /**
   * Set inside the manager's provider on first creation, so release() can reach the manager
   * without creating one; it stays null if nothing ever asked for it.
   */
  private LocalTimelineManager localTimelineManager;

  /**
   * Base of the other activity injectors: those created with it run it first and then fill their
   * own fields.
   */
  private MembersInjector<BaseAppActivity> baseAppActivityMembersInjector;
  /**
   * Used only as the base of baseMainActivityMembersInjector; no inject method takes
   * BaseMainWtfActivity.
   */
  private MembersInjector<BaseMainWtfActivity> baseMainWtfActivityMembersInjector;
  /**
   * Base of the drawer and guide injectors; there is no inject method for BaseMainActivity itself.
   */
  private MembersInjector<BaseMainActivity> baseMainActivityMembersInjector;
  private MembersInjector<BaseNavigationDrawerActivity> baseNavigationDrawerActivityMembersInjector;
  private MembersInjector<GuideActivity> guideActivityMembersInjector;
  private MembersInjector<LogoutActivity> logoutActivityMembersInjector;
  private MembersInjector<ModalActivity> modalActivityMembersInjector;
  private MembersInjector<ModalEventActivity> modalEventActivityMembersInjector;
  private MembersInjector<SingleActivity> singleActivityMembersInjector;
  /**
   * A no-op, yet passed as the base of most fragment injectors, so fragment fields come only from
   * each subclass's own injector.
   */
  private MembersInjector<BaseAppFragment> baseAppFragmentMembersInjector;
  private MembersInjector<BaseQueryFragment> baseQueryFragmentMembersInjector;
  private MembersInjector<BasePostFragment> basePostFragmentMembersInjector;
  private MembersInjector<TimeLineFragment> timeLineFragmentMembersInjector;
  private MembersInjector<AttendeeFragment> attendeeFragmentMembersInjector;
  private MembersInjector<PostDetailsFragment> postDetailsFragmentMembersInjector;
  private MembersInjector<SendMessageFragment> sendMessageFragmentMembersInjector;
  private MembersInjector<EditMessageFragment> editMessageFragmentMembersInjector;
  private MembersInjector<SocialPanelFragment> socialPanelFragmentMembersInjector;
  private MembersInjector<ProfileSettingsFragment> profileSettingsFragmentMembersInjector;
  private MembersInjector<InteractiveMapFeatureFragment> interactiveMapFeatureFragmentMembersInjector;
  private MembersInjector<NewsQueryFragment> newsQueryFragmentMembersInjector;
  private MembersInjector<TwitterQueryFragment> twitterQueryFragmentMembersInjector;
  private MembersInjector<NewNoteFragment> newNoteFragmentMembersInjector;
  private MembersInjector<AddTagFragment> addTagFragmentMembersInjector;
  private MembersInjector<MyScheduleFragment> myScheduleFragmentMembersInjector;
  private MembersInjector<SchedulePagerFragment> schedulePagerFragmentMembersInjector;
  private MembersInjector<NotificationCenterFragment> notificationCenterFragmentMembersInjector;
  /**
   * Base for the feature and filtered-list injectors only.
   */
  private MembersInjector<SearchableFragment> searchableFragmentMembersInjector;
  /**
   * Base of the pager injector, and used unchanged as the list-feature injector.
   */
  private MembersInjector<AbstractFeatureFragment<Feature>> featureFragmentMembersInjector;
  private MembersInjector<AccessCodeActivity> accessCodeActivityMembersInjector;
  private MembersInjector<EventsListFragment> eventsListFragmentMembersInjector;
  private MembersInjector<LikesListFragment> likesListFragmentMembersInjector;
  private MembersInjector<MentionsFragment> mentionsFragmentMembersInjector;
  private MembersInjector<PhotoDetailsFragment> photoDetailsFragmentMembersInjector;
  private MembersInjector<AttendeeProfileFragment> attendeeProfileFragmentMembersInjector;
  private MembersInjector<SignupFragment> signupFragmentMembersInjector;
  private MembersInjector<DayFragment> dayFragmentMembersInjector;
  private MembersInjector<MapListFragment> mapListFragmentMembersInjector;
  private MembersInjector<PagerFragment> pagerFragmentMembersInjector;
  private MembersInjector<ListFeatureFragment> listFeatureFragmentMembersInjector;
  private MembersInjector<InteractiveMapFragment> interactiveMapFragmentMembersInjector;
  private MembersInjector<AttendeeFilteredListFragment> attendeeFilteredListFragmentMembersInjector;
  private MembersInjector<ScheduleFilteredListFragment> scheduleFilteredListFragmentMembersInjector;
  private MembersInjector<MapsFilteredListFragment> mapsFilteredListFragmentMembersInjector;
  private MembersInjector<FavoritesFragment> favoritesFragmentMembersInjector;
  private MembersInjector<BadgePanelFragment> badgePanelFragmentMembersInjector;
  private MembersInjector<FeatureBriefcaseAdapter> featureBriefcaseAdapterMembersInjector;
  private MembersInjector<BaseSocialContentAdapter> baseSocialContentAdapterMembersInjector;
  private MembersInjector<TimeLineAdapter> timeLineAdapterMembersInjector;

  /**
   * Reached only through Builder.build().
   */
  private DaggerAppStageComponent(Builder builder) {
    // Checked only when assertions are enabled; build() always passes its own Builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters only where a value is taken at once. The *_MembersInjector.create and
   * delegatingTo calls receive provider and injector objects as they stand, so each must come
   * after everything it is handed. The lambdas read the fields only when they are first called.
   */
  private void initialize(final Builder builder) {
    // Application objects are returned as given, the same instance on every get.
    this.contextProvider = InstanceFactory.create(builder.context);
    this.httpClientProvider = InstanceFactory.create(builder.httpClient);
    this.objectMapperProvider = InstanceFactory.create(builder.objectMapper);
    this.applicationPreferencesProvider = InstanceFactory.create(builder.applicationPreferences);
    this.persistenceManagerProvider = InstanceFactory.create(builder.persistenceManager);
    this.rpcApiClientProvider = InstanceFactory.create(builder.rpcApiClient);
    this.backgroundHandlerProvider = InstanceFactory.create(builder.backgroundHandler);
    this.appMetadataHelperProvider = InstanceFactory.create(builder.appMetadataHelper);

    this.apiKeyProvider = InstanceFactory.create(builder.apiKey);
    this.appIdProvider = InstanceFactory.create(builder.appId);
    // createNullable, since an app-level stage has no event.
    this.eventIdProvider = InstanceFactory.createNullable(builder.eventId);
    // The answer decides briefcaseEventIdProvider and is also passed to the SocialProvider
    // constructor.
    this.isSingleProvider = DoubleCheck.provider(() -> appMetadataHelperProvider.get().isSingle());
    // The event whose briefcase is kept: a single-event app keys its event by its API key, as
    // SocialProvider does.
    this.briefcaseEventIdProvider = DoubleCheck.provider(() -> isSingleProvider.get()
        ? "s_" + apiKeyProvider.get() : eventIdProvider.get());
    // Uses the STAGE_PREFERENCES name pattern and opens the file private to the app. The first get
    // creates the SharedPreferences, and later gets return the same object.
    this.stagePreferencesProvider = DoubleCheck.provider(() -> contextProvider.get()
        .getSharedPreferences(String.format(STAGE_PREFERENCES, appIdProvider.get(), eventIdProvider.get()),
            Context.MODE_PRIVATE));

    // Takes the stage's own preferences, not the application ones.
    this.accessManagerProvider = DoubleCheck.provider(
        () -> new AccessManager(stagePreferencesProvider.get()));
    // Made before socialProvider because its lambda uses it. The injector fills the access manager
    // and context fields after the constructor has run, so SocialProvider's constructor cannot
    // rely on them.
    final MembersInjector<SocialProvider> socialProviderMembersInjector =
        SocialProvider_MembersInjector.create(accessManagerProvider, contextProvider);
    // Constructed with the stage's ids, the single flag, and the shared RPC client and persistence
    // manager, then injected. injectMembers returns that same instance, which DoubleCheck then
    // keeps.
    this.socialProvider = DoubleCheck.provider(() -> MembersInjectors.injectMembers(
        socialProviderMembersInjector,
        new SocialProvider(appIdProvider.get(), apiKeyProvider.get(), eventIdProvider.get(),
            isSingleProvider.get(), rpcApiClientProvider.get(), persistenceManagerProvider.get())));
    // Uses the application preferences, not the stage ones, together with the stage's app and
    // event ids.
    this.houstonProvider = DoubleCheck.provider(() -> new HoustonProvider(
        applicationPreferencesProvider.get(), httpClientProvider.get(), objectMapperProvider.get(),
        appIdProvider.get(), eventIdProvider.get()));
    // Keyed by briefcaseEventIdProvider, not eventIdProvider, and stored in the stage preferences.
    this.briefcaseHelperProvider = DoubleCheck.provider(() -> new BriefcaseHelper(
        stagePreferencesProvider.get(), objectMapperProvider.get(), socialProvider.get(),
        briefcaseEventIdProvider.get()));

    // Datasets differ in which preferences they are handed. Attendees, hub settings, leaderboard,
    // my attendee, personal schedules, sponsor ads, polls and timeline get the stage preferences.
    // Badge tags, chat, event tuples, notifications and profile get the application ones.
    this.attendeesDatasetProvider = DoubleCheck.provider(() -> new AttendeesReactiveDataset(
        socialProvider.get(), stagePreferencesProvider.get(), objectMapperProvider.get(),
        backgroundHandlerProvider.get()));
    this.badgeTagsDatasetProvider = DoubleCheck.provider(() -> new BadgeTagsReactiveDataset(
        applicationPreferencesProvider.get(), socialProvider.get(), objectMapperProvider.get(),
        backgroundHandlerProvider.get()));
    // DoubleCheck.lazy hands over the briefcase helper unbuilt; the helper is created on the chat
    // dataset's first get() of it, not when the dataset itself is created.
    this.chatDatasetProvider = DoubleCheck.provider(() -> new ChatReactiveDataset(
        applicationPreferencesProvider.get(), objectMapperProvider.get(),
        backgroundHandlerProvider.get(), socialProvider.get(), DoubleCheck.lazy(briefcaseHelperProvider)));
    // The only dataset that also takes the HoustonProvider.
    this.eventTuplesDatasetProvider = DoubleCheck.provider(() -> new EventTuplesReactiveDataset(
        applicationPreferencesProvider.get(), objectMapperProvider.get(),
        backgroundHandlerProvider.get(), socialProvider.get(), houstonProvider.get()));
    // Hub settings, leaderboard, my attendee and profile receive SocialProvider by field injection
    // after construction, not as a constructor argument. Each injector is made just before the
    // provider that uses it.
    final MembersInjector<HubSettingsReactiveDataset> hubSettingsDatasetMembersInjector =
        HubSettingsReactiveDataset_MembersInjector.create(socialProvider);
    this.hubSettingsDatasetProvider = DoubleCheck.provider(() -> MembersInjectors.injectMembers(
        hubSettingsDatasetMembersInjector,
        new HubSettingsReactiveDataset(stagePreferencesProvider.get(), objectMapperProvider.get(),
            backgroundHandlerProvider.get())));
    final MembersInjector<LeaderboardReactiveDataset> leaderboardDatasetMembersInjector =
        LeaderboardReactiveDataset_MembersInjector.create(socialProvider);
    this.leaderboardDatasetProvider = DoubleCheck.provider(() -> MembersInjectors.injectMembers(
        leaderboardDatasetMembersInjector,
        new LeaderboardReactiveDataset(stagePreferencesProvider.get(), objectMapperProvider.get(),
            backgroundHandlerProvider.get())));
    final MembersInjector<MyAttendeeDataset> myAttendeeDatasetMembersInjector =
        MyAttendeeDataset_MembersInjector.create(socialProvider);
    this.myAttendeeDatasetProvider = DoubleCheck.provider(() -> MembersInjectors.injectMembers(
        myAttendeeDatasetMembersInjector,
        new MyAttendeeDataset(stagePreferencesProvider.get(), objectMapperProvider.get(),
            backgroundHandlerProvider.get())));
    // Notifications, event tuples and chat take SocialProvider in the constructor instead.
    this.notificationsDatasetProvider = DoubleCheck.provider(() -> new NotificationsReactiveDataset(
        applicationPreferencesProvider.get(), objectMapperProvider.get(),
        backgroundHandlerProvider.get(), socialProvider.get()));
    this.personalSchedulesDatasetProvider = DoubleCheck.provider(() -> new PersonalSchedulesDataset(
        socialProvider.get(), stagePreferencesProvider.get(), objectMapperProvider.get(),
        backgroundHandlerProvider.get()));
    final MembersInjector<ProfileReactiveDataset> profileDatasetMembersInjector =
        ProfileReactiveDataset_MembersInjector.create(socialProvider);
    this.profileDatasetProvider = DoubleCheck.provider(() -> MembersInjectors.injectMembers(
        profileDatasetMembersInjector,
        new ProfileReactiveDataset(applicationPreferencesProvider.get(), objectMapperProvider.get(),
            backgroundHandlerProvider.get())));
    this.sponsorAdsDatasetProvider = DoubleCheck.provider(() -> new SponsorAdsReactiveDataset(
        stagePreferencesProvider.get(), objectMapperProvider.get(), backgroundHandlerProvider.get(),
        socialProvider.get()));
    this.timelinePollsDatasetProvider = DoubleCheck.provider(() -> new TimelinePollsReactiveDataset(
        stagePreferencesProvider.get(), objectMapperProvider.get(), backgroundHandlerProvider.get(),
        socialProvider.get()));
    // One timeline dataset per stage, shared by the aggregator, LocalTimelineManager and
    // PostDetailsFragment, so all of them see the same data.
    this.timelineDatasetProvider = DoubleCheck.provider(() -> new TimelineReactiveDataset(
        socialProvider.get(), stagePreferencesProvider.get(), objectMapperProvider.get(),
        backgroundHandlerProvider.get()));

    // Bundles the attendees, notifications and event tuples datasets; asking for the facade builds
    // all three.
    this.reactiveDataFacadeProvider = DoubleCheck.provider(() -> new ReactiveDataFacade(
        attendeesDatasetProvider.get(), notificationsDatasetProvider.get(),
        eventTuplesDatasetProvider.get()));
    // Creating it also creates the HoustonProvider and the briefcase helper, and through the
    // helper the SocialProvider.
    this.reminderHelperProvider = DoubleCheck.provider(() -> new ReminderHelper(
        contextProvider.get(), houstonProvider.get(), briefcaseHelperProvider.get()));
    // Built per stage from the context and the stage's app and event ids.
    this.keenHelperProvider = DoubleCheck.provider(() -> new KeenHelper(
        contextProvider.get(), appIdProvider.get(), eventIdProvider.get()));

    // LocalTimelineManager gets all six of these dependencies by field injection; its constructor
    // takes none.
    final MembersInjector<LocalTimelineManager> localTimelineManagerMembersInjector =
        LocalTimelineManager_MembersInjector.create(contextProvider, socialProvider, httpClientProvider,
            myAttendeeDatasetProvider, timelineDatasetProvider, attendeesDatasetProvider);
    // DoubleCheck runs this lambda at most once, so localTimelineManager is assigned once, to the
    // same instance every get returns.
    this.localTimelineManagerProvider = DoubleCheck.provider(() -> {
      localTimelineManager = MembersInjectors.injectMembers(localTimelineManagerMembersInjector,
          new LocalTimelineManager());
      return localTimelineManager;
    });
    // Creating it creates the profile dataset, which in turn gets SocialProvider injected.
    this.timeLineCustomItemsProvider = DoubleCheck.provider(
        () -> new TimeLineCustomItemsProvider(profileDatasetProvider.get()));
    // First use builds a large part of the stage at once: the local timeline manager; the
    // timeline, polls and sponsor ads datasets; the custom items provider with the profile
    // dataset; and the briefcase helper.
    this.timeLineAgregatorProvider = DoubleCheck.provider(() -> new TimeLineAgregator(
        localTimelineManagerProvider.get(), timelineDatasetProvider.get(),
        timelinePollsDatasetProvider.get(), sponsorAdsDatasetProvider.get(),
        timeLineCustomItemsProvider.get(), briefcaseHelperProvider.get()));
    // Combines the profile dataset with the app metadata; the screens below that take
    // flowUtilsProvider share this one instance per stage.
    this.flowUtilsProvider = DoubleCheck.provider(
        () -> new FlowUtils(profileDatasetProvider.get(), appMetadataHelperProvider.get()));
    // The bookmark and reminder controllers are keyed by briefcaseEventIdProvider, like the
    // briefcase helper they use.
    this.bookmarkControllerProvider = DoubleCheck.provider(() -> new BookmarkController(
        briefcaseHelperProvider.get(), briefcaseEventIdProvider.get()));
    // Needs the reminder helper, so its first use also creates HoustonProvider.
    this.sessionReminderControllerProvider = DoubleCheck.provider(() -> new SessionReminderController(
        briefcaseHelperProvider.get(), reminderHelperProvider.get(), briefcaseEventIdProvider.get()));
    // A constructor reference without DoubleCheck: each get() builds a new helper, so every
    // adapter injected through baseSocialContentAdapterMembersInjector gets its own.
    this.avatarHoldersHelperProvider = AvatarUtils.AvatarHoldersHelper::new;

    // Chain of activity injectors: BaseAppActivity, then BaseMainWtfActivity, then
    // BaseMainActivity, with BaseNavigationDrawerActivity and GuideActivity on top. Each link runs
    // the one below before filling its own fields.
    this.baseAppActivityMembersInjector = BaseAppActivity_MembersInjector.create(
        houstonProvider, briefcaseHelperProvider, appMetadataHelperProvider);
    this.baseMainWtfActivityMembersInjector = BaseMainWtfActivity_MembersInjector.create(
        baseAppActivityMembersInjector, socialProvider, houstonProvider, reactiveDataFacadeProvider);
    this.baseMainActivityMembersInjector = BaseMainActivity_MembersInjector.create(
        baseMainWtfActivityMembersInjector, socialProvider, hubSettingsDatasetProvider,
        profileDatasetProvider, appMetadataHelperProvider);
    this.baseNavigationDrawerActivityMembersInjector = BaseNavigationDrawerActivity_MembersInjector.create(
        baseMainActivityMembersInjector, eventIdProvider, appIdProvider, appMetadataHelperProvider);
    // GuideActivity sits on BaseMainActivity, not on the drawer injector, so it does not receive
    // the drawer's event and app id fields.
    this.guideActivityMembersInjector = GuideActivity_MembersInjector.create(
        baseMainActivityMembersInjector, reminderHelperProvider, hubSettingsDatasetProvider);
    // LogoutActivity adds the application preferences and the persistence manager to the base
    // fields.
    this.logoutActivityMembersInjector = LogoutActivity_MembersInjector.create(
        baseAppActivityMembersInjector, applicationPreferencesProvider, persistenceManagerProvider);
    // These screens add no fields of their own.
    this.modalActivityMembersInjector = MembersInjectors.delegatingTo(baseAppActivityMembersInjector);
    this.modalEventActivityMembersInjector = MembersInjectors.delegatingTo(baseAppActivityMembersInjector);
    this.singleActivityMembersInjector = MembersInjectors.delegatingTo(baseAppActivityMembersInjector);

    // The fragment bases have no injected fields.
    this.baseAppFragmentMembersInjector = MembersInjectors.noOp();
    this.baseQueryFragmentMembersInjector = MembersInjectors.noOp();
    // Base for the send and edit injectors; it adds the profile dataset to the empty fragment
    // base.
    this.basePostFragmentMembersInjector = BasePostFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, profileDatasetProvider);
    // Hands over providers, not objects, so creating this injector builds nothing; the stage
    // objects are built no earlier than when a TimeLineFragment is injected.
    this.timeLineFragmentMembersInjector = TimeLineFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, houstonProvider, timeLineAgregatorProvider,
        localTimelineManagerProvider, keenHelperProvider, personalSchedulesDatasetProvider,
        hubSettingsDatasetProvider, profileDatasetProvider, myAttendeeDatasetProvider,
        myAttendeeDatasetProvider, applicationPreferencesProvider, reactiveDataFacadeProvider,
        flowUtilsProvider);
    this.attendeeFragmentMembersInjector = AttendeeFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, flowUtilsProvider, reactiveDataFacadeProvider,
        bookmarkControllerProvider, badgeTagsDatasetProvider, hubSettingsDatasetProvider,
        leaderboardDatasetProvider, stagePreferencesProvider, houstonProvider);
    // Post details combine the timeline dataset, the local timeline manager and the my attendee
    // dataset with SocialProvider and helpers. The local timeline manager here is the same
    // instance the timeline screen gets.
    this.postDetailsFragmentMembersInjector = PostDetailsFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, reactiveDataFacadeProvider, socialProvider,
        hubSettingsDatasetProvider, timelineDatasetProvider, myAttendeeDatasetProvider,
        localTimelineManagerProvider, keenHelperProvider, flowUtilsProvider, appMetadataHelperProvider);
    // Built on basePostFragmentMembersInjector, so a SendMessageFragment also receives the profile
    // dataset.
    this.sendMessageFragmentMembersInjector = SendMessageFragment_MembersInjector.create(
        basePostFragmentMembersInjector, socialProvider, objectMapperProvider, flowUtilsProvider,
        localTimelineManagerProvider, hubSettingsDatasetProvider);
    // Edit, send and post details all share the stage's one LocalTimelineManager, the instance
    // that release() later stops.
    this.editMessageFragmentMembersInjector = EditMessageFragment_MembersInjector.create(
        basePostFragmentMembersInjector, reactiveDataFacadeProvider, socialProvider,
        localTimelineManagerProvider);
    this.socialPanelFragmentMembersInjector = SocialPanelFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, reactiveDataFacadeProvider, profileDatasetProvider,
        hubSettingsDatasetProvider, objectMapperProvider, socialProvider);
    // ProfileSettingsFragment gets the raw event id, which is null in an app-level stage.
    this.profileSettingsFragmentMembersInjector = ProfileSettingsFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, eventIdProvider, objectMapperProvider, socialProvider,
        reactiveDataFacadeProvider, myAttendeeDatasetProvider, profileDatasetProvider,
        applicationPreferencesProvider, houstonProvider);
    this.interactiveMapFeatureFragmentMembersInjector = InteractiveMapFeatureFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, houstonProvider, personalSchedulesDatasetProvider);
    this.newsQueryFragmentMembersInjector = NewsQueryFragment_MembersInjector.create(
        baseQueryFragmentMembersInjector, socialProvider);
    this.twitterQueryFragmentMembersInjector = TwitterQueryFragment_MembersInjector.create(
        baseQueryFragmentMembersInjector, flowUtilsProvider, profileDatasetProvider,
        appMetadataHelperProvider, houstonProvider);
    // Arguments are matched by position. eventIdProvider and briefcaseEventIdProvider have the
    // same type, so swapping them would compile yet inject each value into the other's field.
    this.newNoteFragmentMembersInjector = NewNoteFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, eventIdProvider, briefcaseEventIdProvider, houstonProvider,
        reactiveDataFacadeProvider, appMetadataHelperProvider, briefcaseHelperProvider);
    this.addTagFragmentMembersInjector = AddTagFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, sessionReminderControllerProvider, bookmarkControllerProvider,
        personalSchedulesDatasetProvider, reactiveDataFacadeProvider, houstonProvider,
        briefcaseEventIdProvider);
    // The schedule screens, MyScheduleFragment, SchedulePagerFragment and DayFragment, lean on the
    // stage's session reminder controller or its personal schedules dataset.
    this.myScheduleFragmentMembersInjector = MyScheduleFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, sessionReminderControllerProvider, houstonProvider);
    // SchedulePagerFragment is handed the stage preferences directly.
    this.schedulePagerFragmentMembersInjector = SchedulePagerFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, houstonProvider, stagePreferencesProvider,
        personalSchedulesDatasetProvider);
    this.notificationCenterFragmentMembersInjector = NotificationCenterFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, appIdProvider, reminderHelperProvider, briefcaseHelperProvider,
        appMetadataHelperProvider, reactiveDataFacadeProvider, profileDatasetProvider, houstonProvider);

    // SearchableFragment's injector adds HoustonProvider to the empty base; the feature and
    // filtered-list injectors start from it.
    this.searchableFragmentMembersInjector = SearchableFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, houstonProvider);
    // Typed for AbstractFeatureFragment<Feature>; PagerFragment builds on it, and
    // ListFeatureFragment uses it unchanged.
    this.featureFragmentMembersInjector = AbstractFeatureFragment_MembersInjector.create(
        searchableFragmentMembersInjector, hubSettingsDatasetProvider, houstonProvider,
        briefcaseEventIdProvider, bookmarkControllerProvider);
    this.accessCodeActivityMembersInjector = AccessCodeActivity_MembersInjector.create(
        baseAppActivityMembersInjector, socialProvider, stagePreferencesProvider);
    // EventsListFragment and MentionsFragment receive the facade only.
    this.eventsListFragmentMembersInjector = EventsListFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, reactiveDataFacadeProvider);
    this.likesListFragmentMembersInjector = LikesListFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, reactiveDataFacadeProvider, socialProvider, bookmarkControllerProvider);
    this.mentionsFragmentMembersInjector = MentionsFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, reactiveDataFacadeProvider);
    this.photoDetailsFragmentMembersInjector = PhotoDetailsFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, socialProvider);
    this.attendeeProfileFragmentMembersInjector = AttendeeProfileFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, reactiveDataFacadeProvider, socialProvider);
    // SignupFragment needs both the profile and the my attendee datasets alongside SocialProvider.
    this.signupFragmentMembersInjector = SignupFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, socialProvider, profileDatasetProvider, myAttendeeDatasetProvider);
    this.dayFragmentMembersInjector = DayFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, sessionReminderControllerProvider, personalSchedulesDatasetProvider);
    this.mapListFragmentMembersInjector = MapListFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, bookmarkControllerProvider);
    // PagerFragment runs the feature chain (searchable fields, then feature fields) before adding
    // KeenHelper.
    this.pagerFragmentMembersInjector = PagerFragment_MembersInjector.create(
        featureFragmentMembersInjector, keenHelperProvider);
    this.listFeatureFragmentMembersInjector = MembersInjectors.delegatingTo(featureFragmentMembersInjector);
    this.interactiveMapFragmentMembersInjector = InteractiveMapFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, bookmarkControllerProvider, sessionReminderControllerProvider);
    this.attendeeFilteredListFragmentMembersInjector = AttendeeFilteredListFragment_MembersInjector.create(
        searchableFragmentMembersInjector, reactiveDataFacadeProvider, bookmarkControllerProvider);
    this.scheduleFilteredListFragmentMembersInjector = ScheduleFilteredListFragment_MembersInjector.create(
        searchableFragmentMembersInjector, sessionReminderControllerProvider, personalSchedulesDatasetProvider);
    this.mapsFilteredListFragmentMembersInjector = MapsFilteredListFragment_MembersInjector.create(
        searchableFragmentMembersInjector, bookmarkControllerProvider);
    this.favoritesFragmentMembersInjector = FavoritesFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, houstonProvider, briefcaseHelperProvider, reactiveDataFacadeProvider, bookmarkControllerProvider);
    this.badgePanelFragmentMembersInjector = BadgePanelFragment_MembersInjector.create(
        baseAppFragmentMembersInjector, profileDatasetProvider, socialProvider);

    // Starts from no base injector: FeatureBriefcaseAdapter gets only the HoustonProvider.
    this.featureBriefcaseAdapterMembersInjector = FeatureBriefcaseAdapter_MembersInjector.create(
        houstonProvider);
    // Shared by the adapters of this stage: each injection takes a new avatar helper but the same
    // stage datasets and providers.
    this.baseSocialContentAdapterMembersInjector = BaseSocialContentAdapter_MembersInjector.create(
        avatarHoldersHelperProvider, hubSettingsDatasetProvider, flowUtilsProvider, socialProvider,
        reactiveDataFacadeProvider, appMetadataHelperProvider);
    // TimeLineAdapter adds no fields, so it gets exactly the BaseSocialContentAdapter ones.
    this.timeLineAdapterMembersInjector = MembersInjectors.delegatingTo(
        baseSocialContentAdapterMembersInjector);
  }

  /**
   * A subclass passed here gets only the BaseAppActivity fields.
   */
  @Override
  public void inject(BaseAppActivity activity) {
    baseAppActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Runs the full chain: BaseAppActivity, BaseMainWtfActivity and BaseMainActivity, then the
   * drawer's own fields.
   */
  @Override
  public void inject(BaseNavigationDrawerActivity activity) {
    baseNavigationDrawerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GuideActivity activity) {
    guideActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LogoutActivity activity) {
    logoutActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModalActivity activity) {
    modalActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModalEventActivity activity) {
    modalEventActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SingleActivity activity) {
    singleActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each inject method only delegates to its injector; all injectors were made in initialize, so
   * injecting never rebuilds the wiring.
   */
  @Override
  public void inject(TimeLineFragment fragment) {
    timeLineFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AttendeeFragment fragment) {
    attendeeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PostDetailsFragment fragment) {
    postDetailsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SendMessageFragment fragment) {
    sendMessageFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EditMessageFragment fragment) {
    editMessageFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SocialPanelFragment fragment) {
    socialPanelFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfileSettingsFragment fragment) {
    profileSettingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(InteractiveMapFeatureFragment fragment) {
    interactiveMapFeatureFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NewsQueryFragment fragment) {
    newsQueryFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TwitterQueryFragment fragment) {
    twitterQueryFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NewNoteFragment fragment) {
    newNoteFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AddTagFragment fragment) {
    addTagFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MyScheduleFragment fragment) {
    myScheduleFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SchedulePagerFragment fragment) {
    schedulePagerFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NotificationCenterFragment fragment) {
    notificationCenterFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FeatureBriefcaseAdapter adapter) {
    featureBriefcaseAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(TimeLineAdapter adapter) {
    timeLineAdapterMembersInjector.injectMembers(adapter);
  }

  /**
   * Ends the work the stage still runs in the background (posts and photos being sent).
   */
  public void release() {
    // Null when the manager was never requested; then there is nothing to stop, and release does
    // not create a manager.
    if (localTimelineManager != null) {
      localTimelineManager.destroy();
    }
  }

  /**
   * Every setter except eventId rejects null when called.
   */
  public static final class Builder {
    private Context context;
    private OkHttpClient httpClient;
    private ObjectMapper objectMapper;
    private SharedPreferences applicationPreferences;
    private PersistenceManager persistenceManager;
    private RpcApiClient rpcApiClient;
    private Handler backgroundHandler;
    private AppMetadataHelper appMetadataHelper;
    private String apiKey;
    private String appId;
    private String eventId;

    private Builder() {
    }

    /**
     * Each call makes a separate component whose stage objects are built anew; only the objects
     * handed to the setters are shared.
     */
    public DaggerAppStageComponent build() {
      return new DaggerAppStageComponent(this);
    }

    public Builder context(Context context) {
      // checkNotNull throws NullPointerException here, during setup, rather than later inside a
      // provider.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    public Builder httpClient(OkHttpClient httpClient) {
      this.httpClient = Preconditions.checkNotNull(httpClient);
      return this;
    }

    public Builder objectMapper(ObjectMapper objectMapper) {
      this.objectMapper = Preconditions.checkNotNull(objectMapper);
      return this;
    }

    /**
     * The application's own preferences (@ForApplication).
     */
    public Builder applicationPreferences(SharedPreferences applicationPreferences) {
      this.applicationPreferences = Preconditions.checkNotNull(applicationPreferences);
      return this;
    }

    public Builder persistenceManager(PersistenceManager persistenceManager) {
      this.persistenceManager = Preconditions.checkNotNull(persistenceManager);
      return this;
    }

    public Builder rpcApiClient(RpcApiClient rpcApiClient) {
      this.rpcApiClient = Preconditions.checkNotNull(rpcApiClient);
      return this;
    }

    /**
     * The thread on which the datasets store what they load.
     */
    public Builder backgroundHandler(Handler backgroundHandler) {
      this.backgroundHandler = Preconditions.checkNotNull(backgroundHandler);
      return this;
    }

    public Builder appMetadataHelper(AppMetadataHelper appMetadataHelper) {
      this.appMetadataHelper = Preconditions.checkNotNull(appMetadataHelper);
      return this;
    }

    public Builder apiKey(String apiKey) {
      this.apiKey = Preconditions.checkNotNull(apiKey);
      return this;
    }

    public Builder appId(String appId) {
      this.appId = Preconditions.checkNotNull(appId);
      return this;
    }

    /**
     * The stage's event, or null for the app itself.
     */
    public Builder eventId(String eventId) {
      // Stored without a null check; a null id reaches eventIdProvider through createNullable.
      this.eventId = eventId;
      return this;
    }
  }

  @Override
  public void inject(AccessCodeActivity activity) {
    // AccessCodeActivity adds the social provider and the stage preferences to the base activity
    // fields.
    accessCodeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EventsListFragment fragment) {
    eventsListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LikesListFragment fragment) {
    likesListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MentionsFragment fragment) {
    mentionsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PhotoDetailsFragment fragment) {
    photoDetailsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AttendeeProfileFragment fragment) {
    attendeeProfileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SignupFragment fragment) {
    signupFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DayFragment fragment) {
    dayFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MapListFragment fragment) {
    mapListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PagerFragment fragment) {
    pagerFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ListFeatureFragment fragment) {
    // Same injector as every AbstractFeatureFragment<Feature>; ListFeatureFragment brings no
    // fields of its own.
    listFeatureFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(InteractiveMapFragment fragment) {
    interactiveMapFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AttendeeFilteredListFragment fragment) {
    // Fills SearchableFragment's fields first, then the facade and the bookmark controller.
    attendeeFilteredListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ScheduleFilteredListFragment fragment) {
    scheduleFilteredListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MapsFilteredListFragment fragment) {
    mapsFilteredListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FavoritesFragment fragment) {
    // FavoritesFragment gets the briefcase helper and the bookmark controller, both keyed by
    // briefcaseEventIdProvider.
    favoritesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BadgePanelFragment fragment) {
    badgePanelFragmentMembersInjector.injectMembers(fragment);
  }
}
