/*
 * A strip with a hint text (e.g. "see how to earn points") and a close button; tapping the strip
 * itself is left to its click listener, the close button hides it and tells the close listener.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;

/**
 * The strip shows nothing until setText is called; hiding it again is left to the close button or
 * whoever holds it.
 */
public class InformLayout extends LinearLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private final TextView textView;
    /**
     * Null until set, in which case closing only hides the strip.
     */
    private OnCloseListener onCloseListener;

    public InformLayout(Context context) {
        this(context, null);
    }

    public InformLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        final int margin = getResources().getDimensionPixelSize(R.dimen.normal_margin);

        textView = new TextView(context);
        textView.setPadding(margin, margin / 2, margin, margin / 2);
        textView.setTextColor(getResources().getColor(R.color.text_primary));
        textView.setTextSize(14);
        // Width 0 with weight 1 gives the text all width left after the close button, so a long
        // hint wraps instead of pushing the button off.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        final ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.ic_close);
        closeButton.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
        closeButton.setOnClickListener(v -> close());
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    /**
     * Package-private so code in this package can close it as the button does; the strip is hidden
     * before the listener runs, so the listener already sees it gone.
     */
    void close() {
        setVisibility(GONE);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }
}
