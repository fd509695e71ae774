/*
 * Maps each Advertisement in an RxJava stream to the value returned by
 * SponsorAdsReactiveDataset.advertisementRev, through one stateless shared instance that callers
 * obtain from getInstance.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.ads.Advertisement;

final class AdvertisementLoadMapper implements rx.functions.Func1 {

    private static final AdvertisementLoadMapper INSTANCE = new AdvertisementLoadMapper();

    private AdvertisementLoadMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object advertisement) {
        return SponsorAdsReactiveDataset.advertisementRev((Advertisement) advertisement);
    }
}
