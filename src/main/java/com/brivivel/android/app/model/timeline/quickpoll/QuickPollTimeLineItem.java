package com.brivivel.android.app.model.timeline.quickpoll;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A quick poll shown in the timeline. Until the user votes it asks its question; for a short
 * while after the vote it thanks the user, and then it shows the results.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickPollTimeLineItem implements TimeLineItem {

    /**
     * How long after a vote the thanks row is shown instead of the results.
     */
    public static final long THANKS_MILLIS = 10000L;

    public QuickPollEntry entry;

    public QuickPollTimeLineItem() {
    }

    @JsonIgnore
    @Override
    public String getId() {
        return entry == null ? null : entry.id;
    }

    @JsonIgnore
    @Override
    public EntryType getTimeLineType() {
        if (entry == null || entry.votedAt == null) {
            return EntryType.QUICK_POLL_QUESTION;
        }
        return System.currentTimeMillis() - entry.votedAt < THANKS_MILLIS
                ? EntryType.QUICK_POLL_THANKS
                : EntryType.QUICK_POLL_RESULT;
    }

    /**
     * The poll: its id and when the user voted (milliseconds since the epoch; null before the
     * vote).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QuickPollEntry {

        public String id;
        public Long votedAt;
        public String question;
        /** The options, voted for by number from 1. */
        public java.util.List<String> options;
        /** The votes of each option, in the order of options. */
        public java.util.List<Integer> results;
        /** This user's vote (an option number from 1); null before the vote. */
        public Integer myVote;
        public int totalVotes;

        public QuickPollEntry() {
        }
    }
}
