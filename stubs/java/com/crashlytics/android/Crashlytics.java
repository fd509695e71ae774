// Stand-in for Crashlytics (not served by any registry): reports nothing, only keeps what it is
// told.
package com.crashlytics.android;

public final class Crashlytics {
    private static volatile String userIdentifier;

    private Crashlytics() {
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
