/*
 * Binds one timeline post or photo into its shared buttons and counters, and turns taps on them
 * into social actions. bindView stores the item in the post field and binds the entry's own views.
 * bindButtons then sets the like and reply check states, builds the likes and comments line and
 * attaches listeners that capture the bound item. Server actions check connectivity first and call
 * SocialProvider with results observed on the main thread; on success they change the shared entry
 * model and ask the adapter to reload. Navigation goes through the base activity's switchContent,
 * and subclasses supply the edit screen through createEditFragment.
 */
package com.brivivel.android.app.adapters.timeline;

import android.Manifest;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.LikesListFragmentBuilder;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.briefcase.ContentHideBriefcase;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.PermissionsHelper;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/*
* Base class for post & photo view holders
*/
public abstract class ContentViewHolder extends TimeLineHeaderViewHolder {

    @BindView(R.id.like_button) CheckedTextView likeButton;
    @BindView(R.id.reply_button) CheckedTextView replyButton;
    @BindView(R.id.more_button) View moreButton;
    @BindView(R.id.likes_comments_count) TextView likesCommentsCountTV;
    /**
     * Item from the latest bindView; getHiddenStatus and openOwnerProfile read it, so they only
     * make sense after a bind.
     */
    private AbstractTimeLineContentItem post;

    public ContentViewHolder(BaseSocialContentAdapter adapter,
                             AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> letterHelper, View itemView) {
        super(adapter, letterHelper, itemView);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // The cast assumes this holder only receives content items, and the field must be set
        // before the hidden check below reads it.
        post = (AbstractTimeLineContentItem) item;
        AbstractTimeLineContentEntry timeLineEntry = post.getContent();

        // Binds the entry's own views through the overload that takes an entry, before the buttons
        // and badge are set up.
        bindView(timeLineEntry, context);

        // Read through Utils.nullSafe with false as the fallback, so a post whose hidden status
        // cannot be read counts as visible and keeps a clickable badge.
        boolean hidden = Utils.nullSafe(this::getHiddenStatus, false);
        // The four button views are bound optionally; a layout lacking any one of them skips the
        // whole button block rather than binding part of it.
        if (likeButton != null && replyButton != null && moreButton != null && likesCommentsCountTV != null) {
            bindButtons(post, context, likeButton, replyButton, moreButton, likesCommentsCountTV);
        }
        setBadgeClickable(!hidden);
    }

    final Boolean getHiddenStatus() {
        return post.getContent().hidden.status;
    }

    protected abstract EditMessageFragment createEditFragment(AbstractTimeLineContentItem post);

    protected void setBadgeClickable(boolean clickable) {
        // A hidden post gets no clickable owner badge, so its owner's profile cannot be opened
        // from it.
        if (!clickable) {
            badgeLayout.setClickable(false);
        } else {
            badgeLayout.setOnClickListener(this::openOwnerProfile);
        }
    }

    /**
     * Opens the profile of the owner of the item stored by the last bindView.
     */
    final void openOwnerProfile(View v) {
        BaseFragment attendeeProfileFragment = new AttendeeProfileFragmentBuilder(post.getContent().owner.id)
                .build();
        getBaseSocialContentAdapter().getSocialAdapterContainer()
                .getBaseActivity()
                .switchContent(attendeeProfileFragment);
    }

