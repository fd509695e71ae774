/*
 * Adapts the edit text's selection callback by passing both ints unchanged, in the same order, to
 * the fragment's onSelectionChanged, so selection handling lives in BasePostFragment.
 */
package com.brivivel.android.app.fragments.create_post;

import com.brivivel.android.app.widget.BrivivelEditText;

final class SelectionChangeListener implements BrivivelEditText.OnSelectionChangedListener {
  private final BasePostFragment fragment;

  private SelectionChangeListener(BasePostFragment fragment) {
    this.fragment = fragment;
  }

  public static BrivivelEditText.OnSelectionChangedListener create(BasePostFragment fragment) {
    return new SelectionChangeListener(fragment);
  }

  @Override
  public void onSelectionChanged(int p0, int p1) {
    fragment.onSelectionChanged(p0, p1);
  }
}
