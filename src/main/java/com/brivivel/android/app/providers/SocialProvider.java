/*
 * Wraps the RPC client with one method per remote call for an event app, and manages the device
 * and session ids those calls need. Unregistered calls go straight to the client with only the API
 * key, event id and signature key. Registered calls first obtain a user id from AccessManager,
 * then a session id from sessionIdSingle. That single returns the in-memory id or runs one shared
 * lookup: the persisted session id, else the persisted device id restored into a session, else a
 * new device registration. Login calls store the returned session, logout calls clear it, and
 * failures of registered calls are also pushed to the errors() stream.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ApiKey;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.model.DeviceInfo;
import com.brivivel.android.app.model.DeviceSessionIdsResponse;
import com.brivivel.android.app.model.PollsListResponse;
import com.brivivel.android.app.model.Rating;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.ads.AdsListResponse;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeActivityItemsResponse;
import com.brivivel.android.app.model.attendee.AttendeeListResponse;
import com.brivivel.android.app.model.attendee.AttendeeStreamResponse;
import com.brivivel.android.app.model.attendee.LeaderboardListResponse;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.BriefcaseListResponse;
import com.brivivel.android.app.model.chat.ChatMessagesResponse;
import com.brivivel.android.app.model.events.EventResponse;
import com.brivivel.android.app.model.features.guide.PersonalSchedulesResponse;
import com.brivivel.android.app.model.notifications.NotificationListResponse;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.profile.BadgeListResponse;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.profile.ProfileSession;
import com.brivivel.android.app.model.profile.ProfileSessionListResponse;
import com.brivivel.android.app.model.profile.tags.BadgeTagsListResponse;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.rss.RssFeedResponse;
import com.brivivel.android.app.model.timeline.TimeLineResponse;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.crashlytics.android.Crashlytics;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.functions.Func0;

@AppStageScope
public class SocialProvider {

    /**
     * Sent as the API key with every RPC call, and the source of the event key in single-event
     * mode.
     */
    private final String mApiKey;
    private final RpcApiClient mRpcClient;
    /**
     * Event id for requests that don't name one; checkin, checkout and badgeTagsList pass their
     * own instead.
     */
    private final String mEventKey;
    /**
     * Passed as the signature key on every call; built from the app id, so app id 42 gives app.42.
     */
    private final String signatureKey;
    /**
     * Persists the session id and device id beyond this instance; the session lookup reads the
     * stored session id first, and the device id only if none is stored.
     */
    private final PersistenceManager persistenceManager;

    /**
     * Not assigned by the constructor, yet registered requests, restoreSession and
     * registerWithSession all call it, so it must be set before the first such call.
     */
    AccessManager accessManager;
    Context context;

    /**
     * Failures of registered requests are copied here; as a PublishSubject it delivers only
     * failures that happen after a subscriber joins.
     */
    private final rx.subjects.PublishSubject<Throwable> errors = rx.subjects.PublishSubject.create();
    /**
     * In-memory session id; null means the next registered request runs the lookup in
     * getSessionObservable. Login stores it and the logout methods clear it.
     */
    private final AtomicReference<String> sessionId = new AtomicReference<>();

    /**
     * Built once, but because getSessionObservable uses Observable.create, each subscription runs
     * its OnSubscribe again, so it reflects the id cached at that moment rather than one captured
     * at construction.
     */
    private final Single<String> sessionIdSingle;

    public SocialProvider(
                @AppId String appId,
                @ApiKey String apiKey,
                @EventId String eventId,
                @IsSingle boolean isSingleEvent,
                RpcApiClient rpcApiClient,
                PersistenceManager persistenceManager) {

        mApiKey = apiKey;
        mRpcClient = rpcApiClient;
        signatureKey = "app." + appId;
        this.persistenceManager = persistenceManager;
        // In single-event mode the event key is derived from the API key, so apiKey k1 gives s_k1;
        // otherwise the given event id is used as is.
        mEventKey = isSingleEvent ? "s_" + apiKey : eventId;
        // toSingle makes a registered request fail if the session lookup emits no id or more than
        // one.
        sessionIdSingle = getSessionObservable().toSingle();
    }

    //<editor-fold desc="Unregistered requests">
    private <T> Observable<T> unregisteredRequest(RpcRequest request, Class<T> tClass) {
        return unregisteredEventRequest(request, mEventKey, tClass);
    }

    private <T> Observable<T> unregisteredEventRequest(RpcRequest request, String evtId, Class<T> tClass) {
        // Sends no device id, user id or session id, so these calls work before any session
        // exists; the event id still passes through normalizeEventId.
        return mRpcClient.call(request, mApiKey, normalizeEventId(evtId), null, tClass, signatureKey, null, null);
    }
    //</editor-fold>

    //<editor-fold desc="Registered requests">
    private <T> Observable<T> registeredRequest(RpcRequest request, Class<T> tClass) {
        return registeredEventRequest(request, mEventKey, tClass);
    }

    private <T> Observable<T> registeredEventRequest(RpcRequest request, String evtId, Class<T> tClass) {

        // withUserId supplies the user id, and sessionRequest then waits for a session id before
        // sending, so the request carries user, session and event ids. A failure is copied to
        // errors but still reaches the caller, since doOnError does not swallow it.
        return accessManager.withUserId(userId -> sessionRequest(request, evtId, tClass, userId))
                // forward failures to the errors stream
                .doOnError(error -> errors.onNext((Throwable) error));
    }

    public Observable<Throwable> errors() {
        // onBackpressureBuffer queues failures for a slow subscriber instead of failing it with a
        // backpressure error.
        return errors.asObservable().onBackpressureBuffer();
    }

    //<editor-fold desc="Device">

    public Observable<String> deviceSubscribe(String pushToken) {
        // Sends the push token with the type gcm; like other registered calls it waits for a
        // session id first.
        return registeredRequest(new RpcRequest("device.subscribe", "gcm", pushToken), String.class);
    }

    public Observable<String> deviceDescribe(DeviceInfo info) {
        return registeredRequest(new RpcRequest("device.describe", info), String.class);
    }

    public Observable<EventResponse> eventList() {
        // event.list is a registered call, so even listing events needs a user id and a session.
        return registeredRequest(new RpcRequest("event.list"), EventResponse.class);
    }

    //<editor-fold desc="Auth providers">
    public Observable<String> logout() {
        // The session is cleared only when the server emits a result; if the call fails, the
        // stored session stays in place.
        return registeredRequest(new RpcRequest("device.logout"), String.class)
                .doOnNext(this::clearSession);
    }

    /**
     * Clears both copies, so the next registered request runs a fresh lookup; with no stored
     * session left, that lookup restores or registers through the device id.
     */
    final void clearSession(String s) {
        sessionId.set(null);
        persistenceManager.removeSessionId();
    }

    public Observable<LoginResponse> login(SocialNetwork socialNetwork, String token) {
        // Login is itself a registered request, so it travels under the device's current session;
        // the session in the response then replaces it.
        return loginRequest(new RpcRequest("device.loginIntoProfile", socialNetwork, token));
    }

    public Observable<LoginResponse> login(String login, String password) {
        return loginRequest(new RpcRequest("device.loginIntoProfile", "brivivel", login, password));
    }


    public Observable<LoginResponse> register(String login, String password) {
        // Uses createOrAcceptProfile instead of loginIntoProfile, but stores the returned session
        // the same way through loginRequest.
        return loginRequest(new RpcRequest("device.createOrAcceptProfile", "brivivel", login, password));
    }
    //</editor-fold>

    //<editor-fold desc="Device providers">
    public Observable<ProfileSessionListResponse> logoutFrom(String deviceId) {
        // The returned session list is scanned, and the local session is dropped only if one of
        // its items is flagged current.
        return registeredRequest(new RpcRequest("device.logoutByToken", deviceId), ProfileSessionListResponse.class)
                .doOnNext(this::clearCurrentSession);
    }

    /**
     * Logging out another device leaves this session alone; only an item flagged current clears
     * the in-memory and persisted id, and several flagged items just clear it again.
     */
    final void clearCurrentSession(ProfileSessionListResponse response) {
        for (ProfileSession session : response.items) {
            if (session.current) {
                sessionId.set(null);
                persistenceManager.removeSessionId();
            }
        }
    }

    public Observable<String> logoutFromAll() {
        // On success the local session is cleared the same way logout clears it.
        return registeredRequest(new RpcRequest("device.logoutAll"), String.class)
                .doOnNext(this::clearSessionAfterLogoutAll);
    }

    /**
     * Same effect as clearSession; the string result is ignored.
     */
    final void clearSessionAfterLogoutAll(String s) {
        sessionId.set(null);
        persistenceManager.removeSessionId();
    }
    //</editor-fold>

    /**
     * Login into session
     */
    private Observable<LoginResponse> loginRequest(RpcRequest request) {
        // Shared by both login overloads, register and profileResetPasswordAndLogin: the
        // response's session is kept only after the request succeeds.
        return registeredRequest(request, LoginResponse.class)
                .doOnNext(this::storeLoginSession);
    }

    /**
     * Sets the in-memory id first, then persists it; later registered requests skip the lookup
     * because sessionId is no longer null.
     */
    final void storeLoginSession(LoginResponse response) {
        sessionId.set(response.session);
        persistenceManager.saveSessionId(response.session);
    }
    //</editor-fold>

    //<editor-fold desc="Profile">
    public Observable<Profile> myProfile() {
        return registeredRequest(new RpcRequest("profile.me"), Profile.class);
    }

    @Deprecated
    public Observable<BadgeListResponse> badgesList() {
        return registeredRequest(new RpcRequest("badge.list"), BadgeListResponse.class);
    }

    public Observable<BadgeTagsListResponse> badgeTagsList() {
        // Passes a null event id, which normalizeEventId leaves null, so this call is sent without
        // the event key.
        return registeredEventRequest(new RpcRequest("badge.listTags"), null, BadgeTagsListResponse.class);
    }

    public Observable<String[]> profileSave(BadgeAttributes attributes) {
        return registeredRequest(new RpcRequest("profile.save", attributes), String[].class);
    }

    public Observable<String> profileConnect(SocialNetwork socialNetwork, String token) {
        // Sends the network name via toString, whereas login passes the SocialNetwork object
        // itself.
        return registeredRequest(new RpcRequest("profile.connect", socialNetwork.toString(), token), String.class);
    }

    public Observable<String> profileConnect(String email, String password) {
        return registeredRequest(new RpcRequest("profile.connect", "brivivel", email, password), String.class);
    }

    public Observable<String> profileDisconnect(SocialNetwork socialNetwork, String token) {
        return registeredRequest(new RpcRequest("profile.disconnect", socialNetwork.toString(), token), String.class);
    }

    public Observable<String> profileSettings(String key, boolean value) {
        // The boolean and string overloads send the same method name; only the value's type
        // differs.
        return registeredRequest(new RpcRequest("profile.settings", key, value), String.class);
    }
    public Observable<String> profileSettings(String key, String value) {
        return registeredRequest(new RpcRequest("profile.settings", key, value), String.class);
    }

    //</editor-fold>

    //<editor-fold desc="Check-ins">
    public Observable<String[]> checkin(String eventId) {
        // Uses the caller's event id instead of mEventKey, so a check-in can target an event other
        // than the default.
        return registeredEventRequest(new RpcRequest("event.checkin"), eventId, String[].class);
    }

    public Observable<String> checkout(String eventId) {
        return registeredEventRequest(new RpcRequest("event.checkout"), eventId, String.class);
    }
    //</editor-fold>

    private String normalizeEventId(String eventId) {
        // Returns the id unchanged; unregisteredEventRequest and sessionCall route event ids
        // through here, while the restore and register calls send null directly.
        return eventId;
    }

    //<editor-fold desc="Attendees">
    public Observable<AttendeeListResponse> attendeeAll(String query) {
        // A null or empty query sends no argument at all, rather than an empty search string.
        if (TextUtils.isEmpty(query)) {
            return registeredRequest(new RpcRequest("attendee.all"), AttendeeListResponse.class);
        } else {
            return registeredRequest(new RpcRequest("attendee.all", query), AttendeeListResponse.class);
        }
    }

    public Observable<AttendeeStreamResponse> attendeeAllStream(String query) {
        // Same rule as attendeeAll: a null or empty query omits the argument.
        if (TextUtils.isEmpty(query)) {
            return registeredRequest(new RpcRequest("attendee.allWithCursor"), AttendeeStreamResponse.class);
        } else {
            return registeredRequest(new RpcRequest("attendee.allWithCursor", query), AttendeeStreamResponse.class);
        }
    }

    public Observable<Attendee> attendeeMe() {
        return registeredRequest(new RpcRequest("attendee.me"), Attendee.class);
    }

    public Observable<PersonalSchedulesResponse> personalizedSchedule() {
        return registeredRequest(new RpcRequest("attendee.fetchPersonalSchedule"), PersonalSchedulesResponse.class);
    }

    public Observable<LeaderboardListResponse> attendeeLeaderboard() {
        return registeredRequest(new RpcRequest("attendee.top"), LeaderboardListResponse.class);
    }
    //</editor-fold>

    //<editor-fold desc="Chat">
    public Observable<String[]> chatSend(String message, String latitude, String longitude) {
        return registeredRequest(new RpcRequest("chat.send", message, latitude, longitude), String[].class);
    }

    public Observable<ChatMessagesResponse> chatFetch(String cursor) {
        // A null or empty cursor omits the argument.
        if (TextUtils.isEmpty(cursor)) {
            return registeredRequest(new RpcRequest("chat.fetch"), ChatMessagesResponse.class);
        } else {
            return registeredRequest(new RpcRequest("chat.fetch", cursor), ChatMessagesResponse.class);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Timeline">
    public Observable<String[]> timelineCreatePost(String text, List<? extends Attachment> attachments,
                                            Map<String, Boolean> targets) {
        return registeredRequest(new RpcRequest("content.post.create", text, attachments, targets), String[].class);
    }

    public Observable<String[]> timelineCreatePhoto(String title, String url,
                                             List<Attachment> attachments,
                                             Map<String, Boolean> targets) {
        return registeredRequest(new RpcRequest("content.photo.create", title, url, attachments, targets), String[].class);
    }

    public Observable<String[]> timelineEditPost(String cid, String rev, String text,
                                          List<? extends Attachment> attachments) {
        return registeredRequest(
                new RpcRequest("content.post.edit", cid, rev, text, attachments),
                String[].class);
    }

    public Observable<String[]> timelineEditPhoto(String cid, String rev, String text,
                                           List<Attachment> attachments) {
        return registeredRequest(
                new RpcRequest("content.photo.edit", cid, rev, text, attachments),
                String[].class);
    }

    public Observable<TimeLineResponse> timelineFetch(String cursor) {
        // Unlike chatFetch, only null omits the cursor; an empty string is still sent as an
        // argument.
        if (cursor == null) {
            return registeredRequest(new RpcRequest("timeline.fetch"), TimeLineResponse.class);
        } else {
            return registeredRequest(new RpcRequest("timeline.fetch", cursor), TimeLineResponse.class);
        }
    }

    public Observable<AttendeeListResponse> recentAttendees() {
        return registeredRequest(new RpcRequest("recent.attendees"), AttendeeListResponse.class);
    }

    public Observable<String> like(String cid) {
        return registeredRequest(new RpcRequest("content.like", cid), String.class);
    }

    public Observable<String> unlike(String cid) {
        return registeredRequest(new RpcRequest("content.unlike", cid), String.class);
    }

    public Observable<TimelineDetails> fetchTimelinePostThread(String cid) {
        return registeredRequest(new RpcRequest("content.post.fetchThread", cid), TimelineDetails.class);
    }

    public Observable<TimelineDetails> fetchTimelinePhotoThread(String cid) {
        return registeredRequest(new RpcRequest("content.photo.fetchThread", cid), TimelineDetails.class);
    }

    public Observable<String[]> replyTo(String cid, String text) {
        return registeredRequest(new RpcRequest("content.replyTo", cid, text), String[].class);
    }

    public Observable<String[]> editReply(String cid, String rev, String text) {
        return registeredRequest(new RpcRequest("content.editReply", cid, rev, text), String[].class);
    }

    public Observable<String> contentHide(String cid) {
        return registeredRequest(new RpcRequest("content.hide", cid), String.class);
    }
    public Observable<String> contentUnhide(String cid) {
        return registeredRequest(new RpcRequest("content.unhide", cid), String.class);
    }

    public Observable<String> contentMarkInappropriate(String cid) {
        return registeredRequest(new RpcRequest("content.markAsInappropriate", cid), String.class);
    }
    //</editor-fold>

    //<editor-fold desc="Activity">
    public Observable<AttendeeActivityItemsResponse> activityFetch(String cursor, String attendeeId) {
        if (cursor == null) {
            // The attendee id is always the first argument; the cursor is appended only when not
            // null.
            return registeredRequest(new RpcRequest("activity.fetch", attendeeId), AttendeeActivityItemsResponse.class);
        } else {
            return registeredRequest(new RpcRequest("activity.fetch", attendeeId, cursor), AttendeeActivityItemsResponse.class);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Attendee">
    public Observable<Attendee> attendeeFetch(String attendeeId) {
        return registeredRequest(new RpcRequest("attendee.fetch", attendeeId), Attendee.class);
    }
    //</editor-fold>

    //<editor-fold desc="Notifications">
    public Observable<NotificationListResponse> notifyFetch(String cursor) {
        if (cursor == null) {
            // Only a null cursor omits the argument; an empty one is sent as given.
            return registeredRequest(new RpcRequest("notify.fetch"), NotificationListResponse.class);
        } else {
            return registeredRequest(new RpcRequest("notify.fetch", cursor), NotificationListResponse.class);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Briefcase">
    public Observable<String[]> briefcaseSave(Briefcase briefcase) {
        return registeredRequest(new RpcRequest("briefcase.save", briefcase), String[].class);
    }

    public Observable<BriefcaseListResponse> briefcaseSync(String revisionId) {
        // Only null omits the revision; an empty string is sent as given.
        if (revisionId == null) {
            return registeredRequest(new RpcRequest("briefcase.sync"), BriefcaseListResponse.class);
        } else {
            return registeredRequest(new RpcRequest("briefcase.sync", revisionId), BriefcaseListResponse.class);
        }

    }
    //</editor-fold>

    //<editor-fold desc="Polls">
    public Observable<String[]> vote(String pid, int vote) {
        // Positions are zero-based here: a negative one fails at once without a request, and
        // position 2 is sent as vote 3.
        if (vote < 0) return Observable.error(new IllegalArgumentException("position should >= 0"));
        return registeredRequest(new RpcRequest("poll.vote", pid, vote + 1), String[].class);
    }

    public Observable<PollsListResponse> pollsForSession(String sessionId) {
        // This sessionId is the caller's argument passed to the server, not the field holding the
        // device's session.
        return registeredRequest(new RpcRequest("poll.linkedTo", sessionId), PollsListResponse.class);
    }

    public Observable<PollsListResponse> pollsForTimeline() {
        return registeredRequest(new RpcRequest("poll.linkedToTimeline"), PollsListResponse.class);
    }
    //</editor-fold>

    //<editor-fold desc="Profile resend-verification">
    public Observable<String> profileResendVerification() {
        return registeredRequest(new RpcRequest("account.resendVerificationEmail"), String.class);
    }
    //</editor-fold>

    //<editor-fold desc="Profile forgot password">
    public Observable<String> profileForgotPassword(String email) {
        return registeredRequest(new RpcRequest("account.forgotPassword", email), String.class);
    }

    public Observable<String> profileResetPasswordEmail(String email) {
        return registeredRequest(new RpcRequest("account.sendResetPasswordLink", email), String.class);
    }

    public Observable<String> profileResetPassword(String token, String newPassword, String loginId) {
        return registeredRequest(new RpcRequest("account.resetPassword", token, newPassword, loginId), String.class);
    }

    public Observable<LoginResponse> profileResetPasswordAndLogin(String token, String newPassword, String loginId) {
        // Goes through loginRequest, so the session in the response replaces the stored one.
        return loginRequest(new RpcRequest("account.resetPasswordAndLogin", token, newPassword, loginId));
    }
    //</editor-fold>

    //<editor-fold desc="Account">
    public Observable<String> accountChangePassword(String newPassword, String oldPassword) {
        return registeredRequest(new RpcRequest("account.changePassword", newPassword, oldPassword), String.class);
    }

    public Observable<String> accountChangeCredentials(String currentPassword, String newLogin) {
        return registeredRequest(new RpcRequest("account.changeCredentials", currentPassword, newLogin), String.class);
    }
    //</editor-fold>

    //<editor-fold desc="Ads">
    public Observable<AdsListResponse> adsAll(String rev) {
        // A null or empty revision omits the argument.
        if (TextUtils.isEmpty(rev)) {
            return registeredRequest(new RpcRequest("ads.all"), AdsListResponse.class);
        } else {
            return registeredRequest(new RpcRequest("ads.all", rev), AdsListResponse.class);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Rating">
    public Observable<Rating> rating(String category) {
        return registeredRequest(new RpcRequest("rating.fetch", category), Rating.class);
    }
    //</editor-fold>


    //<editor-fold desc="Hub">
    public Observable<HubSettings> hubSettings() {
        // Unregistered: sent without user or session id, so it works before access is granted or a
        // session exists.
        return unregisteredRequest(new RpcRequest("hub.settings"), HubSettings.class);
    }

    /**
     * Lets this device into the event with its access code; no session is needed. Emits the user
     * id the event granted, which registered calls then carry (AccessManager).
     */
    public Observable<String> accessEnterCode(String code) {
        return unregisteredRequest(new RpcRequest("access.enterCode", code), String.class);
    }
    //</editor-fold>

    //<editor-fold desc="Rss feed">
    public Observable<RssFeedResponse> getRssFeed(String url) {
        return registeredRequest(new RpcRequest("rss.fetchFeed", url), RssFeedResponse.class);
    }
    //</editor-fold>



    //<editor-fold desc="Transactions">
    public <T> T inTransaction(Func0<T> thunk) {
        // Calls made on the client while the thunk runs fall between beginBatch and commitBatch;
        // the finally block closes the batch even if the thunk throws.
        try {
            mRpcClient.beginBatch();
            return thunk.call();
        } finally {
            mRpcClient.commitBatch();
        }
    }

    public <T> Observable<T> inTransaction(final Observable<T> observable) {
        // The batch opens at each subscription, not when this method is called; the source is
        // subscribed inside it, and commitBatch follows in finally even if subscribing throws.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                mRpcClient.beginBatch();
                try {
                    // Adding the source's subscription ties it to the downstream subscriber, so
                    // unsubscribing downstream also unsubscribes the source.
                    subscriber.add(observable.subscribe(subscriber));
                } finally {
                    // The Subscription returned by commitBatch is added to the subscriber, so it
                    // is unsubscribed together with the subscriber.
                    subscriber.add(mRpcClient.commitBatch());
                }
            }
        });
    }
    //</editor-fold>


    //////////////////////////////////// SESSIONS ID HANDLING ////////////////////////////////////

    /*
     * Emits the cached session id, or shares a single lookup (stored session, then device
     * registration or session restore) among all subscribers until it terminates.
     */
    private Observable<String> getSessionObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            // lock and ref belong to this OnSubscribe, which sessionIdSingle creates only once, so
            // every registered request shares them.
            final Object lock = new Object();
            final AtomicReference<Observable<String>> ref = new AtomicReference<>();

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Holding the lock across check, create and subscribe means concurrent subscribers
                // either see the cached id or join the same in-flight lookup.
                synchronized (lock) {
                    // Fast path: a cached id completes the subscriber at once without touching
                    // persistence.
                    final String sessionId = SocialProvider.this.sessionId.get();
                    if (null != sessionId) {
                        subscriber.onNext(sessionId);
                        subscriber.onCompleted();
                    } else {
                        Observable<String> obs = ref.get();

                        if (obs == null) {
                            // Reads the stored session id through RxUtils.async, resolves it
                            // through lookupDevice, remembers a non-null result and forgets this
                            // lookup once it ends.
                            obs = RxUtils.async(persistenceManager::getSessionId)
                                    .flatMap(SocialProvider.this::lookupDevice)
                                    .doOnNext(storedId -> {
                                        // A null result is not remembered, so the next subscriber
                                        // starts another lookup.
                                        if (storedId != null) {
                                            synchronized (lock) {
                                                SocialProvider.this.sessionId.set(storedId);
                                            }
                                        }
                                    })
                                    .doAfterTerminate(() -> {
                                        // Clearing ref after completion or error lets a later
                                        // subscriber retry; cache() alone would replay the same
                                        // finished result, including a failure, to every later
                                        // subscriber.
                                        synchronized (lock) {
                                            ref.set(null);
                                        }
                                    })
                                    .cache();

                            // Published before subscribing, so subscribers arriving while this
                            // lookup still runs reuse it through cache().
                            ref.set(obs);
                        }
                        // The wrapper forwards each signal to the downstream subscriber; passing
                        // false gives it its own subscription list instead of sharing the
                        // downstream one.
                        obs.subscribe(new Subscriber<String>(subscriber, false) {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable t) {
                                subscriber.onError(t);
                            }

                            @Override
                            public void onNext(String s) {
                                subscriber.onNext(s);
                            }

                        });
                    }
                }
            }
        });
    }

    /**
     * Follows the same single-lookup pattern as getSessionObservable, for the persisted device id.
     * Its lock, deviceRef and loadingRef are created anew by each call of this method, and
     * lookupDevice and restoreSession call it each time, so a kept device id only serves later
     * subscribers of that same Observable.
     */
    private Observable<String> getDeviceObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            final Object lock = new Object();
            final AtomicReference<String> deviceRef = new AtomicReference<>();
            final AtomicReference<Observable<String>> loadingRef = new AtomicReference<>();

            @Override
            public void call(Subscriber<? super String> subscriber) {
                synchronized (lock) {
                    String deviceId = deviceRef.get();
                    if (null != deviceId) {
                        subscriber.onNext(deviceId);
                        subscriber.onCompleted();
                    } else {
                        Observable<String> obs = loadingRef.get();
                        if (obs == null) {
                            obs = RxUtils.async(persistenceManager::getDeviceId)
                                    .flatMap(storedId -> Observable.just(storedId))
                                    .doOnNext(storedId -> {
                                        // A null stored id is passed on but not kept;
                                        // sessionOrRegister treats it as a device that has not
                                        // registered yet.
                                        if (storedId != null) {
                                            synchronized (lock) {
                                                deviceRef.set(storedId);
                                            }
                                        }
                                    })
                                    .doAfterTerminate(() -> {
                                        // Reset so that a later subscriber of this Observable
                                        // reads persistence again instead of replaying a finished
                                        // lookup.
                                        synchronized (lock) {
                                            loadingRef.set(null);
                                        }
                                    })
                                    .cache();
                            // Published under the lock before subscribing, so subscribers arriving
                            // during the read share it.
                            loadingRef.set(obs);
                        }
                        // A forwarding wrapper, as in getSessionObservable.
                        obs.subscribe(new Subscriber<String>(subscriber, false) {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(String onNext) {
                                subscriber.onNext(onNext);
                            }
                        });
                    }
                }
            }
        });
    }


    ///////////////////////////////////////    GET sessionId     //////////////////////////////////////
    private Observable<String> restoreSession() {
        // Needs both a user id and a device id; it sends device.restoreSession with no event id
        // and no session id and emits the returned session id as a String.
        return accessManager.withUserId(userId -> getDeviceObservable()
                .flatMap(deviceId -> mRpcClient.call(new RpcRequest("device.restoreSession"), mApiKey, null, deviceId,
                        String.class, signatureKey, userId, null)));
    }


    private Observable<DeviceSessionIdsResponse> registerWithSession() {
        // Only the user id is needed; the new device and session ids come back in the response.
        return accessManager.withUserId(this::registerWithSessionCall);
    }


    /////////////////////////////////////////    CALLS    /////////////////////////////////////////
    final Observable sessionRequest(RpcRequest request, String evtId, Class tClass, final String userId) {
        // Each subscription subscribes sessionIdSingle again, which is immediate once sessionId is
        // cached; the request is sent only after an id arrives, and a failed lookup fails the
        // request.
        return sessionIdSingle.flatMapObservable(sessionId -> sessionCall(request, evtId, tClass, userId, sessionId));
    }

    final Observable sessionCall(RpcRequest request, String evtId, Class tClass, String userId, String sessionId) {
        // Carries the API key, event id, signature key, user id and session id, while the device
        // id slot stays null.
        return mRpcClient.call(request, mApiKey, normalizeEventId(evtId), null, tClass, signatureKey, userId, sessionId);
    }

    final Observable<DeviceSessionIdsResponse> registerWithSessionCall(String userId) {
        // Sends the platform list as the request argument with no event, device or session id,
        // since it runs only for a device with no stored device id.
        return mRpcClient.call(new RpcRequest("device.registerWithSession", Arrays.asList("android", "v2.7.6.0", "1")), mApiKey, null, null, DeviceSessionIdsResponse.class, signatureKey, userId, null);
    }

    final Observable<String> lookupDevice(String storedSessionId) {
        // A stored session id bypasses the device path entirely; only null sends the lookup on to
        // the device id.
        return storedSessionId != null ? Observable.just(storedSessionId) : getDeviceObservable().flatMap(this::sessionOrRegister);
    }

    final Observable<String> sessionOrRegister(String deviceId) {
        // A null device id means this device has no stored registration, so it registers, persists
        // the new device and session ids, tags crash reports with the device id and emits the
        // session. Otherwise it restores a session for the known device and persists that id.
        return deviceId == null
                ? registerWithSession()
                        .doOnNext(response -> {
                            persistenceManager.saveDeviceId(response.device);
                            Crashlytics.setUserIdentifier(response.device);
                            persistenceManager.saveSessionId(response.session);
                        })
                        .map(response -> response.session)
                : restoreSession().doOnNext(restoredId -> persistenceManager.saveSessionId(restoredId));
    }

    //<editor-fold desc="Named session and device steps, for the lambda-style classes">
    final Observable<String> restoreSessionFor(String userId) {
        // The same device lookup as restoreSession, but for a given user id, with each device id
        // mapped through ProviderKeyedStringFunc built from this provider and that id.
        return getDeviceObservable().flatMap(ProviderKeyedStringFunc.create(this, userId));
    }

    final Observable<String> restoreSessionCall(String userId, String deviceId) {
        // The same request restoreSession sends: device id, user id and signature key, with no
        // event or session id.
        return mRpcClient.call(new RpcRequest("device.restoreSession"), mApiKey, null, deviceId,
                String.class, signatureKey, userId, null);
    }

    /**
     * The device lookup of getDeviceObservable: the kept id at once, or else the one shared read
     * of the stored id (kept when not null).
     */
    final void emitDeviceId(Object lock, AtomicReference deviceRef, AtomicReference loadingRef,
                            Subscriber subscriber) {
        synchronized (lock) {
            String deviceId = (String) deviceRef.get();
            if (deviceId != null) {
                subscriber.onNext(deviceId);
                subscriber.onCompleted();
                // Returning here skips the lookup entirely once an id is kept.
                return;
            }
            Observable loading = (Observable) loadingRef.get();
            // Only a subscriber that finds neither a kept id nor a running lookup builds the
            // chain; those arriving before it ends reuse it.
            if (loading == null) {
                loading = RxUtils.async(DeviceIdSupplier.create(persistenceManager))
                        .flatMap(StaticStringFunc.getInstance())
                        .doOnNext(AtomicResultAction.create(lock, deviceRef))
                        .doAfterTerminate(AtomicStateCompletion.create(lock, loadingRef))
                        .cache();
                loadingRef.set(loading);
            }
            // unsafeSubscribe attaches the subscriber directly, without the SafeSubscriber
            // wrapping that subscribe adds; like getDeviceObservable, it subscribes while still
            // holding the lock.
            loading.unsafeSubscribe(subscriber);
        }
    }

    /**
     * Counterpart of the doOnNext step in getDeviceObservable: a null id is ignored, so lookups
     * keep reading persistence until an id exists.
     */
    static void keepDeviceId(Object lock, AtomicReference deviceRef, String storedId) {
        if (storedId != null) {
            synchronized (lock) {
                deviceRef.set(storedId);
            }
        }
    }

    /**
     * Resets a loading reference under the same lock its readers hold, so a subscriber checking it
     * sees either the running lookup or none.
     */
    static void clearUnderLock(Object lock, AtomicReference ref) {
        synchronized (lock) {
            ref.set(null);
        }
    }

    /**
     * Writes the provider's own sessionId under the caller's lock; a null id is skipped and leaves
     * the field untouched.
     */
    final void keepSessionId(Object lock, String storedId) {
        if (storedId != null) {
            synchronized (lock) {
                sessionId.set(storedId);
            }
        }
    }

    /**
     * Same three steps as the registration branch of sessionOrRegister, in the same order: device
     * id, crash-report user identifier, then session id.
     */
    final void saveDeviceSession(DeviceSessionIdsResponse response) {
        persistenceManager.saveDeviceId(response.device);
        Crashlytics.setUserIdentifier(response.device);
        persistenceManager.saveSessionId(response.session);
    }

    /**
     * Picks the session id out of a registration response, as the map step in sessionOrRegister
     * does.
     */
    static String sessionOf(DeviceSessionIdsResponse response) {
        return response.session;
    }

    /**
     * Persists only; the in-memory sessionId field is not touched here.
     */
    final void saveSessionId(String restoredId) {
        persistenceManager.saveSessionId(restoredId);
    }
    //</editor-fold>
}
