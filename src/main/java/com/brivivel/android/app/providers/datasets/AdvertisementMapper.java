/*
 * Maps each Advertisement in an RxJava stream to the result of
 * SponsorAdsReactiveDataset.advertisementId; getInstance returns one shared stateless instance,
 * and the private constructor blocks any other.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.ads.Advertisement;

final class AdvertisementMapper implements rx.functions.Func1 {

    private static final AdvertisementMapper INSTANCE = new AdvertisementMapper();

    private AdvertisementMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object advertisement) {
        return SponsorAdsReactiveDataset.advertisementId((Advertisement) advertisement);
    }
}
