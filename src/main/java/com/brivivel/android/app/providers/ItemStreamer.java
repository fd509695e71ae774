/*
 * Loads a stream that the backend serves in cursor pages (timeline, chat, notifications) and
 * merges what it loads into the cached items.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Streamable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * Pages are read from the first (newest) one on, each page's cursor asking for the next, until
 * the load action is served or the last page is read: a page with no items, or with no cursor or
 * the same cursor again. The loaded items come first, in the backend's order, then the cached
 * items that were not loaded again; an item loaded again replaces its cached copy.
 */
public class ItemStreamer<I extends Identifiable, R extends Streamable<I>> {

    /**
     * Loads the page at a cursor; null asks for the first page.
     */
    public interface CursorObservableFunc<R> extends Func1<String, Observable<R>> {
    }

    /**
     * What to load: the items newer than afterId (down to it), or, without afterId, pageSize
     * items older than beforeId (from the first page when beforeId is null).
     */
    public static class LoadAction {
        public final String afterId;
        public final String beforeId;
        public final int pageSize;

        public LoadAction(String afterId, String beforeId, int pageSize) {
            this.afterId = afterId;
            this.beforeId = beforeId;
            this.pageSize = pageSize;
        }

        @Override
        public String toString() {
            return "LoadAction{afterId=" + afterId + ", beforeId=" + beforeId
                    + ", pageSize=" + pageSize + "}";
        }
    }

    private final CursorObservableFunc<R> cursorFunc;

    ItemStreamer(CursorObservableFunc<R> cursorFunc) {
        this.cursorFunc = cursorFunc;
    }

    public static <I extends Identifiable, R extends Streamable<I>>
    ItemStreamer<I, R> createStreamer(CursorObservableFunc<R> cursorFunc) {
        return new ItemStreamer<>(cursorFunc);
    }

    /**
     * Without an action, the pages newer than the cache are loaded: down to the first page that
     * holds a cached item, or just the first page when nothing is cached.
     */
    public Observable<List<I>> applyAction(List<I> cached, LoadAction action) {
        return Observable.defer(() -> loadFrom(null, new Walk(cached, action)));
    }

    private Observable<List<I>> loadFrom(String cursor, Walk walk) {
        return cursorFunc.call(cursor)
                .take(1)
                .defaultIfEmpty(null)
                .concatMap(page -> walk.add(cursor, page)
                        ? loadFrom(page.getCursor(), walk)
                        : Observable.just(walk.merged()));
    }

    /**
     * The state of one load: the items loaded so far and how far the action is served.
     */
    private final class Walk {
        private final List<I> cached;
        private final LoadAction action;
        private final Set<String> cachedIds = new HashSet<>();
        private final Map<String, I> loaded = new LinkedHashMap<>();
        private boolean beforeIdSeen;
        private int olderCount;

        Walk(List<I> cached, LoadAction action) {
            this.cached = cached == null ? new ArrayList<>() : cached;
            this.action = action;
            for (I item : this.cached) {
                cachedIds.add(item.getId());
            }
            beforeIdSeen = action == null || action.beforeId == null;
        }

        /**
         * Takes in one page; true when the next page is to be loaded too.
         */
        boolean add(String cursor, R page) {
            if (page == null || page.getItems() == null || page.getItems().isEmpty()) {
                return false;
            }
            boolean served = false;
            for (I item : page.getItems()) {
                String id = item.getId();
                if (!loaded.containsKey(id)) {
                    loaded.put(id, item);
                }
                if (action == null) {
                    served |= cachedIds.contains(id);
                } else if (action.afterId != null) {
                    served |= action.afterId.equals(id);
                } else if (beforeIdSeen) {
                    olderCount++;
                } else {
                    beforeIdSeen = action.beforeId.equals(id);
                }
            }
            if (action == null) {
                served |= cachedIds.isEmpty();
            } else if (action.afterId == null) {
                served = beforeIdSeen && olderCount >= action.pageSize;
            }
            String next = page.getCursor();
            boolean lastPage = next == null || next.isEmpty() || next.equals(cursor);
            return !served && !lastPage;
        }

        List<I> merged() {
            List<I> items = new ArrayList<>(loaded.values());
            for (I item : cached) {
                if (!loaded.containsKey(item.getId())) {
                    items.add(item);
                }
            }
            return items;
        }
    }
}
