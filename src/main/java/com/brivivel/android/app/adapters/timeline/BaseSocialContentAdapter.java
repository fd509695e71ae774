/*
 * Base of the timeline's RecyclerView adapters: holds the shown items, the user's attendee id, a
 * store that rows and the aggregator share (hidden ids, local vote times), and the requests rows
 * make to the screen (reload the visible range, reload the polls). Its fields are filled by
 * BaseSocialContentAdapter_MembersInjector.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public abstract class BaseSocialContentAdapter extends RecyclerView.Adapter<TimelineViewHolder> {

    /**
     * What a row asks the screen to load again.
     */
    public enum UpdateRequest {
        /** The items in view (likes, replies, hidden state). */
        VIEWPORT,
        /** The quick polls (after a vote). */
        POLLS
    }

    @Inject
    AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> avatarHoldersHelper;
    @Inject
    HubSettingsReactiveDataset mHubSettingsReactiveDataset;
    @Inject
    FlowUtils mFlowUtils;
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    AppMetadataHelper mAppMetadataHelper;

    private final SocialAdapterContainer socialAdapterContainer;
    private final PublishSubject<UpdateRequest> updatesRequests = PublishSubject.create();
    /**
     * Shared with TimeLineAgregator, which writes to it from background threads.
     */
    private final Map<String, Object> customStore = new ConcurrentHashMap<>();
    private List<TimeLineItem> items = Collections.emptyList();
    private String myAttendeeId;

    public BaseSocialContentAdapter(SocialAdapterContainer container) {
        this.socialAdapterContainer = container;
    }

    public Context getContext() {
        return socialAdapterContainer.getBaseActivity();
    }

    public SocialAdapterContainer getSocialAdapterContainer() {
        return socialAdapterContainer;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public TimeLineItem getItem(int position) {
        return items.get(position);
    }

    public List<TimeLineItem> getItems() {
        return items;
    }

    public void swap(List<TimeLineItem> entries) {
        items = entries == null ? Collections.<TimeLineItem>emptyList() : new ArrayList<>(entries);
        notifyDataSetChanged();
    }

    public Map<String, Object> getCustomStore() {
        return customStore;
    }

    public String getMyAttendeeId() {
        return myAttendeeId;
    }

    public void setMyAttendeeId(String myAttendeeId) {
        this.myAttendeeId = myAttendeeId;
        // Owner-only menu items and hidden-by-me rows depend on it.
        notifyDataSetChanged();
    }

    /**
     * The user's attendee id, as the rows compare it with content owners.
     */
    public String getMyId() {
        return myAttendeeId;
    }

    public Observable<UpdateRequest> getUpdatesRequests() {
        return updatesRequests.asObservable();
    }

    /**
     * Asks the screen to reload the polls.
     */
    public void requestPollsUpdate() {
        updatesRequests.onNext(UpdateRequest.POLLS);
    }

    /**
     * Redraws the rows from their (changed) items and asks the screen to reload the items in view.
     */
    public void reloadContent() {
        notifyDataSetChanged();
        updatesRequests.onNext(UpdateRequest.VIEWPORT);
    }

    /**
     * Runs the action when the user is logged in; otherwise opens sign-up or complete-profile.
     */
    public Subscription loginedAction(Action0 action) {
        return mFlowUtils.loginedAction(action, socialAdapterContainer.getBaseActivity());
    }

    /**
     * Whether the user is logged in, on the main thread.
     */
    public Observable<Boolean> loginCheckAction() {
        return mFlowUtils.loginedState();
    }
}
