package com.brivivel.android.app.fragments.guide;

import rx.functions.Func1;

/**
 * Func1 with no fields that casts its argument to com.androidsocialnetworks.lib.SocialNetwork and returns
 * the result of isConnected(). instance() hands out one shared object.
 */
final class ConnectedAccountFunc implements Func1 {
  private static final ConnectedAccountFunc INSTANCE = new ConnectedAccountFunc();

  private ConnectedAccountFunc() {
  }

  public static Func1 instance() {
    return INSTANCE;
  }

  @Override public Object call(Object p1) {
    return ((com.androidsocialnetworks.lib.SocialNetwork) p1).isConnected();
  }
}
