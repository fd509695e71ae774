/*
 * The people list: attendees sorted by name, company or rating, with sections (first letter or
 * company) for the sticky header and the fast-scroll bubble, leaderboard points when the hub shows
 * the leaderboard, and a bookmark button.
 */
package com.brivivel.android.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.attendee.AttendeeSorting;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.Score;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

/**
 * The given list is kept untouched in source, and update() rebuilds items and the three section
 * arrays from it whenever the list, the order or the scores change. showLeaderboard,
 * setShowBookmarkIcon and setOnItemClickListener only rebind the rows and leave the order alone.
 */
public class AttendeeAdapter extends RecyclerView.Adapter<AttendeeAdapter.AttendeeViewHolder>
        implements StickyHeaderSectionIndexer, SectionTitleProvider, AdapterAdapter.ItemProvider<Attendee> {

    private final BaseAppActivity activity;
    private final BookmarkController bookmarkController;
    private final int avatarSize;

    /** As given; {@link #items} is this list in the current order. */
    private List<Attendee> source = Collections.emptyList();
    private List<Attendee> items = Collections.emptyList();
    /**
     * Maps an attendee id to points; an id with no entry counts as 0 through getPoints.
     * setAttendiesRating replaces the whole map, so scores from an earlier call do not survive.
     */
    private Map<String, Integer> points = new HashMap<>();
    /**
     * With LIST_ORDER the list is neither sorted nor sectioned until setSorting picks another
     * order.
     */
    private AttendeeSorting sorting = AttendeeSorting.LIST_ORDER;
    private boolean leaderboardShown;
    private boolean bookmarksEnabled = true;
    private Action1<Attendee> itemClickListener;

    /**
     * Titles of the sections in list order, one per run of equal section names; the title at index
     * k belongs to sectionStarts[k].
     */
    private String[] sections = new String[0];
    /**
     * One entry per position in items: an index into sections, or -1 when the order has no
     * sections. buildSections rebuilds it together with items, so the two always have the same
     * length.
     */
    private int[] sectionOfPosition = new int[0];
    /**
     * The first position of each section, parallel to sections; for example, names Anna, Adam and
     * Bob under NAME give sections [A, B] and starts [0, 2].
     */
    private int[] sectionStarts = new int[0];

    public AttendeeAdapter(BaseAppActivity activity, BookmarkController bookmarkController) {
        this.activity = activity;
        this.bookmarkController = bookmarkController;
        // Pixel size handed to the avatar loader for each row.
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.avatar_size);
    }

    public AttendeeAdapter(BaseAppActivity activity, BookmarkController bookmarkController, List<Attendee> attendees) {
        this(activity, bookmarkController);
        setItems(attendees);
    }

    public void setItems(List<Attendee> attendees) {
        // A null list is treated as empty. update() only copies it and never changes it.
        source = attendees != null ? attendees : Collections.emptyList();
        update();
    }

    public void setSorting(AttendeeSorting sorting) {
        this.sorting = sorting;
        update();
    }

    /**
     * The points of each attendee (by id); with the rating order the list is sorted again.
     */
    public void setAttendiesRating(List<Score> scores) {
        // A new map, so null scores clear every attendee's points back to 0.
        points = new HashMap<>();
        if (scores != null) {
            for (Score score : scores) {
                points.put(score.attendeeId, score.points);
            }
        }
        // The list is re-sorted even when the order is not RATING; only then do the new points
        // change the order.
        update();
    }

    public void showLeaderboard(boolean show) {
        leaderboardShown = show;
        // A rebind is enough because points never affect the order or the sections here.
        notifyDataSetChanged();
    }

    public void setShowBookmarkIcon(boolean show) {
        bookmarksEnabled = show;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Action1<Attendee> listener) {
        itemClickListener = listener;
        // The listener is attached in onBindViewHolder, so rows already shown must be bound again
        // to pick it up.
        notifyDataSetChanged();
    }

    @Override
    public Attendee getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AttendeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttendeeViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.adapter_item_attendee, parent, false));
    }

    @Override
    public void onBindViewHolder(AttendeeViewHolder holder, int position) {
        final Attendee attendee = getItem(position);
        // A row without a badge or attributes still goes through the same name and company
        // branches, using a fresh attributes object.
        final BadgeAttributes attrs = attendee.badge != null && attendee.badge.attrs != null
                ? attendee.badge.attrs : new BadgeAttributes();

        holder.name.setText(TextUtils.isEmpty(attrs.name) ? activity.getString(R.string.no_name) : attrs.name);

        // With one of company and position missing, the other one goes to setValueOrHide. For
        // example, company "Acme" with no position shows "Acme". The position_at_company format is
        // only used when both are present.
        if (TextUtils.isEmpty(attrs.company) || TextUtils.isEmpty(attrs.position)) {
            Utils.setValueOrHide(TextUtils.isEmpty(attrs.company) ? attrs.position : attrs.company,
                    holder.positionAndCompany);
        } else {
            holder.positionAndCompany.setText(Utils.fixSpanColor(Utils.getText(activity,
                    R.string.position_at_company, attrs.position, attrs.company)));
            holder.positionAndCompany.setVisibility(View.VISIBLE);
        }

        if (attendee.badge != null) {
            AvatarUtils.loadAvatarForBadge(activity, attendee.badge, holder.photoImageView, avatarSize);
        } else {
            holder.photoImageView.setImageResource(R.drawable.avatar_placeholder);
        }

        if (leaderboardShown) {
            // Attendees with no score show 0 points; the plural form is chosen by that same
            // number.
            final int attendeePoints = getPoints(attendee);
            holder.points.setText(activity.getResources().getQuantityString(R.plurals.points,
                    attendeePoints, attendeePoints));
            holder.points.setVisibility(View.VISIBLE);
        } else {
            holder.points.setVisibility(View.GONE);
        }

        if (itemClickListener != null) {
            // The lambda captures this row's attendee, so a tap reports the attendee that was
            // bound, not a position.
            holder.itemView.setOnClickListener(v -> itemClickListener.call(attendee));
        }

        if (bookmarksEnabled) {
            holder.bookmarkButton.setVisibility(View.VISIBLE);
            // The callback rebinds this row so the button shows the new bookmark state.
            bookmarkController.bindBookmarkButton(attendee, holder.bookmarkButton,
                    () -> notifyItemChanged(position));
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the text of every row lines
            // up.
            holder.bookmarkButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String[] getSections() {
        return sections;
    }

    /**
     * -1 where the order has no sections (rating, list order) and outside the list.
     */
    @Override
    public int getSectionForPosition(int position) {
        // The range check covers an empty list and positions past the end of the list.
        return position >= 0 && position < sectionOfPosition.length ? sectionOfPosition[position] : -1;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections (rating order, list order or an empty list), every section maps to the
        // top of the list.
        if (sectionStarts.length == 0) {
            return 0;
        }
        // Out-of-range sections are clamped: with 3 sections, section 5 gives sectionStarts[2] and
        // section -1 gives sectionStarts[0].
        return sectionStarts[Math.max(0, Math.min(section, sectionStarts.length - 1))];
    }

    @Override
    public String getSectionTitle(int position) {
        final int section = getSectionForPosition(position);
        // In an order without sections the fast-scroll bubble gets a null title.
        return section < 0 ? null : sections[section];
    }

    private int getPoints(Attendee attendee) {
        final Integer attendeePoints = points.get(attendee.id);
        return attendeePoints != null ? attendeePoints : 0;
    }

    private static String getName(Attendee attendee) {
        final String name = attendee.badge != null && attendee.badge.attrs != null ? attendee.badge.attrs.name : null;
        // Trimming stops leading spaces from moving an attendee in the order or changing its
        // section letter. A missing name becomes "", which sorts before every other name in NAME
        // order.
        return name != null ? name.trim() : "";
    }

    private static String getCompany(Attendee attendee) {
        final String company = attendee.badge != null && attendee.badge.attrs != null ? attendee.badge.attrs.company : null;
        return company != null ? company.trim() : "";
    }

    /**
     * Sorts a copy of the given list and rebuilds the sections for the current order.
     */
    private void update() {
        // Sorting a copy leaves the caller's list in place. Collections.sort is stable, so
        // attendees that compare equal keep their order from source.
        final List<Attendee> sorted = new ArrayList<>(source);
        final Comparator<Attendee> byName = (a, b) -> getName(a).compareToIgnoreCase(getName(b));
        switch (sorting) {
            case NAME:
                Collections.sort(sorted, byName);
                break;
            case COMPANY:
                // Attendees without a company go last.
                Collections.sort(sorted, (a, b) -> {
                    final String ca = getCompany(a);
                    final String cb = getCompany(b);
                    // An empty company sorts after any non-empty one: "" against "Acme" returns 1.
                    if (ca.isEmpty() != cb.isEmpty()) {
                        return ca.isEmpty() ? 1 : -1;
                    }
                    final int result = ca.compareToIgnoreCase(cb);
                    // Within one company, compared ignoring case, attendees are ordered by name.
                    return result != 0 ? result : byName.compare(a, b);
                });
                break;
            case RATING:
                Collections.sort(sorted, (a, b) -> {
                    // The arguments are swapped to get descending points. For a with 30 and b with
                    // 10, compare(10, 30) is negative, so a comes first; equal points fall back to
                    // the name.
                    final int result = Integer.compare(getPoints(b), getPoints(a));
                    return result != 0 ? result : byName.compare(a, b);
                });
                break;
            default:
                break;
        }
        // items must be replaced before buildSections, which reads it, and both happen before the
        // notify so the view sees a consistent list and section arrays.
        items = sorted;
        buildSections();
        notifyDataSetChanged();
    }

    private void buildSections() {
        final List<String> names = new ArrayList<>();
        final List<Integer> starts = new ArrayList<>();
        sectionOfPosition = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            final String name = getSectionName(items.get(i));
            if (name == null) {
                sectionOfPosition[i] = -1;
                continue;
            }
            // A section starts only where the name differs, ignoring case, from the previous
            // section's name. Sorting by the same key keeps equal names together, so "acme" and
            // "Acme" share one section.
            if (names.isEmpty() || !names.get(names.size() - 1).equalsIgnoreCase(name)) {
                names.add(name);
                starts.add(i);
            }
            // Each position points at the latest section, including the one just opened at this
            // position.
            sectionOfPosition[i] = names.size() - 1;
        }
        sections = names.toArray(new String[names.size()]);
        sectionStarts = new int[starts.size()];
        for (int i = 0; i < sectionStarts.length; i++) {
            sectionStarts[i] = starts.get(i);
        }
    }

    /**
     * The first letter of the name, or the company (upper case, "#" for none); null where the
     * order has no sections.
     */
    private String getSectionName(Attendee attendee) {
        switch (sorting) {
            case NAME:
                final String name = getName(attendee);
                // After trimming, "  anna" gives "A", while "42 Things" or an empty name gives
                // "#".
                return name.isEmpty() || !Character.isLetter(name.charAt(0))
                        ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
            case COMPANY:
                final String company = getCompany(attendee);
                // In company order the title is the whole trimmed company, so each company gets
                // its own section and header.
                return company.isEmpty() ? "#" : company;
            default:
                return null;
        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    static class AttendeeViewHolder extends RecyclerView.ViewHolder {

        final ImageView photoImageView;
        final TextView name;
        final TextView positionAndCompany;
        final TextView points;
        final ImageView bookmarkButton;

        AttendeeViewHolder(View itemView) {
            super(itemView);
            photoImageView = (ImageView) itemView.findViewById(R.id.photo_image_view);
            name = (TextView) itemView.findViewById(R.id.name);
            positionAndCompany = (TextView) itemView.findViewById(R.id.position_and_company);
            points = (TextView) itemView.findViewById(R.id.points);
            bookmarkButton = (ImageView) itemView.findViewById(R.id.bookmark_button);
        }
    }
}
