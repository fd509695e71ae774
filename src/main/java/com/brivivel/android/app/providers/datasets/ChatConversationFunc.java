/*
 * Implements ItemStreamer.CursorObservableFunc by passing the bound SocialProvider and each String
 * cursor to ChatReactiveDataset.fetchChatPage and returning its result. Each instance keeps
 * exactly one provider, so create builds a separate function for every provider it is given.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.SocialProvider;

final class ChatConversationFunc implements ItemStreamer.CursorObservableFunc {

    private final SocialProvider provider;

    private ChatConversationFunc(SocialProvider provider) {
        this.provider = provider;
    }

    public static ItemStreamer.CursorObservableFunc create(SocialProvider provider) {
        return new ChatConversationFunc(provider);
    }

    @Override
    public Object call(Object cursor) {
        return ChatReactiveDataset.fetchChatPage(provider, (String) cursor);
    }
}
