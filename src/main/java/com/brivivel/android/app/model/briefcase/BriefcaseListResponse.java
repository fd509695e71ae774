package com.brivivel.android.app.model.briefcase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The briefcase items changed after the revision asked for (briefcase.sync), and the revision
 * they bring the briefcase to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BriefcaseListResponse {

    public String rev;
    public List<Briefcase<?>> items = new ArrayList<>();

    public BriefcaseListResponse() {
    }
}
