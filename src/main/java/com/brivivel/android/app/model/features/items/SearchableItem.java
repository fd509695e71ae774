package com.brivivel.android.app.model.features.items;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An item that a search query can find: the query is matched against its searchable text.
 */
public interface SearchableItem {

    /**
     * The item's words that a query may match (names, company, title ...), joined by spaces;
     * never null.
     */
    @JsonIgnore
    String getSearchableText();
}
