/*
 * Orders Advertisement objects by passing both arguments to SponsorAdsReactiveDataset.compareByRev
 * and returning its result; the comparator holds no fields, so one shared instance serves every
 * caller of getInstance.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.ads.Advertisement;

import java.util.Comparator;

final class AdvertisementComparator implements Comparator {

    private static final AdvertisementComparator INSTANCE = new AdvertisementComparator();

    private AdvertisementComparator() {}

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object first, Object second) {
        return SponsorAdsReactiveDataset.compareByRev((Advertisement) first, (Advertisement) second);
    }
}
