/*
 * Runnable that calls focusEditText on the fragment it was created with; it keeps that fragment
 * referenced while it is pending.
 */
package com.brivivel.android.app.fragments.create_post;

final class EditMessageKeyboardAction implements Runnable {
  private final EditMessageFragment fragment;

  private EditMessageKeyboardAction(EditMessageFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(EditMessageFragment fragment) {
    return new EditMessageKeyboardAction(fragment);
  }

  @Override
  public void run() {
    fragment.focusEditText();
  }
}
