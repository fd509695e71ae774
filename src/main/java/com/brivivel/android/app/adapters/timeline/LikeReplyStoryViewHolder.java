/*
 * Shows one story saying someone liked or replied to a post or photo, together with a copy of that
 * target. Two attached holders share a container inside this item, and bindView shows the one
 * matching the target type. The actor's avatar and the target owner's name come from observables
 * kept through addSubscription, so both can refresh while the row is shown. Tapping the row opens
 * the target's details.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileHost;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import rx.android.schedulers.AndroidSchedulers;

public class LikeReplyStoryViewHolder extends TimelineViewHolder implements View.OnClickListener {
    @BindView(R.id.content_text) TextView mContentTextView;
    @BindDimen(R.dimen.avatar_size) int iconSize;
    @BindView(R.id.time_text) TextView mTimeTextView;
    @BindView(R.id.user_image) RoundedImageView userImageView;
    @BindView(R.id.comment_text) TextView commentTextView;
    @BindView(R.id.original_message_container) ViewGroup originalMessageContainer;
    /**
     * Supplies the letter drawable passed to loadAvatarOrDefault as the fallback for the avatar
     * picture.
     */
    private final AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> letterHelper;
    /**
     * May be null; the avatar then comes from the story's actor instead of the host's attendee
     * stream.
     */
    private AttendeeProfileHost attendeeProfileHost;
    private AbstractStory mStory;

    private AttachedPostViewHolder textViewHolder;
    private AttachedPhotoViewHolder photoViewHolder;

    public LikeReplyStoryViewHolder(BaseSocialContentAdapter adapter,
                                    AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> letterHelper,
                                    AttendeeProfileHost attendeeProfileHost, ViewGroup parent) {
        super(adapter, createView(LayoutInflater.from(parent.getContext()), parent));
        this.letterHelper = letterHelper;
        this.attendeeProfileHost = attendeeProfileHost;
        // Both attached holders share this itemView and originalMessageContainer, so bindView
        // makes only one of them visible each time.
        textViewHolder = new AttachedPostViewHolder(adapter, letterHelper, itemView, originalMessageContainer);
        photoViewHolder = new AttachedPhotoViewHolder(adapter, letterHelper, itemView, originalMessageContainer);
    }

    private static View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.adapter_item_story, wrapContainer(container), true);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        mStory = (AbstractStory) item;
        TimelineDetails.LikeOrReply likeOrReply = mStory.entry.object;

        mTimeTextView.setText(Utils.getRelativeTimeSpanString(likeOrReply.createdAt.getTime(), context));
        // 1 = post, 2 = photo
        int type = (mStory.entry.target instanceof TimeLinePostContentEntry) ? 1 : 2;
        // enable click on link
        mContentTextView.setLinksClickable(true);
        // The link movement method lets URL spans in the content text respond to taps.
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // With a profile host the avatar follows that host's attendee stream; otherwise the
        // story's actor is emitted once. Null attendees are dropped before loading.
        addSubscription((attendeeProfileHost != null ? attendeeProfileHost.getAttendeeObservable() : rx.Observable.just(mStory.entry.actor))
                .filter(RxUtils.notNull)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendee -> loadActorAvatar(context, attendee)));

        // Show the new badge name when the attendee is updated.
        addSubscription(getBaseSocialContentAdapter()
                .mReactiveDataFacade
                .getAttendeeUpdates(mStory.entry.target.owner.id)
                .onErrorReturn(e -> noAttendee(e))
                .filter(RxUtils.notNull)
                .startWith((mStory.entry.target.owner))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendee -> showActorName(type, attendee)));

        // Only a reply story shows the comment, taken from the reply object; like stories hide the
        // field so text from an earlier bind does not stay visible.
        if (mStory instanceof ReplyStory) {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(((TimelineDetails.Reply)((ReplyStory) mStory).entry.object).text);
        } else {
            commentTextView.setVisibility(View.GONE);
        }

        // Any target that is not a post entry takes the photo branch; the other holder is hidden
        // so its content from an earlier bind does not show.
        switch (type) {
            case 1:
                textViewHolder.itemView.setVisibility(View.VISIBLE);
                photoViewHolder.itemView.setVisibility(View.GONE);
                textViewHolder.bindView(mStory.entry.target, context);
                break;
            case 2:
                photoViewHolder.itemView.setVisibility(View.VISIBLE);
                textViewHolder.itemView.setVisibility(View.GONE);
                photoViewHolder.bindView(mStory.entry.target, context);
                break;
        }

        itemView.setOnClickListener(this);
    }

    final void loadActorAvatar(Context context, final Attendee attendee) {
        BitmapDrawable drawable = letterHelper.getAvatarDrawable(context, this, userImageView,
                mStory.entry.actor.badge, iconSize);
        AvatarUtils.loadAvatarOrDefault(context, attendee.getIconUrl(), userImageView, drawable);
    }

    /**
     * Turns an error in the update stream into null, which the notNull filter drops, so a failed
     * update keeps the name already shown from startWith.
     */
    static Attendee noAttendee(Throwable e) {
        return null;
    }

    /**
     * Receives the target owner from startWith first, then any later updates for that owner id,
     * and puts that attendee's badge first name into the sentence.
     */
    final void showActorName(int type, Attendee attendee) {
        setBadgeNameOnTextView(attendee.badge.attrs.firstName, type);
    }

    private void setBadgeNameOnTextView(String name, int entryType) {
        int id;
        Context context = mContentTextView.getContext();
        // Any verb other than "like" is shown as a comment; type 1 picks the post wording and
        // anything else the photo wording, with the icon drawn at 0.7 scale before the text.
        if (mStory.entry.verb.equals("like")) {
            id = entryType == 1 ? R.string.liked_s_post : R.string.liked_s_photo;
            mContentTextView.setCompoundDrawables(Utils.getScaleDrawable(context,
                    R.drawable.ic_like_red, 0.7f), null, null, null);
        } else {
            id = entryType == 1 ? R.string.commented_s_post : R.string.commented_s_photo;
            mContentTextView.setCompoundDrawables(Utils.getScaleDrawable(context,
                    R.drawable.ic_comment_blue, 0.7f), null, null, null);
        }
        mContentTextView.setText(Utils.getText(context, id, name));
    }

    @Override
    public void onClick(View v) {
        // Targets that are neither post nor photo entries open nothing; the photo flag passed to
        // PostDetailsFragment follows the target's class.
        BaseAppActivity baseActivity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();
        AbstractTimeLineContentEntry target = mStory.entry.target;
        if (target instanceof TimeLinePostContentEntry) {
            baseActivity.switchContent(PostDetailsFragment.newInstance(((TimeLinePostContentEntry) target).id, false, false));
        } else if (target instanceof TimeLinePhotoContentEntry) {
            baseActivity.switchContent(PostDetailsFragment.newInstance(((TimeLinePhotoContentEntry) target).id, true, false));
        }
    }
}
