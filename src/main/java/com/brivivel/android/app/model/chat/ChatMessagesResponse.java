package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.data.Streamable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of chat messages (chat.fetch) and the cursor of the next.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessagesResponse implements Streamable<Message> {

    public String cursor;
    public List<Message> items = new ArrayList<>();

    public ChatMessagesResponse() {
    }

    /**
     * A page with no messages, which ends a stream.
     */
    public static ChatMessagesResponse empty() {
        return new ChatMessagesResponse();
    }

    @Override
    public List<Message> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
