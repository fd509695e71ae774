package com.brivivel.android.app.model.ads;

/**
 * Something sponsor ads can be shown for (the timeline's aggregator maps such targets to ads).
 */
public interface AdsTarget {
}
