package com.brivivel.android.app.model.features;

import com.brivivel.android.app.model.briefcase.notes.Taggable;

import java.util.List;

/**
 * A feature whose items can be searched and picked as note tags.
 */
public interface HasItems<I extends Taggable> {

    List<I> getItems();
}
