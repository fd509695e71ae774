/*
 * Keeps posts, photos and edits that the user has made on this device but the server has not yet
 * confirmed, and merges them into the server timeline. createPost, createPhoto and edit record an
 * item as SENDING, send it through SocialProvider and mark it SENT or FAILED when the request
 * finishes. Every change to the local list or the edit map signals the updates subject. That
 * signal re-runs both getFakeUpdates, which turns failed items into retry/cancel actions, and
 * timeline, which lays the local items over the latest server list. A local item is dropped once
 * the server list contains its sent counterpart. destroy ends every request the manager started.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.UserTimelineContent;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Manager of locally created timeline content and pending edits.
 */
@AppStageScope
public class LocalTimelineManager {

    /**
     * These collaborators are package-private and never assigned in this class, so they must be
     * set before any public method runs; context is used for strings, the content resolver and
     * temp files.
     */
    Context context;
    SocialProvider socialProvider;
    okhttp3.OkHttpClient httpClient;
    MyAttendeeDataset myAttendeeDataset;
    TimelineReactiveDataset timelineDataset;
    AttendeesReactiveDataset attendeesDataset;

    /**
     * Local items, with photos held as a one-photo TimeLineDisplayGroup. Items are added and
     * removed only while holding mContentMonitor; readers iterate over a copy.
     */
    private List<AbstractTimeLineContentItem> mFakeContentList = new ArrayList<>();
    /**
     * Pending edits keyed by content id. A second edit of the same id replaces the first, so there
     * is at most one edit per id.
     */
    private Map<String, ContentEditAction> mEditsMap = java.util.Collections.synchronizedMap(new HashMap<>());
    private Object mContentMonitor = new Object();

    // holds every subscription started by this manager
    private CompositeSubscription mGlobalSubscription = new CompositeSubscription();

    /**
     * Seeded with null so that getFakeUpdates and timeline emit as soon as they are subscribed.
     * Each later onNext carries no data and only means "local state changed, recompute".
     */
    private BehaviorSubject<Void> updates = BehaviorSubject.create((Void) null);

    // -----
    // Failed actions
    // -----

    public Observable<List<FailedAction>> getFakeUpdates() {
        // switchMap drops the result of the previous signal and rebuilds the whole failed-action
        // list from the current state on every signal.
        return updates.switchMap(new Func1<Void, Observable<List<FailedAction>>>() {
            @Override
            public Observable<List<FailedAction>> call(Void aVoid) {
                // Copies the list first, so that adds and removes that happen while the Observable
                // is being iterated do not disturb it.
                Observable<FailedAction> failedNewPosts =
                        Observable.from(new ArrayList<>(mFakeContentList))
                                .filter(new Func1<AbstractTimeLineContentItem, Boolean>() {
                                    @Override
                                    public Boolean call(AbstractTimeLineContentItem item) {
                                        return item.status == SendingStatus.FAILED;
                                    }
                                })
                                .map(new Func1<AbstractTimeLineContentItem, FailedAction>() {
                                    @Override
                                    public FailedAction call(final AbstractTimeLineContentItem item) {
                                        // Photos are stored as display groups, so the group type
                                        // is what tells a photo message from a text message here.
                                        boolean isPhoto = item instanceof TimeLineDisplayGroup;
                                        String message = context.getString(R.string.your_smth_couldnt_be_sent,
                                                isPhoto ?
                                                        context.getString(R.string.photo).toLowerCase() :
                                                        context.getString(R.string.message).toLowerCase());
                                        // The retry and cancel callbacks capture this exact item,
                                        // so they act on the object in the list and not on a copy.
                                        return new FailedAction(message,
                                                () -> retry(item),
                                                () -> cancel(item));
                                    }
                                });

                Observable<FailedAction> failedEdits =
                        Observable.from(new ArrayList<>(mEditsMap.values()))
                                .filter(new Func1<ContentEditAction, Boolean>() {
                                    @Override
                                    public Boolean call(ContentEditAction action) {
                                        return action.status == SendingStatus.FAILED;
                                    }
                                })
                                .map(new Func1<ContentEditAction, FailedAction>() {
                                    @Override
                                    public FailedAction call(final ContentEditAction action) {
                                        boolean isPhoto = action.isPhoto;
                                        String message = context.getString(R.string.your_smth_couldnt_be_edited,
                                                isPhoto ?
                                                        context.getString(R.string.photo).toLowerCase() :
                                                        context.getString(R.string.message).toLowerCase());
                                        return new FailedAction(message,
                                                () -> retry(action),
                                                () -> cancel(action));
                                    }
                                });

                // New posts come before failed edits in the emitted list, in that order.
                return Observable.concat(failedNewPosts, failedEdits)
                        .toList();
            }
        });
    }