    /** Used with some customization of views. */
    protected void bindButtons(final AbstractTimeLineContentItem post, Context context,
                               CheckedTextView likeButton, CheckedTextView replyButton, View moreButton,
                               TextView likesCommentsCountTV) {

        // The listeners below capture this entry and item object, so taps act on that same model
        // and see later changes to it, such as the ones made by updateLikeCount.
        final AbstractTimeLineContentEntry postContent = post.getContent();
        final boolean liked = postContent.isLiked;
        final boolean replied = postContent.isReplied;
        likeButton.setChecked(liked);
        replyButton.setChecked(replied);

        // LIKES COMMENTS COUNT
        likesCommentsCountTV.setVisibility(View.VISIBLE);
        // With both counts positive, for example likes 2 and replies 1, the two lowercased plural
        // strings are put into R.string.likes_and_comments, and each phrase is then made its own
        // tappable span.
        if (postContent.likes > 0 && postContent.replies > 0) {
            String likes = context.getResources().getQuantityString(R.plurals.likes,
                    postContent.likes, postContent.likes).toLowerCase();
            String comments = context.getResources().getQuantityString(R.plurals.comments,
                    postContent.replies, postContent.replies).toLowerCase();
            String textToShow = context.getString(R.string.likes_and_comments,
                    likes, comments);
            likesCommentsCountTV.setText(textToShow);
            // Clears a whole-view listener left by an earlier bind that had only one count, so
            // taps reach the two spans instead.
            likesCommentsCountTV.setOnClickListener(null);
            // The likes phrase loads the like list; the comments phrase opens post details, with
            // the photo flag taken from the item type.
            Utils.clickify(likesCommentsCountTV, likes, () -> openLikesFromButton(post), false);
            Utils.clickify(likesCommentsCountTV, comments, () -> openPostDetailsFromCount(postContent, post), false);
        } else if (postContent.likes > 0) {
            likesCommentsCountTV.setText(context.getResources().getQuantityString(R.plurals.likes,
                    postContent.likes, postContent.likes).toLowerCase());
            // With only likes, a tap anywhere on the line opens the like list.
            likesCommentsCountTV.setOnClickListener(v -> openLikesFromLikeView(post, v));
        } else if (postContent.replies > 0) {
            likesCommentsCountTV.setText(context.getResources().getQuantityString(R.plurals.comments,
                    postContent.replies, postContent.replies).toLowerCase());
            likesCommentsCountTV.setOnClickListener(v -> openPostDetailsFromReply(postContent, post, v));
        } else {
            // With no likes and no replies the line is removed from layout rather than left blank,
            // so it takes no space.
            likesCommentsCountTV.setVisibility(View.GONE);
        }
        // BUTTONS
        if (post.id == null) {
            likeButton.setOnClickListener(null);
            replyButton.setOnClickListener(null);
            moreButton.setOnClickListener(null);
        } else {
            // Hidden entries keep their check states but can no longer be tapped; a status that
            // cannot be read counts as not hidden.
            if (Utils.nullSafe(() -> getEntryHiddenStatus(postContent), false)) {
                likeButton.setClickable(false);
                replyButton.setClickable(false);
            } else {
                // The like button goes through onLikeClicked, which performs the like or unlike
                // toggle.
                likeButton.setOnClickListener(v -> onLikeClicked(context, postContent, post, v));
                replyButton.setOnClickListener(v -> openPostDetailsIfNetwork(context, post, v));
            }
            // The more button stays active on hidden entries too, since its menu is where the
            // owner can unhide.
            moreButton.setOnClickListener(v -> onMoreClicked(postContent, post, context, v));
        }
    }

    final void openLikesFromButton(AbstractTimeLineContentItem post) {
        openLikesFragmentOrShowError(post);
    }

    final void openPostDetailsFromCount(AbstractTimeLineContentEntry postContent, AbstractTimeLineContentItem post) {
        openFragment(PostDetailsFragment.newInstance(postContent.id,
                post.getTimeLineType() == TimeLineItem.EntryType.PHOTO, false, true));
    }

    final void openLikesFromLikeView(AbstractTimeLineContentItem item, View button) {
        openLikesFragmentOrShowError(item);
    }

    final void openPostDetailsFromReply(AbstractTimeLineContentEntry item, AbstractTimeLineContentItem post, View button) {
        openFragment(PostDetailsFragment.newInstance(item.id,
                post.getTimeLineType() == TimeLineItem.EntryType.PHOTO, false, true));
    }

    static Boolean getEntryHiddenStatus(AbstractTimeLineContentEntry item) {
        return item.hidden.status;
    }

