/*
 * Creates LikesListFragment instances whose arguments Bundle carries whether the liked content is a
 * photo, the ids of the attendees who liked it and the content id, and reads them back into the
 * fragment's isPhoto, likesOwnerIds and contentId fields.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

import java.util.ArrayList;

public final class LikesListFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public LikesListFragmentBuilder(boolean isPhoto, ArrayList<String> likesOwnerIds, String contentId) {
    mArguments.putBoolean("isPhoto", isPhoto);
    mArguments.putStringArrayList("likesOwnerIds", likesOwnerIds);
    mArguments.putString("contentId", contentId);
  }

  public static LikesListFragment newLikesListFragment(
      boolean isPhoto, ArrayList<String> likesOwnerIds, String contentId) {
    return new LikesListFragmentBuilder(isPhoto, likesOwnerIds, contentId)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("isPhoto", "likesOwnerIds", "contentId"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(LikesListFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("isPhoto")) {
      throw new java.lang.IllegalStateException("required argument isPhoto is not set");
    }
    if (!args.containsKey("likesOwnerIds")) {
      throw new java.lang.IllegalStateException("required argument likesOwnerIds is not set");
    }
    if (!args.containsKey("contentId")) {
      throw new java.lang.IllegalStateException("required argument contentId is not set");
    }
    //noinspection ResourceType
    fragment.isPhoto = args.getBoolean("isPhoto");
    //noinspection ResourceType
    fragment.likesOwnerIds = (java.util.ArrayList<java.lang.String>) (args.getStringArrayList("likesOwnerIds"));
    //noinspection ResourceType
    fragment.contentId = (java.lang.String) (args.getString("contentId"));
  }

  public LikesListFragment build() {
    LikesListFragment fragment = new LikesListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends LikesListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
