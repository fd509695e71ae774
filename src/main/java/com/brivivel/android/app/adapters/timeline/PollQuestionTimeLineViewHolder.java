/*
 * A quick poll the user has not voted in: its question and one button per option. A vote is sent
 * when the user is logged in; the row then thanks the user, and the polls are loaded again.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class PollQuestionTimeLineViewHolder extends TimelineViewHolder {

    protected final TextView questionView;
    protected final LinearLayout optionsView;
    protected final TextView messageView;

    public PollQuestionTimeLineViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, inflatePoll(parent));
        questionView = (TextView) itemView.findViewById(R.id.poll_question);
        optionsView = (LinearLayout) itemView.findViewById(R.id.poll_options);
        messageView = (TextView) itemView.findViewById(R.id.poll_message);
    }

    /**
     * The poll card that the question, thanks and results rows share.
     */
    static View inflatePoll(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_poll, parent, false);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        QuickPollTimeLineItem poll = (QuickPollTimeLineItem) item;
        questionView.setText(poll.entry.question);
        optionsView.removeAllViews();
        List<String> options = Utils.emptyIfNull(poll.entry.options);
        for (int i = 0; i < options.size(); i++) {
            // The backend numbers the options from 1.
            final int vote = i + 1;
            Button button = new Button(context);
            button.setText(options.get(i));
            button.setOnClickListener(v -> onOptionClicked(context, poll, vote));
            optionsView.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        messageView.setVisibility(View.GONE);
    }

    final void onOptionClicked(Context context, QuickPollTimeLineItem poll, int vote) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
        } else {
            addSubscription(getBaseSocialContentAdapter().loginedAction(() -> sendVote(context, poll, vote)));
        }
    }

    final void sendVote(Context context, QuickPollTimeLineItem poll, int vote) {
        addSubscription(getBaseSocialContentAdapter().mSocialProvider.vote(poll.entry.id, vote)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onVoted(poll, vote),
                        e -> Utils.userError(context, e, context.getString(R.string.network_error), "poll vote error")));
    }

    /**
     * The vote time is kept in the adapter's store, so the row stays a thanks row until the
     * reloaded polls carry the vote.
     */
    final void onVoted(QuickPollTimeLineItem poll, int vote) {
        long now = System.currentTimeMillis();
        getBaseSocialContentAdapter().getCustomStore().put(TimeLineAgregator.VOTE_TIME_KEY_PREFIX + poll.entry.id, now);
        poll.entry.votedAt = now;
        poll.entry.myVote = vote;
        getBaseSocialContentAdapter().notifyDataSetChanged();
        getBaseSocialContentAdapter().requestPollsUpdate();
    }
}