    /**
     * Returns null when no edit is pending for postId; the entry stays here after SENT until
     * removeSentCounterparts sees a newer server revision.
     */
    public ContentEditAction getContentEdit(String postId) {
        return mEditsMap.get(postId);
    }

    // -----
    // New posts
    // -----

    public Subscription createPost(String postText, List<Attachment> attachments,
                                   List<com.androidsocialnetworks.lib.SocialNetwork> socialNetworks,
                                   Map<String, Boolean> socialAccountsSharedIds) {
        // Blocks the calling thread until the attendee dataset yields its first value, so the post
        // can carry its owner before it is shown.
        Attendee owner = myAttendeeDataset.getUpdates().toBlocking().first();
        TimeLinePost postToAdd = new TimeLinePost();
        postToAdd.entry = new TimeLinePostContentEntry();
        // The same Date object is set as both creation and update time.
        postToAdd.entry.createdAt = postToAdd.entry.updatedAt = new Date();// now
        postToAdd.entry.attrs = new TimeLinePostContentEntry.PostAttrs();
        postToAdd.entry.attrs.text = postText;
        postToAdd.entry.attachments = attachments;
        postToAdd.entry.owner = owner;
        postToAdd.entry.hidden = Hidden.shown();
        // A fake item has no id until the server answers. That is why withFakeContent keeps it by
        // identity and why it never matches a server item before it is SENT.
        postToAdd.fake = true;
        postToAdd.status = SendingStatus.SENDING;
        postToAdd.sharedToMap = socialAccountsSharedIds;

        // Added before sending so that the timeline shows the item at once. The send callbacks
        // then change this same object in place.
        addFake(postToAdd);

        Subscription subscription = sendPost(postToAdd, socialNetworks);
        // Also returned to the caller; holding it in the composite lets destroy end the request.
        mGlobalSubscription.add(subscription);
        return subscription;
    }

    public Subscription createPhoto(String title, Uri tempLocalUri,
                                    List<Attachment> attachments,
                                    List<com.androidsocialnetworks.lib.SocialNetwork> socialNetworks,
                                    Map<String, Boolean> socialAccountsSharedIds) {
        Attendee owner = myAttendeeDataset.getUpdates().toBlocking().first();
        TimeLinePhoto photoToAdd = new TimeLinePhoto();
        photoToAdd.entry = new TimeLinePhotoContentEntry();
        photoToAdd.entry.createdAt = photoToAdd.entry.updatedAt = new Date();// now
        photoToAdd.entry.attrs = new TimeLinePhotoContentEntry.PhotoAttrs();
        photoToAdd.entry.attrs.title = title;
        photoToAdd.entry.attrs.localImageUri = tempLocalUri;
        photoToAdd.entry.attachments = attachments;
        photoToAdd.entry.owner = owner;
        photoToAdd.entry.hidden = Hidden.shown();
        photoToAdd.fake = true;
        photoToAdd.status = SendingStatus.SENDING;
        photoToAdd.sharedToMap = socialAccountsSharedIds;

        // The group gets its own status beside the photo's, because getFakeUpdates and
        // withFakeContent read only the group's status.
        TimeLineDisplayGroup fakeGroup = new TimeLineDisplayGroup();
        fakeGroup.status = SendingStatus.SENDING;
        fakeGroup.entry = Arrays.asList(photoToAdd);
        addFake(fakeGroup);

        Subscription subscription = sendPhoto(fakeGroup, socialNetworks);
        mGlobalSubscription.add(subscription);
        return subscription;
    }

