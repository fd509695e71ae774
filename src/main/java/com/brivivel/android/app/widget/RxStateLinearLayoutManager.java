/*
 * A vertical LinearLayoutManager that reports each layout pass and each scroll (layoutStates), so a
 * screen can update what depends on the laid-out rows (the sticky section header) once the list settles.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxStateLinearLayoutManager extends LinearLayoutManager {

    private final PublishSubject<RecyclerView.State> states = PublishSubject.create();

    /**
     * The state of each layout pass (pre-layout passes included) and each scroll, on the main
     * thread, after the rows are laid out or moved.
     */
    public final Observable<RecyclerView.State> layoutStates = states.asObservable();

    public RxStateLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        states.onNext(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        states.onNext(state);
        return scrolled;
    }
}
