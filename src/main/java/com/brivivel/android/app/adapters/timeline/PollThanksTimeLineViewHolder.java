/*
 * A quick poll the user has just voted in: its question and a thanks. When the thanks time is
 * over the row is drawn again, as the poll's results.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Each bind starts a timer whose end redraws the adapter. The base bind clears subscriptions, so a
 * rebind or recycle cancels a timer that is still pending.
 */
public class PollThanksTimeLineViewHolder extends TimelineViewHolder {

    protected final TextView questionView;
    protected final TextView messageView;

    public PollThanksTimeLineViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, PollQuestionTimeLineViewHolder.inflatePoll(parent));
        questionView = (TextView) itemView.findViewById(R.id.poll_question);
        messageView = (TextView) itemView.findViewById(R.id.poll_message);
        itemView.findViewById(R.id.poll_options).setVisibility(View.GONE);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        QuickPollTimeLineItem poll = (QuickPollTimeLineItem) item;
        questionView.setText(poll.entry.question);
        messageView.setText(R.string.thanks_for_voting);
        messageView.setVisibility(View.VISIBLE);

        // Time left of the thanks period, counted from the vote. With a period of 3000 ms and a
        // vote 1000 ms ago, left is 2000. A vote older than the period gives a negative value,
        // which the max turns into 0, so the timer fires at once.
        long left = QuickPollTimeLineItem.THANKS_MILLIS - (System.currentTimeMillis() - poll.entry.votedAt);
        // notifyDataSetChanged redraws every row, not only this one, and it runs on the main
        // thread because the adapter may only be changed there.
        addSubscription(Observable.timer(Math.max(0L, left), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> getBaseSocialContentAdapter().notifyDataSetChanged()));
    }
}