    private Subscription sendPost(final TimeLinePost postToAdd, List<com.androidsocialnetworks.lib.SocialNetwork> socialNetworks) {
        // Social networks are asked to post the text before the server request is made, and
        // regardless of how that request turns out; retry passes null, so this happens only once
        // per post.
        if (null != socialNetworks) {
            for (com.androidsocialnetworks.lib.SocialNetwork network : socialNetworks) {
                network.requestPostMessage(postToAdd.entry.attrs.text);
            }
        }
        // The first element of the result becomes the post id and the second its revision.
        return socialProvider.timelineCreatePost(
                    postToAdd.entry.attrs.text,
                    postToAdd.entry.attachments,
                    postToAdd.sharedToMap)
                .subscribe(pair -> applySendSuccess(postToAdd, pair),
                        throwable -> applySendFailure(postToAdd, throwable));
    }

    /**
     * No update is signalled on success. The item keeps showing with its new id until a server
     * list holding that id arrives and removeSentCounterparts drops it.
     */
    private static void applySendSuccess(TimeLinePost postToAdd, String[] pair) {
        postToAdd.status = SendingStatus.SENT;
        postToAdd.id = pair[0];
        postToAdd.rev = pair[1];
    }

    /**
     * Signals so that the item moves out of the timeline (isNotFailed) and into getFakeUpdates.
     */
    private void applySendFailure(TimeLinePost postToAdd, Throwable throwable) {
        postToAdd.status = SendingStatus.FAILED;
        updateTimeline();
    }

    private Subscription sendPhoto(final TimeLineDisplayGroup fakeGroup,
                                   final List<com.androidsocialnetworks.lib.SocialNetwork> socialNetworks) {
        // Relies on the group built in createPhoto, which holds exactly one photo.
        final TimeLinePhoto photoToAdd = fakeGroup.entry.get(0);
        final Uri localUri = photoToAdd.entry.attrs.localImageUri;
        String url = photoToAdd.entry.attrs.url;
        Observable<byte[]> imageBytesSource;

        Observable<String> urlSource;
        // A url is already present when an earlier attempt uploaded the image but failed to create
        // the photo; the upload is skipped and no image bytes are read.
        if (null != url) {
            imageBytesSource = null;
            urlSource = Observable.just(url);
        } else {
            // cache makes the file read only once, even though the bytes are used both for the
            // upload and later for the social network temp file.
            imageBytesSource = readBytes(localUri).cache();
            // Storing the uploaded url on the photo means a retry after a later failure goes down
            // the branch that skips the upload.
            urlSource = imageBytesSource.flatMap(this::uploadBytes).map(String::valueOf)
                    .doOnNext(uploadedUrl -> setPhotoUrl(photoToAdd, uploadedUrl));
        }

        // Creation on the server starts only after the url is known. A failure in reading,
        // uploading or creating reaches the same failure handler.
        return urlSource
                .flatMap(imageUrl -> createPhotoOnServer(photoToAdd, imageUrl))
                .subscribe(pair -> applyPhotoSendSuccess(fakeGroup, photoToAdd, socialNetworks, imageBytesSource, pair),
                        throwable -> applyPhotoSendFailure(photoToAdd, fakeGroup, throwable));
    }

    private Observable<String> uploadBytes(byte[] bytes) {
        return PhotoUploader.upload(bytes, httpClient);
    }

    private static void setPhotoUrl(TimeLinePhoto photoToAdd, String url) {
        photoToAdd.entry.attrs.url = url;
    }

    private Observable<String[]> createPhotoOnServer(TimeLinePhoto photoToAdd, String encodedUrl) {
        return socialProvider.timelineCreatePhoto(
                photoToAdd.entry.attrs.title, encodedUrl,
                photoToAdd.entry.attachments, photoToAdd.sharedToMap);
    }

