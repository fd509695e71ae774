/*
 * Mentions of attendees in a post's text. In the edit text a mention is a span (AttendeeSpan)
 * over the attendee's name that carries the attendee id; sent and stored, it is a Mention
 * attachment (attendee id, offset and length in the text); shown, it is coloured and opens the
 * attendee's profile when tapped.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.model.timeline.attachment.Mention;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MentionsHelper {

    private final int mentionColor;

    public MentionsHelper(Context context) {
        mentionColor = ContextCompat.getColor(context, R.color.primary);
    }

    /**
     * The attendee's name as a mention, to insert into the edit text.
     */
    public CharSequence mentionForAttendee(String attendeeId, String text) {
        final SpannableString mention = new SpannableString(text);
        mention.setSpan(new AttendeeSpan(attendeeId, mentionColor), 0, mention.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mention;
    }

    /**
     * The text of a post being edited, with its mentions as spans again. Mentions that do not fit
     * in the text are left out.
     */
    public Editable buildEditableText(String message, List<Mention> mentions) {
        final SpannableStringBuilder text = new SpannableStringBuilder(message);
        for (Mention mention : mentions) {
            if (fits(mention, text.length())) {
                text.setSpan(new AttendeeSpan(mention.attendeeId, mentionColor), mention.offset,
                        mention.offset + mention.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * The mentions in the edited text, in text order.
     */
    public static List<Mention> findMentions(Spanned text) {
        final AttendeeSpan[] spans = text.getSpans(0, text.length(), AttendeeSpan.class);
        Arrays.sort(spans, (lhs, rhs) -> text.getSpanStart(lhs) - text.getSpanStart(rhs));
        final List<Mention> mentions = new ArrayList<>();
        for (AttendeeSpan span : spans) {
            final int start = text.getSpanStart(span);
            final int end = text.getSpanEnd(span);
            if (end > start) {
                mentions.add(new Mention(span.attendeeId, start, end - start));
            }
        }
        return mentions;
    }

    /**
     * The text to show, its mentions coloured; where the context is the app's activity a tap on a
     * mention opens the attendee's profile (the text view needs a LinkMovementMethod for that).
     * Attachments of other kinds, and mentions that do not fit in the text, are left out.
     */
    public static CharSequence markMentions(String text, List<Attachment> attachments, Context context) {
        if (text == null || attachments == null || attachments.isEmpty()) {
            return text;
        }
        final int color = ContextCompat.getColor(context, R.color.primary);
        final SpannableString marked = new SpannableString(text);
        for (Attachment attachment : attachments) {
            if (!(attachment instanceof Mention) || !fits((Mention) attachment, text.length())) {
                continue;
            }
            final Mention mention = (Mention) attachment;
            final int end = mention.offset + mention.length;
            marked.setSpan(new AttendeeSpan(mention.attendeeId, color), mention.offset, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (context instanceof BaseAppActivity && mention.attendeeId != null) {
                final BaseAppActivity activity = (BaseAppActivity) context;
                marked.setSpan(new Utils.ClickSpan(() -> activity.switchContent(
                        new AttendeeProfileFragmentBuilder(mention.attendeeId).build()), false),
                        mention.offset, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return marked;
    }

    private static boolean fits(Mention mention, int textLength) {
        return mention.offset >= 0 && mention.length > 0 && mention.offset + mention.length <= textLength;
    }

    /**
     * A mentioned attendee's name in a text.
     */
    public static class AttendeeSpan extends ForegroundColorSpan {

        public final String attendeeId;

        public AttendeeSpan(String attendeeId, int color) {
            super(color);
            this.attendeeId = attendeeId;
        }
    }
}
