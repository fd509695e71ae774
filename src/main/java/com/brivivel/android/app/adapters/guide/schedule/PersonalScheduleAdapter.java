/*
 * The user's own schedule: the bookmarked sessions in the order given, each with its start time,
 * title and bookmark button, under a header per day (headers can be turned off).
 */
package com.brivivel.android.app.adapters.guide.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AdapterAdapter;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.functions.Action2;

/**
 * One row list holds two kinds of rows: day titles as Strings and Sessions. The view type, getItem
 * and onBindViewHolder all tell them apart by checking each row's class, so a position counts
 * header rows as well as sessions.
 */
public class PersonalScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AdapterAdapter.ItemProvider<Session> {

    /**
     * getItemViewType returns one of these two values. onCreateViewHolder checks only for
     * TYPE_HEADER, and any other value inflates a session row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SESSION = 1;

    private final Context context;
    private final SessionReminderController sessionReminderController;

    /**
     * Kept so that setShowHeaders can rebuild the rows without the caller passing the sessions
     * again.
     */
    private List<Session> sessions = Collections.emptyList();
    /** The rows: a day's title (String) or a Session. */
    private List<Object> rows = Collections.emptyList();
    private boolean showHeaders = true;
    private boolean showBookmarkIcon = true;
    private Action2<Session, Integer> sessionClickListener;
    /** The zone the times and days are shown in. */
    private TimeZone timeZone = TimeZone.getDefault();

    public PersonalScheduleAdapter(Context context, SessionReminderController sessionReminderController) {
        this.context = context;
        this.sessionReminderController = sessionReminderController;
    }

    /**
     * The sessions keep the order they are given in; the rows are rebuilt and the whole list is
     * redrawn.
     */
    public void setItems(List<Session> sessions) {
        this.sessions = sessions != null ? sessions : Collections.emptyList();
        buildRows();
    }

    /**
     * The schedule's zone id, such as "Europe/Berlin" (empty: the device's zone); it takes effect
     * with the next setItems.
     */
    public void setTimeZone(String zoneId) {
        // For an id it does not know, TimeZone.getTimeZone returns GMT. Day headers pick up the
        // new zone when buildRows next runs, which happens in setItems or setShowHeaders; session
        // times use it whenever a row is next bound.
        timeZone = TextUtils.isEmpty(zoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneId);
    }

    /**
     * Headers are entries of rows, so turning them on or off changes positions and needs a
     * rebuild: sessions spread over two days gain two extra rows.
     */
    public void setShowHeaders(boolean showHeaders) {
        this.showHeaders = showHeaders;
        buildRows();
    }

    /**
     * Only the way rows are bound changes and the rows stay the same, so a notify is enough.
     */
    public void setShowBookmarkIcon(boolean showBookmarkIcon) {
        this.showBookmarkIcon = showBookmarkIcon;
        notifyDataSetChanged();
    }

    /**
     * Called with the tapped session and its row's position.
     */
    public void setSessionClickListener(Action2<Session, Integer> listener) {
        sessionClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Null for a day header.
     */
    @Override
    public Session getItem(int position) {
        // Because header rows are counted, a row's position is not the index of its session in the
        // sessions list.
        final Object row = rows.get(position);
        return row instanceof Session ? (Session) row : null;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof Session ? TYPE_SESSION : TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.guide_section_header, parent, false));
        }
        return new SessionViewHolder(inflater.inflate(R.layout.adapter_item_session, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class matches the view type chosen for this position, so a header holder
        // always sits at a String row.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).title.setText((String) rows.get(position));
            return;
        }
        final SessionViewHolder viewHolder = (SessionViewHolder) holder;
        final Session session = getItem(position);

        Utils.setValueOrHide(session.title, viewHolder.title);
        if (session.startTime != null) {
            // The time format follows the device's 12- or 24-hour setting but is given the
            // schedule's zone: a start of 07:00 UTC shows as 08:00 when the zone is one hour
            // ahead, whatever the device's own zone is.
            final java.text.DateFormat format = DateFormat.getTimeFormat(context);
            format.setTimeZone(timeZone);
            viewHolder.time.setText(format.format(session.startTime));
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the time column's width, so titles still line up when a session has
            // no start time.
            viewHolder.time.setVisibility(View.INVISIBLE);
        }

        if (sessionClickListener != null) {
            // The position passed on is the row's, with headers counted, not the session's index.
            viewHolder.itemView.setOnClickListener(v -> sessionClickListener.call(session, position));
        }

        if (showBookmarkIcon) {
            // The callback redraws only this row once the bookmark state changes.
            sessionReminderController.bindBookmarkButton(session, viewHolder.bookmarkButton,
                    () -> notifyItemChanged(position));
        } else {
            // Unlike the hidden time, GONE frees the button's space for the title.
            viewHolder.bookmarkButton.setVisibility(View.GONE);
        }
    }

    /**
     * A header goes before the first session of each day (sessions without a time get none).
     */
    private void buildRows() {
        final List<Object> newRows = new ArrayList<>();
        String lastDay = null;
        for (Session session : sessions) {
            // A session without a start time never opens a new day; it follows under the header of
            // the last dated session before it, or under no header if none came before.
            if (showHeaders && session.startTime != null) {
                final long start = session.startTime.getTime();
                // With equal start and end, formatDateRange gives one day's weekday and date in
                // the schedule's zone. Sessions at different hours of the same day therefore give
                // the same text and share one header: two Monday sessions and one Tuesday session
                // make five rows (header, session, session, header, session).
                final String day = DateUtils.formatDateRange(context, new Formatter(new StringBuilder(), Locale.getDefault()),
                        start, start, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE, timeZone.getID()).toString();
                // lastDay starts out null and equals(null) is false, so the first dated session
                // always gets a header.
                if (!day.equals(lastDay)) {
                    newRows.add(day);
                    lastDay = day;
                }
            }
            newRows.add(session);
        }
        // The finished list replaces the old one in a single step before the notify.
        rows = newRows;
        notifyDataSetChanged();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_view);
        }
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {

        final TextView time;
        final TextView title;
        final ImageView bookmarkButton;

        SessionViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            title = (TextView) itemView.findViewById(R.id.title);
            bookmarkButton = (ImageView) itemView.findViewById(R.id.bookmark_button);
        }
    }
}
