package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.adapters.guide.NewsAdapter;

import rx.functions.Action1;

/**
 * Action1 pairing a NewsQueryFragment with a NewsAdapter. Each Throwable it receives is passed,
 * together with that adapter, to the fragment's onNewsError.
 */
final class NewsErrorAction implements Action1 {
  private final NewsQueryFragment fragment;

  /**
   * Fixed at construction, so every error is handled against the same adapter.
   */
  private final NewsAdapter adapter;

  private NewsErrorAction(NewsQueryFragment fragment, NewsAdapter adapter) {
    this.fragment = fragment;
    this.adapter = adapter;
  }

  public static Action1 of(NewsQueryFragment fragment, NewsAdapter adapter) {
    return new NewsErrorAction(fragment, adapter);
  }

  @Override public void call(Object p1) {
    fragment.onNewsError(adapter, (Throwable) p1);
  }
}
