package com.brivivel.android.app.model.briefcase.notes;

import com.brivivel.android.app.model.features.items.SearchableItem;

/**
 * Something a note can be tagged with (a session, speaker, exhibitor, attendee ...): the tag keeps
 * its id, and the tag search matches its searchable text.
 */
public interface Taggable extends SearchableItem {

    String getId();
}
