/*
 * Adapts SponsorAdsReactiveDataset.responseItems to an RxJava Func1 by casting each incoming value
 * to AdsListResponse and returning that method's result; input of any other type throws
 * ClassCastException.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.ads.AdsListResponse;

final class AdsListResponseMapper implements rx.functions.Func1 {

    private static final AdsListResponseMapper INSTANCE = new AdsListResponseMapper();

    private AdsListResponseMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        return SponsorAdsReactiveDataset.responseItems((AdsListResponse) response);
    }
}
