/*
 * Bookmarks of guide items (speakers, sponsors, exhibitors, places, people, sessions): kept as
 * schedule items of the user's briefcase, shown and toggled by the bookmark button of a row.
 */
package com.brivivel.android.app.widget.controller;

import android.view.View;
import android.widget.ImageView;

import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.persistance.BriefcaseHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action0;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * A bookmark is a ScheduleBriefcase with the item's id; removing it saves it hidden. The ids are
 * read from the briefcase when made and on updateBookmarks(), and follow each toggle here.
 */
public class BookmarkController {

    protected final BriefcaseHelper briefcaseHelper;
    protected final String briefcaseEventId;
    private volatile Set<String> bookmarkedIds = Collections.emptySet();

    public BookmarkController(BriefcaseHelper briefcaseHelper, String briefcaseEventId) {
        this.briefcaseHelper = briefcaseHelper;
        this.briefcaseEventId = briefcaseEventId;
        updateBookmarks();
    }

    /**
     * Reads the bookmarks again (another screen may have changed them); the briefcase answers at
     * once, so rows drawn after this call show them.
     */
    public void updateBookmarks() {
        briefcaseHelper.getBriefcaseObservable()
                .first()
                .map(BookmarkController::bookmarkedIds)
                .subscribe(ids -> bookmarkedIds = ids,
                        e -> Timber.e(e, "bookmarks could not be read"));
    }

    static Set<String> bookmarkedIds(List<Object> briefcase) {
        final Set<String> ids = new HashSet<>();
        for (Object item : briefcase) {
            if (item instanceof ScheduleBriefcase && !((ScheduleBriefcase) item).isBriefcaseHidden()) {
                ids.add(((ScheduleBriefcase) item).getItemId());
            }
        }
        return ids;
    }

    public boolean isBookmarked(Taggable item) {
        return item != null && bookmarkedIds.contains(item.getId());
    }

    /**
     * Shows the item's bookmark state on the button (selected when bookmarked); a tap toggles it
     * and then calls onChanged (e.g. to redraw the row).
     */
    public void bindBookmarkButton(Taggable item, ImageView button, Action0 onChanged) {
        button.setVisibility(View.VISIBLE);
        button.setSelected(isBookmarked(item));
        button.setOnClickListener(v -> {
            setBookmarked(item, !isBookmarked(item));
            button.setSelected(isBookmarked(item));
            if (onChanged != null) {
                onChanged.call();
            }
        });
    }

    /**
     * Saves the bookmark in the briefcase at once and sends it to the backend; one that can not be
     * sent now waits in the briefcase for the next sync.
     */
    public void setBookmarked(Taggable item, boolean bookmarked) {
        final ScheduleBriefcase bookmark = new ScheduleBriefcase();
        bookmark.id = item.getId();
        bookmark.eventId = briefcaseEventId;
        bookmark.hidden = !bookmarked;

        final Set<String> ids = new HashSet<>(bookmarkedIds);
        if (bookmarked) {
            ids.add(bookmark.id);
        } else {
            ids.remove(bookmark.id);
        }
        bookmarkedIds = ids;
        briefcaseHelper.saveLocal(bookmark);

        briefcaseHelper.sync()
                .subscribeOn(Schedulers.io())
                .subscribe(synced -> { },
                        e -> Timber.w(e, "bookmark of %s not sent yet", bookmark.id));
    }
}
