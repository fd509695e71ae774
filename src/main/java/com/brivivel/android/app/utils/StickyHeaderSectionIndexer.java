/*
 * The sections of a sectioned list, as the sticky header (widget.StickyHeaderLayout) reads them:
 * the section titles, the section of a position and the first position of a section.
 */
package com.brivivel.android.app.utils;

public interface StickyHeaderSectionIndexer {

    /**
     * The section titles, in list order.
     */
    Object[] getSections();

    /**
     * The section of the row at this position; -1 for a position in no section.
     */
    int getSectionForPosition(int position);

    /**
     * The position of the first row of the section.
     */
    int getPositionForSection(int section);
}
