package com.brivivel.android.app.data;

/**
 * An item with an id, as the items of a Streamable page are.
 */
public interface Identifiable {

    String getId();
}
