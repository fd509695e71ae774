/*
 * Shows one timeline post or photo thread with its replies, likes, author badge and comment box,
 * and lets the user like, reply, edit replies, hide, unhide, report or save the photo. A
 * BehaviorSubject of booleans drives every reload: each value is switch-mapped to a fetch from the
 * social provider, the latest result is replayed, and the subscriptions made in onViewCreated
 * render it. Successful actions, matching timeline updates, matching like-reply broadcasts and
 * pull-to-refresh all push false into that subject to refetch. The fragment is retained, so the
 * details stream, the replies adapter and the one-shot flags survive view recreation, while
 * view-bound subscriptions are rebuilt each time.
 */
package com.brivivel.android.app.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.adapters.timeline.PhotoViewHolder;
import com.brivivel.android.app.adapters.timeline.PostViewHolder;
import com.brivivel.android.app.adapters.timeline.RepliesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.ContentHideBriefcase;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressWheel;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

@FragmentWithArgs
public class PostDetailsFragment extends BaseAppFragment
        implements AppStageInjectable {

    /**
     * Id of the thread to fetch. It is also compared with timeline item ids and with the "itemId"
     * broadcast extra to decide when to reload.
     */
    @Arg
    String itemId;
    /**
     * Chooses the photo or post fetch, the header layout, the attribute holding the text ("title"
     * or "text"), image loading, and the wording of menu items.
     */
    @Arg
    boolean isPhoto;
    /**
     * One-shot flag: showDetails clears it after the first focus, so later reloads do not reopen
     * the keyboard.
     */
    @Arg
    boolean shouldFocusComment;
    /**
     * One-shot flag: setupHeaderContent clears it the first time details arrive with visible
     * replies.
     */
    @Arg
    boolean shouldScrollToComments;

    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.add_comment_view)
    ViewGroup mAddCommentView;
    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.progress_bar)
    View mProgressBar;
    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;
    @BindView(R.id.retry_holder)
    View mRetryHolder;
    @BindView(R.id.hidden_layout)
    View mHiddenLayout;

    @BindView(R.id.pull_to_refresh)
    SwipyRefreshLayout pullToRefresh;

    @BindView(R.id.comment_edit_text)
    EditText commentEditText;
    @BindView(R.id.send_button)
    ImageView sendButton;

    @BindView(R.id.like_button)
    CheckedTextView likeButton;
    @BindView(R.id.reply_button)
    CheckedTextView replyButton;
    @BindView(R.id.more_button)
    View moreButton;
    @BindView(R.id.likes_comments_count)
    TextView likesCommentsCountTV;

    @BindView(R.id.likes_comments_header)
    LinearLayout likesCommentsHeader;
    @BindView(R.id.likes_header)
    View likesHeader;
    @BindView(R.id.see_all)
    TextView seeAllTV;
    @BindView(R.id.who_likes)
    TextView whoLikesTV;
    @BindView(R.id.commented_this)
    TextView commentedThisTV;

    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.message_post_text)
    TextView messagePostTextView;
    @BindView(R.id.photo_post_text)
    TextView photoPostTextView;

    @BindView(R.id.badge_icon)
    RoundedImageView badgeIcon;
    @BindView(R.id.badge_name)
    TextView badgeName;
    @BindView(R.id.badge_position_and_company)
    TextView badgePositionAndCompany;

    @BindView(R.id.badge_layout)
    View badgeLayout;

    @BindDimen(R.dimen.badge_icon_size)
    int badgeIconSize;
    @BindColor(R.color.send_button_tint)
    ColorStateList mSendButtonColorList;
    @BindDrawable(R.drawable.ic_send)
    Drawable sendDrawable;

    /**
     * Stays null until the first non-null attendee arrives. It is compared with owner ids to offer
     * own-content menus and the edit-reply dialog, and a null value makes a tap on the comment box
     * start the login flow.
     */
    private String myAttendeeId = null;
    /**
     * Built once in onCreate and shared by every view subscription, so a recreated view receives
     * the last details without a new fetch.
     */
    private Observable<TimelineDetails> mDetailsObservable;
    /**
     * Created on the first showDetails and kept across view recreation, because the fragment is
     * retained.
     */
    private RepliesAdapter repliesAdapter;
    /**
     * Reload trigger, seeded with true so the first fetch passes its errors downstream and
     * onLoadError closes the screen. Later pushes of false turn a failed fetch into a null
     * emission, which the render path filters out, so the content already shown stays in place.
     */
    private final BehaviorSubject<Boolean> updates = BehaviorSubject.create(true);
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request made by saveImage.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 12;

    @Inject
    ReactiveDataFacade reactiveDataFacade;
    @Inject
    SocialProvider socialProvider;
    @Inject
    HubSettingsReactiveDataset hubSettingsDataset;
    @Inject
    TimelineReactiveDataset timelineDataset;
    @Inject
    MyAttendeeDataset myAttendeeDataset;
    @Inject
    public LocalTimelineManager mLocalTimelineManager;
    @Inject
    KeenHelper keenHelper;
    @Inject
    FlowUtils flowUtils;

    @Inject
    AppMetadataHelper appMetadataHelper;

    /**
     * The reply being edited, or null when the send button should post a new reply. comment()
     * reads the current value synchronously, which works because a BehaviorSubject always holds
     * one.
     */
    private BehaviorSubject<TimelineDetails.Reply> editedReply = BehaviorSubject.create((TimelineDetails.Reply) null);

    /**
     * Holds the photo URL while the storage permission dialog is open, so the download can start
     * once the result comes back.
     */
    private String imageUrlToDownload;

    /**
     * Same as the four-argument factory with shouldScrollToComments set to false.
     */
    public static PostDetailsFragment newInstance(String itemId, boolean isPhoto,
                                                  boolean shouldFocusComment) {
        return new PostDetailsFragmentBuilder(isPhoto, shouldFocusComment,
                itemId, false)
                .build();
    }

    public static PostDetailsFragment newInstance(String itemId, boolean isPhoto,
                                                  boolean shouldFocusComment,
                                                  boolean shouldScrollToComments) {
        return new PostDetailsFragmentBuilder(isPhoto, shouldFocusComment,
                itemId, shouldScrollToComments)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBaseActivity().setupTitle(this);
        // Retaining the instance keeps the subjects, the cached details stream and the adapter
        // alive across configuration changes.
        setRetainInstance(true);

        // switchMap drops a fetch still in flight when a new reload is requested, so only the
        // newest result is emitted. replay(1).autoConnect() starts the chain on the first
        // subscriber and keeps it connected, and later subscribers receive the cached latest value
        // at once.
        mDetailsObservable = updates
                .switchMap(retryOnError -> fetchTimelineContent(retryOnError))
                .replay(1)
                .autoConnect()
                .observeOn(AndroidSchedulers.mainThread());

        // first() ends this subscription after the first non-null attendee, so the id is stored
        // only once.
        unsubscribeOnDestroy(myAttendeeDataset.getUpdates()
                .filter(RxUtils.notNull)
                .first()
                .subscribe(this::storeMyAttendeeId));

        // Tied to onDestroy rather than to the view, so timeline changes still queue reloads while
        // the view is being recreated.
        unsubscribeOnDestroy(timelineDataset.getUpdates().subscribe(
                this::onTimelineUpdated,
                PostDetailsFragment::logTimelineUpdateError
        ));
    }

    /**
     * The boolean travels with each trigger value, so only the fetch started by the initial true
     * can end in an error.
     */
    private Observable<TimelineDetails> fetchTimelineContent(Boolean retryOnError) {
        Observable<TimelineDetails> timelineDetails;
        if (isPhoto) {
            timelineDetails = socialProvider.fetchTimelinePhotoThread(itemId);
        } else {
            timelineDetails = socialProvider.fetchTimelinePostThread(itemId);
        }

        return timelineDetails
                .onErrorResumeNext(detailsError -> errorOrEmpty(retryOnError, detailsError));
    }

    // Passes the error on when asked to, otherwise emits null instead
    private static Observable errorOrEmpty(Boolean retryOnError, Throwable detailsError) {
        // A null emission still reaches stopRefreshing, which ends the pull spinner, but the
        // notNull filters stop it before rendering or badge setup.
        return retryOnError ? Observable.error(detailsError) : Observable.just((Object) null);
    }

    final void storeMyAttendeeId(Attendee att) {
        myAttendeeId = att.id;
    }

    /**
     * Each item whose content id matches pushes a reload. Several matches in one batch push
     * several values, and switchMap keeps only the last fetch.
     */
    final void onTimelineUpdated(List<AbstractTimeLineContentItem> items) {
        for (AbstractTimeLineContentItem item : items) {
            if (itemId.equals(item.getContent().id)) {
                updates.onNext(false);
            }
        }
    }

    private static void logTimelineUpdateError(Throwable error) {
        timber.log.Timber.w(error, "problem to get timeline updates");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The photo or post header is added first and the likes/comments header second, so replies
        // start at list position 2. The scroll offsets used later in this class depend on that
        // order.
        View view = inflater.inflate(R.layout.fragment_post_details,
                container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);

        // Add the header view
        View header;
        if (isPhoto) {
            header = PhotoViewHolder.createView(listView, false);
        } else {
            header = PostViewHolder.createView(listView, false);
        }
        header.setBackgroundColor(getResources().getColor(android.R.color.white));
        listView.addHeaderView(header);

        listView.addHeaderView(inflater.inflate(R.layout.post_details_likes_comments_header_layout,
                listView, false));

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sending stays disabled until text is typed; onTextChanged enables it again.
        sendButton.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);

        // With FOCUS_BEFORE_DESCENDANTS and focusable-in-touch-mode, the container can take focus
        // ahead of the edit text.
        mAddCommentView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mAddCommentView.setFocusableInTouchMode(true);

        // Both row icons are scaled to 66% of their drawable size.
        whoLikesTV.setCompoundDrawables(Utils.getScaleDrawable(getContext(), R.drawable.ic_timeline_icon_like, 0.66f),
                null, null, null);
        commentedThisTV.setCompoundDrawables(Utils.getScaleDrawable(getContext(), R.drawable.ic_timeline_icon_comment, 0.66f),
                null, null, null);

        unsubscribeOnDestroyView(editedReply.observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.nop()));
        // Listens for the like-reply broadcast on the computation scheduler and reloads when its
        // "itemId" extra names this thread.
        unsubscribeOnDestroyView(RxUtils.fromLocalBroadcast(getActivity(),
                new IntentFilter("COM.BRIVIVEL.LIKE_REPLY_UPDATE")).observeOn(Schedulers.computation())
                .subscribe(this::onLikeReplyUpdate)
        );

        // stopRefreshing runs for every emission, including the null of a failed reload. Only
        // non-null details are rendered, and only the first fetch can deliver an error to
        // onLoadError.
        unsubscribeOnDestroyView(mDetailsObservable
                .doOnNext(this::stopRefreshing)
                .filter(RxUtils.notNull)
                .subscribe(this::showDetails, this::onLoadError)
        );

        // The badge redraws whenever the owner's attendee record or the hub settings change.
        // combineLatest waits for both streams, and switchMap drops the previous owner stream each
        // time details are reloaded.
        unsubscribeOnDestroyView(Observable.combineLatest(
                mDetailsObservable
                        .filter(RxUtils.notNull)
                        .switchMap(this::observeOwnerUpdates),
                hubSettingsDataset.getUpdates(),
                Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setupBadgeView, PostDetailsFragment::logProfileError));

        commentEditText.setOnClickListener(this::onCommentEditClick);
        pullToRefresh.setOnRefreshListener(this::onRefresh);
        // When the keyboard opens, the list scrolls to the last reply.
        unsubscribeOnDestroyView(RxUtils.keyboardVisibilityObservable(commentEditText)
                .subscribe(this::scrollOnUpdate));
    }

    /**
     * The broadcast's "itemId" extra is compared with this thread's id; other threads' broadcasts
     * are ignored.
     */
    final void onLikeReplyUpdate(Intent intent) {
        String messageId = intent.getStringExtra("itemId");
        if (itemId.equals(messageId)) {
            updates.onNext(false);
        }
    }

    final void stopRefreshing(TimelineDetails data) {
        pullToRefresh.setRefreshing(false);
    }

    /**
     * Runs for each non-null details emission, so the view-content report and all setup steps
     * repeat on every reload.
     */
    final void showDetails(TimelineDetails details) {
        keenHelper.reportViewContentScreenOf(details.owner.id, details.id);
        time.setText(Utils.getRelativeTimeSpanString(details.createdAt.getTime(), getContext()));
        setupButtons(details);
        setupPostContent(details);
        setupHeaderContent(details);

        // Hidden replies are left out, so adapter positions count only visible replies.
        List<TimelineDetails.Reply> replies = getNotHiddenComments(details);
        if (repliesAdapter == null) {
            repliesAdapter = new RepliesAdapter(getActivity(),
                    replies, new RepliesAdapter.ReplyActionListener() {
                @Override
                public void onIconClicked(int position, TimelineDetails.Reply data) {
                    getBaseActivity().switchContent(new AttendeeProfileFragmentBuilder(data.ownerId)
                            .build());
                }

                @Override
                public void onTextClicked(int position, TimelineDetails.Reply data) {
                    showReplyMenu(position, data);
                }
            });
            mListView.setAdapter(repliesAdapter);

        } else {
            // The existing adapter takes the new list instead of being rebuilt.
            repliesAdapter.swap(replies);
            // the adapter outlives the view (retained fragment): a new list view gets it again
            if (mListView.getAdapter() == null) mListView.setAdapter(repliesAdapter);
        }

        mProgressBar.setVisibility(View.INVISIBLE);
        // Focus and keyboard are requested once. The scroll to the last reply is posted 500 ms
        // later, not run at once.
        if (shouldFocusComment) {
            shouldFocusComment = false;
            Utils.requestFocusAndKeyboard(commentEditText);
            mListView.postDelayed(this::scrollToEnd, 500L);
        }
    }

    final void scrollToEnd() {
        // The two header rows come before the replies, so count + 1 is the last reply. With 3
        // replies, rows 0 and 1 are headers, replies fill rows 2 to 4, and the target is 3 + 1 =
        // 4.
        mListView.smoothScrollToPosition(repliesAdapter.getCount() + 1);
    }

    /**
     * Reached only through the initial fetch, because later fetches turn errors into null. It
     * shows an error and closes the screen.
     */
    final void onLoadError(Throwable throwable) {
        Utils.userError(getActivity(), throwable, getString(R.string.comments_loading_error), "like/dislike error");
        closeFragment();
    }

    /**
     * If the attendee stream fails, the owner embedded in the details is used, so the badge can
     * still be filled.
     */
    final Observable<Attendee> observeOwnerUpdates(TimelineDetails details) {
        return reactiveDataFacade.getAttendeeUpdates(details.owner.id)
            .onErrorResumeNext(Observable.just(details.owner));
    }

    private static void logProfileError(Throwable error) {
        timber.log.Timber.e(error, "can not set profile");
    }

    /**
     * Only with no stored attendee id does a tap start the login flow, with an empty action to run
     * afterwards; the subscription ends with the view.
     */
    final void onCommentEditClick(View view) {
       if (myAttendeeId == null) {
            unsubscribeOnDestroyView(
                    flowUtils.loginedAction(() -> {
                    }, getBaseActivity()));
        }
    }

    /**
     * A refresh in either swipe direction queues a reload; the spinner stops when the next
     * emission reaches stopRefreshing.
     */
    final void onRefresh(SwipyRefreshLayoutDirection direction) {
        updates.onNext(false);
    }

    /**
     * The null checks cover a keyboard change that happens before the first details have created
     * the adapter.
     */
    final void scrollOnUpdate(Boolean keyboardVisible) {
        if (keyboardVisible) {
            if (mListView != null && repliesAdapter != null) {
                mListView.smoothScrollToPosition(repliesAdapter.getCount() + 1);
            }
        }
    }

    /**
     * likesCount counts like entries, while uniqueLikes collects owner ids for the likes list. If
     * the user liked the post and there are 3 visible likes, the text reads "you and 2 people". If
     * the user did not like it but their id still appears among 4 likes, it is removed and the
     * text reads 3 people.
     */
    private void setupHeaderContent(TimelineDetails data) {
        List<TimelineDetails.Reply> replies = getNotHiddenComments(data);
        List<TimelineDetails.Like> likes = getNotHiddenLikes(data);
        Set<String> uniqueLikes = new HashSet<>(likes.size());
        for (TimelineDetails.Like like : likes) {
            uniqueLikes.add(like.ownerId);
        }
        int repliesCount = replies.size();
        int likesCount = likes.size();

        boolean showReplies = repliesCount > 0;
        boolean showLikes = likesCount > 0;

        // The listener is cleared first, so a render with no likes does not keep the handler from
        // an earlier render.
        seeAllTV.setOnClickListener(null);

        // Hides every direct child when there is nothing to show. Otherwise it makes all children
        // visible first, so rows hidden by an earlier render come back, and then hides the likes
        // row or the comments text on its own.
        if (!showReplies && !showLikes) {
            Utils.setVisibilityToDirectChildren(likesCommentsHeader, View.GONE);
        } else {
            Utils.setVisibilityToDirectChildren(likesCommentsHeader, View.VISIBLE);
            if (showLikes) {
                if (data.isLiked) {
                    whoLikesTV.setSelected(true);
                    if (likesCount == 1) { // i like this
                        whoLikesTV.setText(R.string.you_liked_this);
                    } else { // i and X people liked this
                        whoLikesTV.setText(getResources().getQuantityString(
                                R.plurals.you_and_count_people_liked_this,
                                likesCount - 1,
                                likesCount - 1));
                    }

                } else {
                    whoLikesTV.setSelected(false);
                    // Covers a like from this user that is present in the list while isLiked is
                    // false; it is left out of both the count and the ids passed on.
                    if (uniqueLikes.contains(myAttendeeId)) {
                        uniqueLikes.remove(myAttendeeId);
                        --likesCount;
                    }

                    whoLikesTV.setText(getResources().getQuantityString(
                            R.plurals.count_people_liked_this,
                            likesCount, likesCount));
                }
                // Passes the set after that possible removal.
                seeAllTV.setOnClickListener(view -> openLikesList(uniqueLikes, data, view));
            } else {
                likesHeader.setVisibility(View.GONE);
            }

            if (showReplies) {
                if (shouldScrollToComments) {
                    // The listener removes itself on the first layout pass, so it selects row 2,
                    // the first reply after the two headers, only once.
                    getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mListView.setSelection(2);
                        }
                    });
                }
                // Cleared whenever replies are visible, so the scroll is requested at most once,
                // even across reloads.
                shouldScrollToComments = false;
                commentedThisTV.setText(getResources().getQuantityString(R.plurals.comments, repliesCount, repliesCount).toLowerCase());
                commentedThisTV.setSelected(data.isReplied);
            } else {
                commentedThisTV.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The set is copied into a list for the builder arguments.
     */
    final void openLikesList(Set<String> likes, TimelineDetails details, View view) {
        getBaseActivity().switchContent(new LikesListFragmentBuilder(isPhoto, new ArrayList<>(likes), details.id).build());
    }

    /**
     * Keeps likes with no hidden marker or whose hidden status is false; getNotHiddenComments
     * applies the same rule to replies.
     */
    private List<TimelineDetails.Like> getNotHiddenLikes(TimelineDetails data) {
        List<TimelineDetails.Like> likes = new ArrayList<>(data.likes.size());
        for (TimelineDetails.Like like : data.likes) {
            if (like.hidden == null || !like.hidden.status) {
                likes.add(like);
            }
        }

        return likes;
    }

    private List<TimelineDetails.Reply> getNotHiddenComments(TimelineDetails data) {
        List<TimelineDetails.Reply> replies = new ArrayList<>(data.replies.size());
        for (TimelineDetails.Reply reply : data.replies) {
            if (reply.hidden == null || !reply.hidden.status) {
                replies.add(reply);
            }
        }

        return replies;
    }

    /**
     * A local content edit replaces the server text and attachments unless its sending failed, so
     * a pending or sent edit shows before the server catches up.
     */
    private void setupPostContent(TimelineDetails data) {
        String text = isPhoto ? data.attrs.get("title") : data.attrs.get("text");

        List<Attachment> attachments = data.attachments;
        ContentEditAction localEdit = mLocalTimelineManager.getContentEdit(data.id);
        if (localEdit != null && localEdit.status != SendingStatus.FAILED) {
            text = localEdit.text;
            attachments = localEdit.attachments;
        }

        // Counts as not hidden when data.hidden is null.
        boolean isContentHidden = Utils.nullSafe(() -> data.hidden.status, false);

        mHiddenLayout.setVisibility(isContentHidden ? View.VISIBLE : View.GONE);

        CharSequence mentionedText = MentionsHelper.markMentions(text, attachments, getBaseActivity());

        if (isPhoto) {
            photoPostTextView.setMovementMethod(LinkMovementMethod.getInstance());
            if (TextUtils.isEmpty(mentionedText)) {
                photoPostTextView.setVisibility(View.GONE);
            } else {
                photoPostTextView.setVisibility(View.VISIBLE);
                photoPostTextView.setText(mentionedText);
            }

            // Each render of a photo adds a new progress subscription for the image URI, feeding
            // the progress wheel until the view is destroyed.
            final Uri imageUri = Uri.parse(data.attrs.get("url"));
            unsubscribeOnDestroyView(BaseBrivivelApplication.getApp(getContext())
                    .getImageLoadingProgress(imageUri)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mProgressWheel::setProgress));
            loadImage(data, imageUri, isContentHidden);

        } else {
            messagePostTextView.setMovementMethod(LinkMovementMethod.getInstance());
            messagePostTextView.setText(mentionedText);
        }
    }

    /**
     * Resets the image state before each attempt: no click action, retry hint hidden, progress
     * wheel cleared and shown. onImageLoaded or onImageLoadError then sets the click action.
     */
    private void loadImage(TimelineDetails data, Uri imageUri, boolean isContentHidden) {
        mImageView.setClickable(false);
        mRetryHolder.setVisibility(View.GONE);
        mProgressWheel.resetProgress();
        mProgressWheel.setVisibility(View.VISIBLE);
        unsubscribeOnDestroyView(Utils.loadTimelineImageObservable(getContext(), imageUri, mImageView)
                .subscribe(
                        image -> onImageLoaded(isContentHidden, data, image),
                        error -> onImageLoadError(data, imageUri, isContentHidden, error)
                ));
    }

    final void onImageLoaded(boolean isContentHidden, TimelineDetails data, Void image) {
        mProgressWheel.setVisibility(View.GONE);
        // Hidden content loads its image but does not open the full-screen viewer when tapped.
        if (!isContentHidden) {
            mImageView.setOnClickListener(view -> onImageClicked(data, view));
        }
    }

    final void onImageClicked(TimelineDetails data, View view) {
        openPhotoDetailsScreen(data);
    }

    /**
     * After a failure, a tap on the image calls loadImage again with the same arguments.
     */
    final void onImageLoadError(TimelineDetails data, Uri imageUri, boolean isContentHidden, Throwable error) {
        mProgressWheel.setVisibility(View.GONE);
        mRetryHolder.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(view -> onRetryClicked(data, imageUri, isContentHidden, view));
    }

    final void onRetryClicked(TimelineDetails data, Uri imageUri, boolean isContentHidden, View view) {
        loadImage(data, imageUri, isContentHidden);
    }

    private void openPhotoDetailsScreen(TimelineDetails data) {
        // The full-screen viewer gets a single-id array and opens at index 0.
        PhotoDetailsFragment fragment = PhotoDetailsFragment.newInstance(new String[]{data.id}, 0);
        startActivity(FullScreenActivity.intent(getBaseActivity(), fragment));
    }

    /**
     * The content state is read here so the author badge is clickable only when the content is not
     * hidden.
     */
    private void setupButtons(TimelineDetails details) {
        boolean isHidden = Utils.nullSafe(() -> details.hidden.status, false);
        if(null != likeButton && null != replyButton
                && null != moreButton && null != likesCommentsCountTV) {
            bindButtons(details, getContext(), likeButton, replyButton,
                    moreButton, likesCommentsCountTV);
        }

        setBadgeClickable(details, !isHidden);
    }

    protected void setBadgeClickable(TimelineDetails details, boolean isContentVisible){
        if (!isContentVisible) {
            badgeLayout.setClickable(false);
        } else {
            badgeLayout.setOnClickListener(v ->
                    getBaseActivity().switchContent(new AttendeeProfileFragmentBuilder(details.owner.id)
                            .build()));
        }
    }

    /**
     * Without an id all three buttons lose their listeners. Hidden content disables like and
     * reply, while the more menu stays available whenever an id exists. The count label is always
     * hidden here.
     */
    protected void bindButtons(TimelineDetails data, Context context,
                               CheckedTextView likeButton,
                               CheckedTextView replyButton,
                               View moreButton, TextView likesCount) {
        likeButton.setChecked(data.isLiked);
        replyButton.setChecked(data.isReplied);
        likesCount.setVisibility(View.GONE);

        if (data.id == null) {
            likeButton.setOnClickListener(null);
            replyButton.setOnClickListener(null);
            moreButton.setOnClickListener(null);
        } else {
            boolean isHidden = Utils.nullSafe(() -> data.hidden.status, false);
            if (isHidden) {
                likeButton.setClickable(false);
                replyButton.setClickable(false);
            } else {
                likeButton.setOnClickListener(view -> onLikeClicked(context, data, view));

                replyButton.setOnClickListener(view -> onReplyClicked(context, view));
            }

            moreButton.setOnClickListener(view -> onMoreClicked(data, context, view));
        }
    }

    /**
     * Offline taps only show an alert. Otherwise the login flow runs first, and the like toggles
     * afterwards.
     */
    final void onLikeClicked(Context context, TimelineDetails data, View view) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.no_internet_connection));
        } else {
            flowUtils.loginedAction(() -> toggleLike(data, context), getBaseActivity());
        }
    }

    /**
     * Like or unlike is chosen from the isLiked of the rendered details. The reload after success
     * brings a fresh state, so the next tap chooses correctly.
     */
    final void toggleLike(TimelineDetails data, Context context) {
        Observable<String> responses;
        if (data.isLiked) {
            responses = socialProvider.unlike(data.id);
        } else {
            responses = socialProvider.like(data.id);
        }
        responses
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLikeDone,
                        error -> onLikeError(context, error)
                );
    }

    final void onLikeDone(String result) {
        updates.onNext(false);
    }

    private static void onLikeError(Context context, Throwable error) {
        Utils.userError(context, error, context.getString(R.string.network_error), "like/dislike error");
    }

    final void onReplyClicked(Context context, View view) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.no_internet_connection));
        } else {
            Utils.requestFocusAndKeyboard(commentEditText);
        }
    }

    /**
     * The login state decides which menu entries appear.
     */
    final void onMoreClicked(TimelineDetails data, Context context, View view) {
        unsubscribeOnDestroyView(flowUtils.loginedState()
                .subscribe(logined -> showMoreMenu(view, data, context, logined)));
    }

    /**
     * A logged-in owner sees only Unhide when the owner hid the content. Otherwise the owner sees
     * Edit (when a revision exists) and Hide. Everyone else sees Mark as inappropriate. Photos
     * also get Save photo in every case.
     */
    final void showMoreMenu(View view, TimelineDetails data, Context context, Boolean logined) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(ctw, view);

        if (logined && data.owner.id.equals(myAttendeeId)) {
            if (data.hidden != null && data.hidden.status && "owner".equals(data.hidden.by)) {
                String title = isPhoto ? context.getString(R.string.unhide_photo) : context.getString(R.string.unhide_message);
                popup.getMenu().add(title).setOnMenuItemClickListener(
                        item -> onUnhideSelected(context, data, item));
            } else {
                if (data.rev != null) {
                    String title = isPhoto ? context.getString(R.string.edit_photo_caption) : context.getString(R.string.edit_message);
                    popup.getMenu().add(title).setOnMenuItemClickListener(
                            item -> onEditSelected(context, data, item));
                }

                String title = isPhoto ? context.getString(R.string.hide_photo) : context.getString(R.string.hide_message);
                popup.getMenu().add(title).setOnMenuItemClickListener(
                        item -> onHideSelected(context, data, item));
            }

        } else {
            String title = context.getString(R.string.mark_as_inappropriate);
            popup.getMenu().add(title).setOnMenuItemClickListener(
                    item -> onInappropriateSelected(logined, data, context, item));
        }

        if (isPhoto) {
            popup.getMenu().add(R.string.save_photo).setOnMenuItemClickListener(
                    item -> onSavePhotoSelected(data, item));
        }

        popup.show();
    }

    /**
     * Returns true to consume the click whether or not the request was sent; success reloads the
     * details.
     */
    final boolean onUnhideSelected(Context context, TimelineDetails data, MenuItem item) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            socialProvider.contentUnhide(data.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUnhideDone, error -> onUnhideError(context, error));
        }
        return true;
    }

    final void onUnhideDone(String result) {
        updates.onNext(false);
    }

    private static void onUnhideError(Context context, Throwable error) {
        timber.log.Timber.e(error, "unable to unhide content");
        Utils.showAlert(context, context.getString(R.string.can_not_unhide));
    }

    /**
     * Opens the editor built by createEditFragment when online; otherwise it only shows an alert.
     */
    final boolean onEditSelected(Context context, TimelineDetails data, MenuItem item) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            EditMessageFragment fragment = createEditFragment(data);
            getBaseActivity().switchContent(fragment);
        }
        return true;
    }

    final boolean onHideSelected(Context context, TimelineDetails data, MenuItem item) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            socialProvider.contentHide(data.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> onHideDone(context, result),
                            error -> onHideError(context, error));
        }
        return true;
    }

    /**
     * Reloads so the hidden state is shown, then tells the user the content is hidden.
     */
    final void onHideDone(Context context, String result) {
        updates.onNext(false);
        Utils.showAlert(context,
                context.getString(R.string.content_hidden),
                context.getString(R.string.this_content_is_hidden_message));
    }

    private static void onHideError(Context context, Throwable error) {
        timber.log.Timber.e(error, "unable to hide content");
        Utils.showAlert(context, context.getString(R.string.can_not_hide));
    }

    /**
     * A user who is not logged in only has the content hidden locally through the briefcase, and
     * the details screen closes right away without any network call. A logged-in user needs a
     * connection, and the details screen closes only after the server confirms.
     */
    final boolean onInappropriateSelected(Boolean logined, TimelineDetails data, Context context, MenuItem item) {
        if (!logined) {
            getBaseActivity().getBriefcaseHelper().saveLocal(new ContentHideBriefcase(data.id));
            closeFragment();
            timber.log.Timber.d("mark content as inaproppriate locally");

        } else {
            timber.log.Timber.d("mark content as inaproppriate");
            if (!Utils.isNetworkAvailable(context)) {
                Utils.showAlert(context, context.getString(R.string.alert),
                        context.getString(R.string.no_internet_connection));
            } else {
                // The screen closes only in onInappropriateDone; on failure it stays open and an
                // error alert is shown.
                socialProvider.contentMarkInappropriate(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onInappropriateDone, error -> onInappropriateError(context, error));
            }
        }
        return true;
    }

    final void onInappropriateDone(String result) {
        closeFragment();
    }

    private static void onInappropriateError(Context context, Throwable error) {
        timber.log.Timber.e(error, "unable to mark as inaproppriate");
        Utils.showAlert(context, context.getString(R.string.error));
    }

    final boolean onSavePhotoSelected(TimelineDetails data, MenuItem item) {
        saveImage(data);
        return true;
    }

    /**
     * With storage permission the download starts at once. On Android M and later the URL is saved
     * and permission is requested. On older versions without permission nothing happens.
     */
    private void saveImage(TimelineDetails data) {
        String imageUrl = data.attrs.get("url");
        if (Utils.permissionGranted(getBaseActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Utils.downloadImgFileUrl(imageUrl, getBaseActivity(), appMetadataHelper);
        } else {
            if (Utils.isAtLeastM()) {
                imageUrlToDownload = imageUrl;
                Utils.requestStoragePermission(this, STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE:
                // Checks the permission again instead of reading grantResults, then downloads the
                // saved URL or shows the permission error.
                if (!Utils.permissionGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Utils.showPermissionError(getBaseActivity());
                } else {
                    Utils.downloadImgFileUrl(imageUrlToDownload, getBaseActivity(), appMetadataHelper);
                }
        }
    }

    final void setupBadgeView(Pair<Attendee, HubSettings> bundle) {
        fillHeaderViewWithData(bundle.first, bundle.second, getContext());
    }

    /**
     * Position and company are each dropped when empty or hidden by hub settings. With position
     * "Engineer" and an empty company, only "Engineer" shows; with both present and allowed, the
     * position_at_company string joins them; with neither, the line is hidden.
     */
    private void fillHeaderViewWithData(Attendee attendee, HubSettings settings, Context context) {
        loadBadgeAvatar(attendee, context);

        badgeName.setText(attendee.badge.attrs.name);
        String position = attendee.badge.attrs.position;
        String company = attendee.badge.attrs.company;

        boolean hidePosition = settings.hideProfilePosition;
        boolean hideCompany = settings.hideProfileCompany;

        if ((TextUtils.isEmpty(company) || hideCompany) &&
                (TextUtils.isEmpty(position) || hidePosition)) {
            badgePositionAndCompany.setVisibility(View.GONE);
        } else {
            CharSequence formattedText;
            if (TextUtils.isEmpty(company) || hideCompany) {
                formattedText = position;
            } else if (TextUtils.isEmpty(position) || hidePosition) {
                formattedText = company;
            } else {
                formattedText = Utils.getText(context, R.string.position_at_company, position, company);
            }
            badgePositionAndCompany.setText(formattedText);
            badgePositionAndCompany.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A generated avatar drawable is built from the badge and passed to loadAvatarOrDefault as the
     * fallback for the icon URL.
     */
    protected void loadBadgeAvatar(Attendee attendee, Context context) {
        String avatarUrl = attendee.badge.attrs.icon;
        BitmapDrawable avatarDrawable = new AvatarUtils.AvatarHoldersHelper<>()
                .getAvatarDrawable(context, this, badgeIcon, attendee.badge,
                        badgeIconSize);

        AvatarUtils.loadAvatarOrDefault(context, avatarUrl,
                badgeIcon, avatarDrawable);
    }

    /**
     * Unlike setupPostContent, any local edit is used here, even a failed one, and its revision
     * replaces the server's. The image URI is passed only when the content has a "url" attribute.
     */
    protected EditMessageFragment createEditFragment(TimelineDetails data) {
        String rev = data.rev;
        String text = isPhoto ? data.attrs.get("title") : data.attrs.get("text");

        List<Attachment> attachments = data.attachments;
        ContentEditAction localEdit = mLocalTimelineManager.getContentEdit(data.id);
        if (localEdit != null) {
            rev = localEdit.rev;
            text = localEdit.text;
            attachments = localEdit.attachments;
        }

        String contentImageUrl = null;
        if (data.attrs.containsKey("url")) {
            contentImageUrl = data.attrs.get("url");
        }

        return EditMessageFragment.newInstance(
                contentImageUrl != null ? Uri.parse(contentImageUrl) : null,
                data.id, rev, text, attachments
        );
    }

    @OnClick(R.id.send_button)
    protected void comment() {
        String replyText = commentEditText.getText().toString();
        // Whitespace-only text is rejected here even though onTextChanged enabled the button for
        // it.
        if (TextUtils.isEmpty(replyText.trim())) {
            Toast.makeText(getActivity(), R.string.please_enter_your_comment,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Disabled before sending so a second tap cannot send twice. The error handlers enable
            // it again, and a successful send clears the text, which disables it through
            // onTextChanged.
            sendButton.setEnabled(false);
            TimelineDetails.Reply replyForEdit = editedReply.toBlocking().first();
            if (replyForEdit == null) {
                // New replies go through the login flow, while edits are sent directly. Both
                // subscriptions end in onDestroy rather than with the view.
                unsubscribeOnDestroy(flowUtils.loginedAction(() -> sendReply(replyText), getBaseActivity()));
            } else {
                unsubscribeOnDestroy(socialProvider.editReply(replyForEdit.id, replyForEdit.rev, replyText)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onEditSent, this::logEditError));
            }
        }
    }

    final void sendReply(String replyText) {
        unsubscribeOnDestroy(socialProvider.replyTo(itemId, replyText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReplySent, this::logReplyError));
    }

    /**
     * Clears the input, queues a reload, hides the keyboard and posts a scroll to the last reply
     * one second later.
     */
    final void onReplySent(String[] reply) {
        commentEditText.setText("");
        updates.onNext(false);
        Utils.hideKeyboard(getActivity(), commentEditText);
        commentEditText.clearFocus();
        mListView.postDelayed(this::scrollToEndAfterReply, 1000L);
    }

    final void scrollToEndAfterReply() {
        mListView.smoothScrollToPosition(repliesAdapter.getCount() + 1);
    }

    private void logReplyError(Throwable error) {
        sendButton.setEnabled(true);
        Utils.userError(getActivity(), error, getString(R.string.network_error), "Not commented");
    }

    /**
     * Resetting editedReply to null makes the next send post a new reply instead of editing again.
     */
    final void onEditSent(String[] edit) {
        commentEditText.setText("");
        updates.onNext(false);
        editedReply.onNext(null);
        Utils.hideKeyboard(getActivity(), commentEditText);
        commentEditText.clearFocus();
    }

    private void logEditError(Throwable error) {
        sendButton.setEnabled(true);
        Utils.userError(getActivity(), error, getString(R.string.network_error), "Not edited");
    }

    @OnTextChanged(R.id.comment_edit_text)
    protected void onTextChanged(CharSequence sequence) {
        // Enabled for any non-empty text, including whitespace.
        sendButton.setEnabled(sequence.length() > 0);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.details);
    }

    private void showReplyMenu(int position, TimelineDetails.Reply reply) {
        // Only the reply's owner gets the dialog, which offers one item, Edit reply.
        if (reply.ownerId.equals(myAttendeeId)) {
            new AlertDialog.Builder(getActivity(), R.style.MediumTextDialog)
                    .setItems(new String[]{getString(R.string.edit_reply)}, (dialog, which) ->
                            onReplyMenuItem(reply, position, dialog, which))
                    .show();
        }
    }

    /**
     * Index 0 is the only item. The reply becomes the edit target, its text fills the input with
     * the cursor at the end, and focus is requested 100 ms later.
     */
    final void onReplyMenuItem(TimelineDetails.Reply reply, int position, DialogInterface dialog, int which) {
        if (which == 0) {
            editedReply.onNext(reply);
            commentEditText.setText(reply.text);
            commentEditText.setSelection(commentEditText.getText().length());
            commentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusCommentAndShowKeyboard(position);
                }
            }, 100L);
        }
    }

    /**
     * Shows the keyboard for the comment box, then scrolls to the reply being edited 300 ms later.
     */
    final void focusCommentAndShowKeyboard(int position) {
        commentEditText.requestFocus();
        commentEditText.requestFocusFromTouch();
        InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.showSoftInput(commentEditText, 0);

        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToReply(position);
            }
        }, 300L);
    }

    final void scrollToReply(int position) {
        // Adds the two header rows to the adapter position: the adapter's first reply, position 0,
        // is list row 2.
        mListView.smoothScrollToPosition(position + 2);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // The stage component fills every @Inject field of this fragment.
        component.inject(this);
    }
}
