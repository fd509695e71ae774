/*
 * Creates AddTagFragment instances whose arguments Bundle carries the app stage (app id and event
 * id) whose items can be tagged, and reads them back into the fragment's appStageId and appStageKey
 * fields.
 */
package com.brivivel.android.app.fragments.note;

import android.os.Bundle;

public final class AddTagFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public AddTagFragmentBuilder(String appStageId, String appStageKey) {
    mArguments.putString("appStageId", appStageId);
    mArguments.putString("appStageKey", appStageKey);
  }

  public static AddTagFragment newAddTagFragment(
      String appStageId, String appStageKey) {
    return new AddTagFragmentBuilder(appStageId, appStageKey)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("appStageId", "appStageKey"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(AddTagFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("appStageId")) {
      throw new java.lang.IllegalStateException("required argument appStageId is not set");
    }
    if (!args.containsKey("appStageKey")) {
      throw new java.lang.IllegalStateException("required argument appStageKey is not set");
    }
    //noinspection ResourceType
    fragment.appStageId = (java.lang.String) (args.getString("appStageId"));
    //noinspection ResourceType
    fragment.appStageKey = (java.lang.String) (args.getString("appStageKey"));
  }

  public AddTagFragment build() {
    AddTagFragment fragment = new AddTagFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends AddTagFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