    /**
     * Marks both the group and the photo SENT. Like sendPost, it does not signal an update here.
     */
    private void applyPhotoSendSuccess(final TimeLineDisplayGroup fakeGroup,
                                       final TimeLinePhoto photoToAdd,
                                       final List<com.androidsocialnetworks.lib.SocialNetwork> socialNetworks,
                                       final Observable<byte[]> imageBytesSource,
                                       String[] pair) {
        fakeGroup.status = SendingStatus.SENT;
        photoToAdd.status = SendingStatus.SENT;
        photoToAdd.id = pair[0];
        photoToAdd.rev = pair[1];

        // The branch reads imageBytesSource, which is non-null only when this send read the local
        // file. Both retry paths pass null networks.
        if (null != socialNetworks) {
            // cache writes the temp file once and shares it among all networks. Each network's
            // subscription goes into the composite, and its result is only logged.
            Observable<File> file = imageBytesSource.flatMap(this::saveTempFile)
                    .cache();
            for (com.androidsocialnetworks.lib.SocialNetwork network : socialNetworks) {
                mGlobalSubscription.add(file
                        .flatMap(sourceFile -> sendPhotoToNetwork(network, photoToAdd, sourceFile))
                        .subscribe(code -> logPhotoSent(network, code),
                                throwable -> logPhotoNotSent(network, throwable)));
            }
        }
    }

    private Observable<File> saveTempFile(final byte[] bytes) {
        return RxUtils.saveTempFile(bytes, context);
    }

    private static Observable<Integer> sendPhotoToNetwork(final com.androidsocialnetworks.lib.SocialNetwork network, final TimeLinePhoto photoToAdd, File sourceFile) {
        return SocialManagerUtils.sendPhotoObservable(network, photoToAdd.entry.attrs.title, sourceFile);
    }

    private static void logPhotoSent(com.androidsocialnetworks.lib.SocialNetwork network, Integer code) {
        timber.log.Timber.d("Photo send to SN %s", network.toString());
    }

    private static void logPhotoNotSent(com.androidsocialnetworks.lib.SocialNetwork network, Throwable throwable) {
        timber.log.Timber.e(throwable, "Photo NOT send to SN %s", network.toString());
    }

    /**
     * Both statuses are set because the timeline and the failure list read the group, while retry
     * re-reads the photo's url.
     */
    private void applyPhotoSendFailure(TimeLinePhoto photoToAdd, TimeLineDisplayGroup fakeGroup,
                                       Throwable throwable) {
        photoToAdd.status = SendingStatus.FAILED;
        fakeGroup.status = SendingStatus.FAILED;
        updateTimeline();
    }

    // -----
    // Content edits
    // -----

    public Subscription edit(String id, String rev, String text, List<Attachment> attachments,
                             boolean isPhoto) {
        // put replaces any earlier pending edit for this id. Signalling before the request lets
        // the timeline show the edit at once.
        ContentEditAction action = new ContentEditAction(id, rev, SendingStatus.SENDING, text, attachments, isPhoto);
        mEditsMap.put(id, action);
        updateTimeline();
        Subscription subscription = editPostRequest(action);
        mGlobalSubscription.add(subscription);
        return subscription;
    }

    /**
     * The photo and post endpoints take the same arguments and return the same String[] shape.
     */
    private Subscription editPostRequest(final ContentEditAction action) {
        Observable<String[]> obs;
        if (action.isPhoto) {
            obs = socialProvider.timelineEditPhoto(action.id, action.rev, action.text, action.attachments);
        } else {
            obs = socialProvider.timelineEditPost(action.id, action.rev, action.text, action.attachments);
        }
        return obs
                .subscribe(newRevAndTimestamp -> applyEditSuccess(action, newRevAndTimestamp),
                        throwable -> applyEditFailure(action, throwable));
    }

    /**
     * The second element of the response is stored as the new revision and the first is ignored.
     * That revision is what removeSentCounterparts compares against.
     */
    private static void applyEditSuccess(ContentEditAction action, String[] newRevAndTimestamp) {
        action.status = SendingStatus.SENT;
        action.rev = newRevAndTimestamp[1];
    }

