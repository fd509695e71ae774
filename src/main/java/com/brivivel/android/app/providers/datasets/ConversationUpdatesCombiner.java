package com.brivivel.android.app.providers.datasets;

/**
 * Two-argument function pairing a String key with a stream; stateless, so one instance is shared.
 */
final class ConversationUpdatesCombiner implements rx.c.f_2 {

    private static final ConversationUpdatesCombiner INSTANCE = new ConversationUpdatesCombiner();

    private ConversationUpdatesCombiner() {}

    public static rx.c.f_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object key, Object stream) {
        // The first argument must be a String and the second an rx.e_2, otherwise the casts throw.
        return ChatReactiveDataset._lambda$getConversationUpdates$8((String) key, (rx.e_2) stream);
    }
}
