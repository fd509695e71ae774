package com.brivivel.android.app.data;

import java.util.List;

/**
 * One page of a stream read from the backend: its items and the cursor of the page after it.
 */
public interface Streamable<I> {

    List<I> getItems();

    String getCursor();
}