    /**
     * Connectivity is checked first; the toggle itself is passed to the adapter's loginedAction
     * rather than called directly.
     */
    final void onLikeClicked(final Context context, AbstractTimeLineContentEntry item, AbstractTimeLineContentItem post, View button) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            getBaseSocialContentAdapter().loginedAction(() -> likeOrUnlike(item, post, context));
        }
    }

    final void likeOrUnlike(final AbstractTimeLineContentEntry item, final AbstractTimeLineContentItem post,
                            final Context context) {
        // The state is captured before the request and the success handler flips from it: liked
        // true with likes 3 calls unlike, then leaves isLiked false and likes 2.
        final boolean liked = item.isLiked;
        // This redraw runs before the request, with the model unchanged; the count itself changes
        // only in updateLikeCount.
        adapter.notifyDataSetChanged();

        // if was liked
        (liked ? getBaseSocialContentAdapter().mSocialProvider.unlike(post.id)
               : getBaseSocialContentAdapter().mSocialProvider.like(post.id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> updateLikeCount(post, liked, s),
                        e -> reportLikeError(context, e));
    }

    /**
     * Runs on the main thread once the server accepts the call, and the result string is ignored;
     * on error the model is left as it was.
     */
    final void updateLikeCount(AbstractTimeLineContentItem post, boolean liked, String result) {
        post.getContent().isLiked = !liked;
        AbstractTimeLineContentEntry postContent = post.getContent();
        if (liked) postContent.likes--;
        else postContent.likes++;
        adapter.reloadContent();
    }

    static void reportLikeError(Context context, Throwable e) {
        // Passes the network error text for the user and a separate message string to
        // Utils.userError.
        Utils.userError(context, e, context.getString(R.string.network_error), "like/dislike error");
    }

    final void openPostDetailsIfNetwork(Context context, AbstractTimeLineContentItem post, View view) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            // The photo flag comes from this holder's class rather than the item type, so any
            // holder that is not one of the two photo holders opens text post details.
            boolean isPhoto = this instanceof PhotoGroupViewHolder
                    || this instanceof PhotoViewHolder;
            getBaseSocialContentAdapter()
                    .getSocialAdapterContainer()
                    .getBaseActivity()
                    .switchContent(PostDetailsFragment.newInstance(post.id, isPhoto, true));
        }
    }

    final void onMoreClicked(AbstractTimeLineContentEntry item, AbstractTimeLineContentItem post, Context context,
                             View anchor) {
        // The menu is built only once loginCheckAction emits, and that emitted flag decides which
        // entries it shows.
        addSubscription(getBaseSocialContentAdapter().loginCheckAction()
                .subscribe(isLoggedIn -> showMoreMenu(anchor, item, post, context, isLoggedIn)));
    }

    final void showMoreMenu(View view, AbstractTimeLineContentEntry item,
                            AbstractTimeLineContentItem post,
                            Context context, Boolean isLoggedIn) {
        // Wraps the anchor's context in the MyPopupMenu style so the popup takes that theme.
        ContextThemeWrapper cw = new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu);

        PopupMenu popup = new PopupMenu(cw, view);
        String deleteText;
        // The owner branch needs a logged-in user whose id equals the entry owner's id; isLoggedIn
        // is unboxed here and the owner id must not be null.
        if (isLoggedIn && item.owner.id.equals(getBaseSocialContentAdapter().getMyId())) {
            // Unhide is offered only when the entry is hidden and hidden.by is "owner"; an entry
            // hidden any other way falls through to the edit and hide choices.
            if (Utils.nullSafe(() -> getEntryHiddenStatus(item), false) && "owner".equals(item.hidden.by)) {
                deleteText = post.getTimeLineType() == TimeLineItem.EntryType.PHOTO ? context.getString(R.string.unhide_photo) : context.getString(R.string.unhide_message);
                popup.getMenu().add(deleteText).setOnMenuItemClickListener(menuItem -> unhideContent(context, item, menuItem));
            } else {
                if (item.rev != null) { // only revised items can be edited.
                    String edit = post.getTimeLineType() == TimeLineItem.EntryType.PHOTO
                            ? context.getString(R.string.edit_photo_caption) : context.getString(R.string.edit_message);
                    popup.getMenu().add(edit).setOnMenuItemClickListener(menuItem -> editContent(context, post, menuItem));
                }
                deleteText = post.getTimeLineType() == TimeLineItem.EntryType.PHOTO ? context.getString(R.string.hide_photo) : context.getString(R.string.hide_message);
                popup.getMenu().add(deleteText).setOnMenuItemClickListener(menuItem -> hideContent(context, item, menuItem));
            }
        } else {
            // Anyone but the owner, including a logged-out user, gets only the mark as
            // inappropriate choice.
            deleteText = context.getString(R.string.mark_as_inappropriate);
            popup.getMenu().add(deleteText).setOnMenuItemClickListener(menuItem -> markInappropriate(isLoggedIn, item, context, menuItem));
        }
        // Save photo is added for every photo item regardless of owner or login, and saveImage
        // relies on this when it casts the entry to a photo entry.
        if (post.getTimeLineType() == TimeLineItem.EntryType.PHOTO) {
            popup.getMenu().add(R.string.save_photo).setOnMenuItemClickListener(menuItem -> saveImageItem(item, menuItem));
        }
        popup.show();
    }

    /**
     * Each menu handler returns true so the popup treats the click as handled, even when it only
     * shows the no network alert.
     */
    final boolean unhideContent(Context context, AbstractTimeLineContentEntry item, MenuItem menuItem) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            adapter.mSocialProvider.contentUnhide(item.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> onUnhideSuccess(item, s), e -> onUnhideError(context, e));
        }
        return true;
    }

    final void onUnhideSuccess(AbstractTimeLineContentEntry item, String result) {
        // The local flag is cleared before the reload, so the rebind sees the entry as visible.
        item.hidden.status = false;
        getBaseSocialContentAdapter().reloadContent();
    }

    final void onUnhideError(Context context, Throwable throwable) {
        timber.log.Timber.e(throwable, "unable to unhide content");
        // The alert is built on the adapter's context, while its text comes from the context
        // captured with the listener.
        Utils.showAlert(getBaseSocialContentAdapter().getContext(), context.getString(R.string.can_not_unhide));
    }

    final boolean editContent(Context context, AbstractTimeLineContentItem post, MenuItem menuItem) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            // The subclass decides which edit screen is opened for this item.
            EditMessageFragment messageFragment = createEditFragment(post);
            getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().switchContent(messageFragment);
        }
        return true;
    }

    final boolean hideContent(Context context, AbstractTimeLineContentEntry item, MenuItem menuItem) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            adapter.mSocialProvider.contentHide(item.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> onHideSuccess(item, context, s), e -> onHideError(context, e));
        }
        return true;
    }

    final void onHideSuccess(AbstractTimeLineContentEntry item, Context context, String result) {
        // Marks the entry hidden locally, tells the user, then reloads, after which bindView
        // disables its like and reply buttons and owner badge.
        item.hidden.status = true;
        Utils.showAlert(getBaseSocialContentAdapter().getContext(),
                context.getString(R.string.content_hidden),
                context.getString(R.string.this_content_is_hidden_message));
        getBaseSocialContentAdapter().reloadContent();
    }

    final void onHideError(Context context, Throwable throwable) {
        timber.log.Timber.e(throwable, "unable to hide content");
        Utils.showAlert(getBaseSocialContentAdapter().getContext(),
                context.getString(R.string.can_not_hide));
    }

    final boolean markInappropriate(Boolean isLoggedIn, AbstractTimeLineContentEntry item, Context context,
                                      MenuItem menuItem) {
        // A logged-out report never reaches the server: the entry id is saved locally as a
        // ContentHideBriefcase and the list is reloaded. A logged-in report needs a network and
        // goes to contentMarkInappropriate.
        if (!isLoggedIn) {
            adapter.getSocialAdapterContainer().getBaseActivity().getBriefcaseHelper().
                    saveLocal(new ContentHideBriefcase(item.id));
            getBaseSocialContentAdapter().reloadContent();
            timber.log.Timber.d("mark content as inaproppriate locally");
        } else {
            timber.log.Timber.d("mark content as inaproppriate");

            if (!Utils.isNetworkAvailable(context)) {
                Utils.showAlert(context, context.getString(R.string.alert),
                        context.getString(R.string.no_internet_connection));
            } else {
                adapter.mSocialProvider.contentMarkInappropriate(item.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> onMarkSuccess(s), e -> onMarkError(context, e));
            }
        }
        return true;
    }

    final void onMarkSuccess(String result) {
        getBaseSocialContentAdapter().reloadContent();
    }

    final void onMarkError(Context context, Throwable throwable) {
        timber.log.Timber.e(throwable, "unable to mark as inaproppriate");
        Utils.showAlert(getBaseSocialContentAdapter().getContext(),
                context.getString(R.string.error));
    }

    final boolean saveImageItem(AbstractTimeLineContentEntry item, MenuItem menuItem) {
        saveImage(item);
        return true;
    }

    private void saveImage(AbstractTimeLineContentEntry content) {
        final String imgUrl = ((TimeLinePhotoContentEntry) content).attrs.url;
        final BaseAppActivity activity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();
        // The download starts only after WRITE_EXTERNAL_STORAGE is granted through
        // PermissionsHelper; a refusal only shows a long toast.
        PermissionsHelper.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsHelper.PermissionListener() {
                    @Override
                    public void onPermissionsGranted() {
                        Utils.downloadImgFileUrl(imgUrl, activity, getBaseSocialContentAdapter().mAppMetadataHelper);
                    }

                    @Override
                    public void onPermissionsRejected() {
                        Toast.makeText(activity, R.string.application_needs_this_permission_to_save_a_photo,
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void openLikesFragmentOrShowError(AbstractTimeLineContentItem post) {
        Context context = getBaseSocialContentAdapter().getContext();
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            // The item type picks the photo or the post thread request, and the same flag is
            // passed on to the likes list.
            boolean isPhoto = post.getTimeLineType() == TimeLineItem.EntryType.PHOTO;
            AbstractTimeLineContentEntry postContent = post.getContent();
            SocialProvider provider = getBaseSocialContentAdapter().mSocialProvider;
            // take with five seconds keeps only what the request emits within that window and then
            // completes, so a slower reply opens no list and shows no error.
            addSubscription((isPhoto
                    ? provider.fetchTimelinePhotoThread(postContent.id)
                    : provider.fetchTimelinePostThread(postContent.id))
                    .take(5L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(details -> onLikesLoaded(isPhoto, details), e -> showLikesLoadError(context, e)));
        }
    }

    final void onLikesLoaded(boolean isPhoto, TimelineDetails details) {
        // Builds the likes screen from the deduplicated visible owner ids and the id of the loaded
        // details.
        BaseFragment likesFragment = new LikesListFragmentBuilder(isPhoto, new ArrayList<>(getLikesOwnerIds
                (details)), details.id)
                .build();
        openFragment(likesFragment);
    }

    /**
     * Any load failure shows the same no internet connection alert as the offline check.
     */
    static void showLikesLoadError(Context context, Throwable throwable) {
        Utils.showAlert(context, context.getString(R.string.alert),
                context.getString(R.string.no_internet_connection));
    }

    private void openFragment(BaseFragment fragment) {
        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(fragment);
    }

    /**
     * Drops likes whose hidden status is true, keeps those with no hidden info, then removes
     * duplicate owners through a HashSet, which does not keep order: likes by A, a hidden one by
     * B, and A again give just A.
     */
    private List<String> getLikesOwnerIds(TimelineDetails details) {
        //filter hidden
        List<TimelineDetails.Like> filtered =
                new ArrayList<>(details.likes.size());
        for (TimelineDetails.Like like : details.likes) {
            if (like.hidden != null && like.hidden.status) continue;
            filtered.add(like);
        }
        Set<String> result = new HashSet<>(filtered.size());
        for (TimelineDetails.Like like : filtered) {
            result.add(like.ownerId);
        }
        return new ArrayList<>(result);
    }

    /**
     * For a detail screen the layout is attached to the container returned by wrapContainer, and
     * inflate then returns that root; otherwise it is inflated unattached for the caller to add.
     */
    public static View createView(LayoutInflater inflater, ViewGroup container, boolean isDetail) {
        return isDetail ? inflater.inflate(R.layout.timeline_content, wrapContainer(container), true) :
                inflater.inflate(R.layout.timeline_content, container, false);
    }
}
