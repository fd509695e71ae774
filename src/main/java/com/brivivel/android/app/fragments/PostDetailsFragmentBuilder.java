/*
 * Creates PostDetailsFragment instances whose arguments Bundle carries the item id, whether it is a
 * photo, and whether the comment box takes the focus or the list scrolls to the comments, and reads
 * them back into the fragment's fields. The constructor takes them in the order its callers pass
 * them: isPhoto, shouldFocusComment, itemId, shouldScrollToComments.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

public final class PostDetailsFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public PostDetailsFragmentBuilder(boolean isPhoto, boolean shouldFocusComment, String itemId, boolean shouldScrollToComments) {
    mArguments.putBoolean("isPhoto", isPhoto);
    mArguments.putBoolean("shouldFocusComment", shouldFocusComment);
    mArguments.putString("itemId", itemId);
    mArguments.putBoolean("shouldScrollToComments", shouldScrollToComments);
  }

  public static PostDetailsFragment newPostDetailsFragment(
      boolean isPhoto, boolean shouldFocusComment, String itemId, boolean shouldScrollToComments) {
    return new PostDetailsFragmentBuilder(isPhoto, shouldFocusComment, itemId, shouldScrollToComments)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("isPhoto", "shouldFocusComment", "itemId", "shouldScrollToComments"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(PostDetailsFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("isPhoto")) {
      throw new java.lang.IllegalStateException("required argument isPhoto is not set");
    }
    if (!args.containsKey("shouldFocusComment")) {
      throw new java.lang.IllegalStateException("required argument shouldFocusComment is not set");
    }
    if (!args.containsKey("itemId")) {
      throw new java.lang.IllegalStateException("required argument itemId is not set");
    }
    if (!args.containsKey("shouldScrollToComments")) {
      throw new java.lang.IllegalStateException("required argument shouldScrollToComments is not set");
    }
    //noinspection ResourceType
    fragment.isPhoto = args.getBoolean("isPhoto");
    //noinspection ResourceType
    fragment.shouldFocusComment = args.getBoolean("shouldFocusComment");
    //noinspection ResourceType
    fragment.itemId = (java.lang.String) (args.getString("itemId"));
    //noinspection ResourceType
    fragment.shouldScrollToComments = args.getBoolean("shouldScrollToComments");
  }

  public PostDetailsFragment build() {
    PostDetailsFragment fragment = new PostDetailsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends PostDetailsFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
