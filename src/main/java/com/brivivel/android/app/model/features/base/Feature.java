package com.brivivel.android.app.model.features.base;

import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One feature of the app config (a guide section such as the schedule, speakers or news). Its
 * type, e.g. "feature-schedule", picks the screen that opens it and, for the types listed here,
 * the subclass that carries its content; other types read as a plain Feature.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type", visible = true, defaultImpl = Feature.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = ScheduleFeature.class, name = ScheduleFeature.TYPE),
        @JsonSubTypes.Type(value = SpeakersFeature.class, name = SpeakersFeature.TYPE),
        @JsonSubTypes.Type(value = SponsorsFeature.class, name = SponsorsFeature.TYPE),
        @JsonSubTypes.Type(value = ExhibitorsFeature.class, name = ExhibitorsFeature.TYPE),
        @JsonSubTypes.Type(value = MapFeature.class, name = MapFeature.TYPE),
        @JsonSubTypes.Type(value = InteractiveMapFeature.class, name = InteractiveMapFeature.TYPE),
        @JsonSubTypes.Type(value = NewsFeature.class, name = NewsFeature.TYPE),
        @JsonSubTypes.Type(value = TwitterFeature.class, name = TwitterFeature.TYPE)
})
public class Feature {

    public String id;
    public String name;
    public String type;

    public Feature() {
    }
}