    private void applyEditFailure(ContentEditAction action, Throwable e) {
        action.status = SendingStatus.FAILED;
        updateTimeline();
    }

    /**
     * Runs on the io scheduler. try-with-resources closes the stream on both success and error.
     */
    private Observable<byte[]> readBytes(final Uri cachedFileUri){
        return RxUtils.async(() -> {
            ContentResolver res = context.getContentResolver();
            try (okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(res.openInputStream(cachedFileUri)))) {
                return source.readByteArray();
            } catch (Exception e) {
                // Any failure in opening or reading is rethrown unchecked, so that it leaves the
                // lambda as an error rather than a return value.
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    // -----
    // Publics
    // -----

    public Subscription retry(Object item) {
        // Puts the item back to SENDING and signals first, so that it leaves the failure list and
        // shows in the timeline again before the request goes out.
        Subscription subscription;
        if (item instanceof TimeLinePost) {
            TimeLinePost postToAdd = (TimeLinePost) item;
            postToAdd.status = SendingStatus.SENDING;
            updateTimeline();
            // Social networks are passed as null on every retry, so a retried item is never shared
            // to them again.
            subscription = sendPost(postToAdd, null);
            mGlobalSubscription.add(subscription);
        } else if (item instanceof TimeLineDisplayGroup) {
            TimeLineDisplayGroup fakeGroup = (TimeLineDisplayGroup) item;
            fakeGroup.status = SendingStatus.SENDING;
            updateTimeline();
            subscription = sendPhoto(fakeGroup, null);
            mGlobalSubscription.add(subscription);
        } else if (item instanceof ContentEditAction) {
            ContentEditAction action = (ContentEditAction) item;
            action.status = SendingStatus.SENDING;
            updateTimeline();
            subscription = editPostRequest(action);
            mGlobalSubscription.add(subscription);
        } else {
            // An unknown type gets an empty subscription that is not tracked, and its state is
            // left unchanged.
            subscription = Subscriptions.empty();
        }
        return subscription;
    }

    /**
     * Removal uses equals, so only the matching object in the list is dropped, and nothing happens
     * if it is already gone.
     */
    public void cancel(AbstractTimeLineContentItem item) {
        synchronized (mContentMonitor) {
            mFakeContentList.remove(item);
        }
        updateTimeline();
    }

    /**
     * Removes by id, so whatever edit is currently stored for that id is discarded.
     */
    public void cancel(ContentEditAction action) {
        mEditsMap.remove(action.id);
        updateTimeline();
    }

    private void addFake(AbstractTimeLineContentItem item) {
        synchronized (mContentMonitor) {
            mFakeContentList.add(item);
        }
        updateTimeline();
    }

    private void updateTimeline() {
        updates.onNext(null);
    }

    /**
     * Builds a map from attendee id to badge, re-reads the server timeline for each new map, and
     * re-emits the last server list whenever local state changes. Every emission is merged with
     * the local items.
     */
    public Observable<List<AbstractTimeLineContentItem>> timeline() {
        Observable<List<Attendee>> attSource = attendeesDataset.getUpdatesAttendees();

        Map<String, Badge> baseMap = new HashMap<>();
        // The empty base map is emitted first, so items appear straight away with their own
        // badges. Each attendee list then yields a full map, and switchMap restarts the timeline
        // subscription with that map.
        Observable<List> badgeSource = Observable
                .concat(Observable.just(baseMap),
                        attSource.doOnNext(LocalTimelineManager::logAttendeesLoaded)
                                .flatMap(LocalTimelineManager::buildBadgeSource))
                .switchMap(this::buildBadges);

        // combineLatest pairs the newest server list with each update signal. keepList throws the
        // signal away, so a local change alone re-runs withFakeContent on the last list.
        return Observable.combineLatest(badgeSource, updates, LocalTimelineManager::keepList)
                .flatMap(this::withFakeContent);
    }

    private static void logAttendeesLoaded(List attendees) {
        timber.log.Timber.d("Attendee all loaded, ", attendees);
    }

    // source: items converted into (attendeeId, badge) pairs
    // destination: observable which emits map: attendeeId -> badge
    private static Observable<Map<String, Badge>> buildBadgeSource(List attendees) {
        // toMap keeps the last badge seen for a given attendee id, so a later duplicate overwrites
        // an earlier one.
        return Observable.from((Iterable<Attendee>) attendees)
                .toMap(LocalTimelineManager::attendeeId, LocalTimelineManager::attendeeBadge);
    }

    private static String attendeeId(Object o){
        return ((Attendee) o).id;
    }
    private static Badge attendeeBadge(Object o){
        return ((Attendee) o).badge;
    }

    Observable buildBadges(Map badgeMap) {
        timber.log.Timber.d("badges map loaded, map size = ", badgeMap.size());
        // The resolver prefers the badge from the map and falls back to the attendee's own badge,
        // which is what happens for every attendee while the empty base map is in use.
        final Func1<Attendee, Badge> f = attendee -> resolveBadge((Map<String, Badge>) badgeMap, attendee);
        // Every emission of the timeline dataset is rebuilt with this same resolver, until a newer
        // badge map switches it out.
        return timelineDataset.getUpdates().flatMap(items -> buildItems(f, (List) items));
    }

    private static Badge resolveBadge(Map<String, Badge> map, Attendee attendee){
        Badge b = map.get(attendee.id);
        if (null == b) {
            b = attendee.badge;
        }
        return b;
    }

    /**
     * removeSentCounterparts runs per item before toList emits. Local items confirmed by this list
     * are therefore already gone when withFakeContent reads mFakeContentList for it.
     */
    Observable buildItems(Func1 f, List items) {
        return Observable.from((Iterable<AbstractTimeLineContentItem>) items)
                .filter(LocalTimelineManager::hasContent)
                .doOnNext(item -> replaceBadges(f, item))
                .doOnNext(this::removeSentCounterparts)
                .toList();
    }

    /**
     * Posts pass only with non-blank text, with a null anywhere in the chain counting as false.
     * Display groups are always kept, and any other item is kept when it is non-null.
     */
    static Boolean hasContent(AbstractTimeLineContentItem i) {
        boolean valid;
        if (i instanceof TimeLinePost) {
            valid = Utils.nullSafe(() -> hasPostText(i), false);
        } else if (i instanceof TimeLineDisplayGroup) {
            Utils.nullSafe(() -> hasPhotos((TimeLineDisplayGroup) i), false);
            valid = true;
        } else {
            valid = i != null;
        }
        return valid;
    }

    private static Boolean hasPostText(AbstractTimeLineContentItem item) {
        // trim makes text of only spaces count as empty, so a post with text "  " is dropped.
        return !TextUtils.isEmpty(((TimeLinePost) item).entry.attrs.text.trim());
    }

    static Boolean hasPhotos(TimeLineDisplayGroup group)  {
        return !group.entry.isEmpty();
    }

    /**
     * Only UserTimelineContent gets its badges replaced; other item types pass through unchanged.
     */
    static void replaceBadges(Func1 f, AbstractTimeLineContentItem i){
        if (i instanceof UserTimelineContent) {
            ((UserTimelineContent) i).replaceBadge(f);
        }
    }

    /**
     * Clears local state that this server item makes redundant, namely sent fake items with the
     * same id and pending edits older than its revision. It does not signal, because the caller is
     * already in the middle of producing a list.
     */
    void removeSentCounterparts(AbstractTimeLineContentItem i) {
        if (i instanceof TimeLineDisplayGroup) {
            final TimeLineDisplayGroup group = (TimeLineDisplayGroup) i;
            // A fake group counts as sent only once its single photo has an id from the server and
            // status SENT.
            Observable.from(new ArrayList<>(mFakeContentList))
                    .ofType(TimeLineDisplayGroup.class)
                    .filter(fakeGroup -> isSameGroupSent(group, fakeGroup))
                    .subscribe(this::removeGroupFake);

            // Each photo in a server group clears its own pending edit when the server revision is
            // higher.
            Observable.from(group.entry)
                    .filter(this::hasNewerEdit)
                    .subscribe(this::removePhotoEdit);

        } else if (i instanceof TimeLinePost) {
            final TimeLinePost post = (TimeLinePost) i;

            Observable.from(new ArrayList<>(mFakeContentList))
                    .ofType(TimeLinePost.class)
                    .filter(fakePost -> isSameSentPost(post, fakePost))
                    .subscribe(this::removePostFake);

            // An edit is dropped when it has no revision or the server revision sorts after it.
            // For example, a server rev of "3-b" against an edit rev of "2-a" compares positive,
            // so the edit is removed. Comparison is by String order.
            ContentEditAction ea = mEditsMap.get(post.id);
            if (null != ea) {
                if (ea.rev == null || post.rev.compareTo(ea.rev) > 0) {
                    mEditsMap.remove(post.id);
                    timber.log.Timber.d("removed pending edit for %s", post.id);
                }
            }
        }
    }

    /**
     * A server group matches a fake group when any of its photos carries the fake photo's id. For
     * example, a server group with photos a and b matches a sent fake photo with id b.
     */
    static Boolean isSameGroupSent(TimeLineDisplayGroup group, TimeLineDisplayGroup fakeGroup) {
        for (TimeLinePhoto photo : group.entry) {
            if (photo.id.equals(fakeGroup.entry.get(0).id) &&
                    fakeGroup.entry.get(0).status == SendingStatus.SENT) {
                return true;
            }
        }
        return false;
    }

    void removeGroupFake(TimeLineDisplayGroup fakeGroup) {
        synchronized (mContentMonitor) {
            mFakeContentList.remove(fakeGroup);
        }
    }

    /**
     * True when a pending edit exists and the server revision compares greater, meaning the server
     * already reflects that edit.
     */
    Boolean hasNewerEdit(TimeLinePhoto photo) {
        ContentEditAction ea = mEditsMap.get(photo.id);
        return ea != null && photo.rev.compareTo(ea.rev) > 0;
    }

    void removePhotoEdit(TimeLinePhoto photo) {
        mEditsMap.remove(photo.id);
    }

    /**
     * The id check fails for a fake post that has no id yet, since the server id is compared
     * against null.
     */
    static Boolean isSameSentPost(TimeLinePost post, TimeLinePost fakePost) {
        return post.id.equals(fakePost.id) && fakePost.status == SendingStatus.SENT;
    }

    void removePostFake(TimeLinePost postToAdd){
        synchronized (mContentMonitor) {
            mFakeContentList.remove(postToAdd);
        }
        timber.log.Timber.d("removed pending new post for %s", postToAdd.id);
    }

    Observable withFakeContent(List items) {
        // Local items come first and failed ones are left out, since they are reported through
        // getFakeUpdates; duplicates by id keep the first copy, so a sent local item hides its
        // server twin until it is removed; items still without an id (pending) are all kept.
        return Observable.concat(Observable.from(new ArrayList<>(mFakeContentList)).filter(LocalTimelineManager::isNotFailed),
                Observable.from((Iterable<AbstractTimeLineContentItem>) items))
                .distinct(LocalTimelineManager::itemId).toList();
    }

    /**
     * Used with combineLatest only to make an update signal re-emit the latest server list.
     */
    static List keepList(List data, Void i){
        return data;
    }

    static Boolean isNotFailed(AbstractTimeLineContentItem i) {
        return i.status != SendingStatus.FAILED;
    }

    /**
     * Items without an id fall back to their own identity as the key, so distinct keeps every
     * pending item apart from the others.
     */
    static Object itemId(AbstractTimeLineContentItem i){
        return i.id != null ? i.id : i;
    }

    /**
     * After this, a CompositeSubscription in RxJava 1 unsubscribes anything later added to it at
     * once, so the manager cannot send again.
     */
    public void destroy() {
        mGlobalSubscription.unsubscribe();
    }
}
