/*
 * A frame around one screen's content that shows either the content, a progress spinner while it
 * loads, or an error text in its place (switchState).
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivivel.android.app.R;

/**
 * The children from the layout are the content; the spinner and the error text are this view's
 * own. It starts showing the content.
 */
public class ProgressLayout extends FrameLayout {

    public enum State {
        PROGRESS, CONTENT, ERROR
    }

    private final ProgressBar progressView;
    private final TextView errorView;
    private State state = State.CONTENT;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        final int padding = getResources().getDimensionPixelSize(R.dimen.normal_margin);
        errorView.setPadding(padding, padding, padding, padding);
        errorView.setTextColor(getResources().getColor(R.color.text_secondary));
        errorView.setTextSize(16);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public State getState() {
        return state;
    }

    /**
     * An error is shown with the general error text.
     */
    public void switchState(State state) {
        switchState(state, null);
    }

    /**
     * The message is shown for ERROR (the general error text when it is null); the other states
     * ignore it.
     */
    public void switchState(State state, String message) {
        this.state = state;
        if (state == State.ERROR) {
            errorView.setText(message != null ? message : getContext().getString(R.string.unknown_error));
        }
        progressView.setVisibility(state == State.PROGRESS ? VISIBLE : GONE);
        errorView.setVisibility(state == State.ERROR ? VISIBLE : GONE);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child != progressView && child != errorView) {
                child.setVisibility(state == State.CONTENT ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Content added later (from the layout) follows the current state.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != progressView && child != errorView && state != State.CONTENT) {
            child.setVisibility(GONE);
        }
    }
}
