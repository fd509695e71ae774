/*
 * Checks that the app's model classes map to and from JSON with a plain Jackson ObjectMapper. A
 * stored timeline list is written and read back through a collection type whose element is the
 * abstract item class, and each item must keep its concrete class and nested fields. A stage
 * config parsed from JSON must resolve features by id and tell an event or single-event app from a
 * multi-event one.
 */
package com.brivivel.android.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelJsonTest {

    /**
     * One mapper with default settings serves both tests. Nothing is registered on it, so the
     * mapping depends on the model classes alone.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void storedTimelineRoundTripsThroughTheDatasetsType() throws Exception {
        TimeLinePost post = new TimeLinePost();
        post.id = "p1";
        post.status = SendingStatus.SENDING;
        post.entry = new TimeLinePostContentEntry();
        post.entry.attrs = new TimeLinePostContentEntry.PostAttrs();
        post.entry.attrs.text = "hello";
        TimeLineDisplayGroup group = new TimeLineDisplayGroup();
        group.id = "g1";
        group.entry = Arrays.asList(photo("ph1"), photo("ph2"));
        // The list mixes a post and a group of two photos, so both subtypes have to come back from
        // the one abstract element type.
        List<AbstractTimeLineContentItem> stored = new ArrayList<>(Arrays.asList(post, group));

        // the type TimelineReactiveDataset hands its base, and the plain write the base does
        JavaType type = mapper.getTypeFactory().constructCollectionType(ArrayList.class, AbstractTimeLineContentItem.class);
        // On reading, the only element type known is AbstractTimeLineContentItem, so the concrete
        // classes have to be recovered from the written JSON. The casts below throw if they are
        // not.
        List<AbstractTimeLineContentItem> restored = mapper.readValue(mapper.writeValueAsString(stored), type);

        assertEquals(2, restored.size());
        TimeLinePost restoredPost = (TimeLinePost) restored.get(0);
        assertEquals("hello", restoredPost.entry.attrs.text);
        // The post's sending status survives the round trip along with its text.
        assertEquals(SendingStatus.SENDING, restoredPost.status);
        TimeLineDisplayGroup restoredGroup = (TimeLineDisplayGroup) restored.get(1);
        // The group reports itself as a photo group, and its second entry keeps the url built from
        // its id.
        assertEquals(TimeLineItem.EntryType.PHOTO_GROUP, restoredGroup.getTimeLineType());
        assertEquals("https://img.example/ph2.png", restoredGroup.entry.get(1).entry.attrs.url);
    }

    private static TimeLinePhoto photo(String id) {
        TimeLinePhoto photo = new TimeLinePhoto();
        photo.id = id;
        photo.entry = new TimeLinePhotoContentEntry();
        photo.entry.attrs = new TimeLinePhotoContentEntry.PhotoAttrs();
        photo.entry.attrs.url = "https://img.example/" + id + ".png";
        return photo;
    }

    @Test
    public void configFindsFeaturesAndTellsEventsFromApps() throws Exception {
        // Features are told apart by their type string: feature-speakers yields a SpeakersFeature,
        // while names come from the name field. An id that is not listed yields null.
        AppStageConfig event = mapper.readValue("{\"data\":{\"type\":\"event\",\"features\":["
                + "{\"id\":\"f1\",\"type\":\"feature-speakers\",\"name\":\"Speakers\"},"
                + "{\"id\":\"f2\",\"type\":\"feature-about\",\"name\":\"About\"}]}}", AppStageConfig.class);
        assertTrue(event.data.getFeatureById("f1") instanceof SpeakersFeature);
        assertEquals("About", event.data.getFeatureById("f2").name);
        assertNull(event.data.getFeatureById("f3"));
        // Type event counts as an event here even though the single flag is absent.
        assertTrue(event.data.isEventOrSingleEvent());

        // For type app the single flag decides: false is multi-event and true counts as a single
        // event. With no features array, getFeatureById still returns null rather than throwing.
        AppStageConfig multi = mapper.readValue("{\"data\":{\"type\":\"app\",\"single\":false}}", AppStageConfig.class);
        assertFalse(multi.data.isEventOrSingleEvent());
        assertNull(multi.data.getFeatureById("f1"));
        AppStageConfig single = mapper.readValue("{\"data\":{\"type\":\"app\",\"single\":true}}", AppStageConfig.class);
        assertTrue(single.data.isEventOrSingleEvent());
    }
}
