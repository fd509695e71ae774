/*
 * The orders of the people list, each with the text the sort dialog shows for it; the stored
 * choice is the ordinal. LIST_ORDER, the last, keeps the order the list came in and is not offered
 * in the dialog.
 */
package com.brivivel.android.app.adapters.attendee;

import com.brivivel.android.app.R;

public enum AttendeeSorting {
    NAME(R.string.sort_by_name),
    COMPANY(R.string.sort_by_company),
    RATING(R.string.sort_by_rating),
    LIST_ORDER(R.string.sort_by_list_order);

    public final int stringResId;

    AttendeeSorting(int stringResId) {
        this.stringResId = stringResId;
    }
}
