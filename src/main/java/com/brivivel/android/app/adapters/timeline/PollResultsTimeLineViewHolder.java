/*
 * A quick poll the user voted in: its question, each option with its votes and share (the user's
 * own vote marked), and the number of votes.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

/**
 * Row for a voted poll, rebuilt on each bind: one TextView per option with its vote count and
 * rounded share, then the total in messageView.
 */
public class PollResultsTimeLineViewHolder extends TimelineViewHolder {

    protected final TextView questionView;
    protected final LinearLayout optionsView;
    protected final TextView messageView;

    public PollResultsTimeLineViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        // Uses the same card as the question row, so the ids below are shared, and messageView,
        // which the question row hides, is shown here.
        super(adapter, PollQuestionTimeLineViewHolder.inflatePoll(parent));
        questionView = (TextView) itemView.findViewById(R.id.poll_question);
        optionsView = (LinearLayout) itemView.findViewById(R.id.poll_options);
        messageView = (TextView) itemView.findViewById(R.id.poll_message);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        QuickPollTimeLineItem.QuickPollEntry entry = ((QuickPollTimeLineItem) item).entry;
        questionView.setText(entry.question);
        optionsView.removeAllViews();
        List<String> options = Utils.emptyIfNull(entry.options);
        List<Integer> results = Utils.emptyIfNull(entry.results);
        for (int i = 0; i < options.size(); i++) {
            // A missing or null result counts as 0 votes, so options and results may differ in
            // length.
            int votes = i < results.size() && results.get(i) != null ? results.get(i) : 0;
            // Example: 2 of 3 votes gives round(66.7) = 67, and 1 of 3 gives 33. Three options
            // with 1 vote each show 33 % apiece, 99 in total. No votes gives 0 instead of dividing
            // by zero.
            int percent = entry.totalVotes > 0 ? Math.round(100f * votes / entry.totalVotes) : 0;
            String line = context.getString(R.string.poll_option_result, options.get(i), votes, percent);
            // myVote is numbered from 1, so option i is the user's when myVote == i + 1.
            if (entry.myVote != null && entry.myVote == i + 1) {
                line = context.getString(R.string.poll_your_vote, line);
            }
            TextView option = new TextView(context);
            option.setText(line);
            optionsView.addView(option);
        }
        messageView.setText(context.getString(R.string.poll_total_votes, entry.totalVotes));
        messageView.setVisibility(View.VISIBLE);
    }
}
