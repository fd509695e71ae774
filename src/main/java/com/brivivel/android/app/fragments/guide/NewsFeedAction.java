package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.model.rss.RssFeed;

import rx.functions.Action1;

/**
 * Action1 with no fields, shared through instance(), that casts each value to RssFeed and passes
 * it to the static NewsQueryFragment.fillImageUrls.
 */
final class NewsFeedAction implements Action1 {
  private static final NewsFeedAction INSTANCE = new NewsFeedAction();

  private NewsFeedAction() {
  }

  public static Action1 instance() {
    return INSTANCE;
  }

  @Override public void call(Object p1) {
    NewsQueryFragment.fillImageUrls((RssFeed) p1);
  }
}
