/*
 * Holds one custom permission name, scoped to this application's package.
 */
package com.brivivel.android.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.brivivel.conf3uz3m8.permission.C2D_MESSAGE";
  }
}
