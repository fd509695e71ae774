/*
 * Keeps the list of sponsor advertisements under the "sponsor_ads" key as a JSON ArrayList. Each
 * update fetches ads starting from the rev of the highest-ranked cached ad. It then merges them
 * with the cached list, keeping one ad per key from AdvertisementMapper and preferring the freshly
 * fetched copy.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.ads.AdsListResponse;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

@AppStageScope
public class SponsorAdsReactiveDataset extends ReactivePersistentDataset<List<Advertisement>, Void> {
    private static final String SPONSOR_ADS = "sponsor_ads";

    private final SocialProvider socialProvider;

    public SponsorAdsReactiveDataset(SharedPreferences preferences,
                                     ObjectMapper mapper,
                                     Handler backgroundHandler,
                                     SocialProvider socialProvider) {
        super(
                SPONSOR_ADS,
                preferences,
                mapper.getTypeFactory().constructCollectionType(ArrayList.class, Advertisement.class),
                mapper,
                backgroundHandler
        );
        this.socialProvider = socialProvider;
    }

    @Override
    protected Observable<List<Advertisement>> requestUpdate(List<Advertisement> cachedAds, Void action) {

        String lastRev = null;

        // Collections.max throws on an empty list, so null and empty caches both load from a null
        // rev.
        if(cachedAds != null && cachedAds.size() != 0) {
            Advertisement lastAd = (Advertisement) Collections.max(cachedAds, AdvertisementComparator.getInstance());
            lastRev = lastAd.rev;
        }

        // Fetched ads come first, so distinct keeps the new copy and drops the cached duplicate;
        // cached ads that are not fetched again stay in the list.
        return Observable.concat(loadAllAds(lastRev),
                cachedAds != null ? Observable.from(cachedAds) : Observable.<Advertisement>empty())
                .distinct(AdvertisementMapper.getInstance())
                .toList();
    }

    /**
     * Revisions compare as numbers when both are numeric, so "10" ranks above "9".
     */
    static int compareByRev(Advertisement advertisement, Advertisement other) {
        return Utils.compareNumeric(advertisement.rev, other.rev);
    }

    static String advertisementId(Advertisement advertisement) {
        return advertisement.id;
    }

    /**
     * Hands lastRev, a loader bound to this dataset and AdvertisementLoadMapper to
     * RxUtils.loadAllfromLastRev; the ads come from that helper.
     */
    private Observable<Advertisement> loadAllAds(String lastRev) {
        return RxUtils.loadAllfromLastRev(
                lastRev,
                SponsorAdsLoader.create(this),
                AdvertisementLoadMapper.getInstance()
                );
    }

    /**
     * Requests one adsAll response after rev and maps it through AdsListResponseMapper; a null rev
     * is passed on as is.
     */
    final Observable fetchAdsAfter(String rev) {
        return socialProvider.adsAll(rev)
                .map(AdsListResponseMapper.getInstance());
    }

    static List responseItems(AdsListResponse response) {
        return response.items;
    }

    static String advertisementRev(Advertisement advertisement) {
        return advertisement.rev;
    }

}
