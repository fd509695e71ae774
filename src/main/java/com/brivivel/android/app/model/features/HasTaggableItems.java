package com.brivivel.android.app.model.features;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A feature whose items a note can be tagged with.
 */
public interface HasTaggableItems {

    @JsonIgnore
    List<? extends Taggable> getTaggableItems();
}
