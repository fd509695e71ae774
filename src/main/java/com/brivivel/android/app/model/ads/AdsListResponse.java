package com.brivivel.android.app.model.ads;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of sponsor ads (ads.all), those changed after the revision asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdsListResponse {

    public List<Advertisement> items = new ArrayList<>();

    public AdsListResponse() {
    }
}
