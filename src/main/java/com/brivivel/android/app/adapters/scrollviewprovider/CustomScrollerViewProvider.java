/*
 * Handle and bubble of the people list's fast scroller; the bubble (the section title) can be
 * switched off for orders without sections.
 */
package com.brivivel.android.app.adapters.scrollviewprovider;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.utils.Utils;
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * The bubble is kept in a field so setBubbleVisibility can act on it after the fast scroller has
 * created it; before that, only the flag is stored.
 */
public class CustomScrollerViewProvider extends ScrollerViewProvider {

    /**
     * The flag is applied as soon as the bubble is created, so switching the bubble off before the
     * scroller asks for it still starts it hidden.
     */
    private boolean bubbleVisible = true;
    private TextView bubble;

    @Override
    public View provideHandleView(ViewGroup container) {
        final Context context = container.getContext();
        final View handle = new View(context);
        // The handle is a bar 6 dp wide and 40 dp tall, converted to pixels for the device.
        handle.setLayoutParams(new LinearLayout.LayoutParams(
                Utils.dipToPixels(context, 6), Utils.dipToPixels(context, 40)));
        return handle;
    }

    /**
     * The bubble shows while it has a title, and only while it is switched on.
     */
    @Override
    public TextView provideBubbleTextView(ViewGroup container) {
        final Context context = container.getContext();
        bubble = new TextView(context);
        bubble.setTextColor(Color.WHITE);
        // The single-argument setTextSize takes the value in sp, so the title scales with the
        // user's font size setting.
        bubble.setTextSize(20);
        final int padding = Utils.dipToPixels(context, 12);
        // The vertical padding is half the horizontal: 12 dp at the sides and 6 dp at the top and
        // bottom.
        bubble.setPadding(padding, padding / 2, padding, padding / 2);
        // The scroller changes the bubble's text as it passes sections; checking again after each
        // change hides the bubble whenever the title becomes empty.
        bubble.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBubble();
            }
        });
        // Runs once at creation, so a new bubble that has no text yet starts hidden.
        updateBubble();
        return bubble;
    }

    public void setBubbleVisibility(boolean visible) {
        bubbleVisible = visible;
        updateBubble();
    }

    private void updateBubble() {
        if (bubble != null) {
            // INVISIBLE rather than GONE, so the bubble keeps its place in the layout while it is
            // hidden.
            bubble.setVisibility(bubbleVisible && !TextUtils.isEmpty(bubble.getText())
                    ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
