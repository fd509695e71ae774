/*
 * The view holder of a guide list row (speaker, sponsor, exhibitor, place); each adapter's own
 * holder extends it and binds its views.
 */
package com.brivivel.android.app.adapters.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseGuideViewHolder extends RecyclerView.ViewHolder {

    public BaseGuideViewHolder(View itemView) {
        super(itemView);
    }
}
