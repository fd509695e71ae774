/*
 * Casts each incoming value to String and returns dataset.fetchAdsAfter(value) for the
 * SponsorAdsReactiveDataset bound at creation; a non-String value throws ClassCastException.
 */
package com.brivivel.android.app.providers.datasets;

final class SponsorAdsLoader implements rx.functions.Func1 {

    private final SponsorAdsReactiveDataset dataset;

    private SponsorAdsLoader(SponsorAdsReactiveDataset dataset) {
        this.dataset = dataset;
    }

    public static rx.functions.Func1 create(SponsorAdsReactiveDataset dataset) {
        return new SponsorAdsLoader(dataset);
    }

    @Override
    public Object call(Object value) {
        return dataset.fetchAdsAfter((String) value);
    }
}
