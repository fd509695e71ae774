package com.brivivel.android.app.providers.datasets;

/**
 * Two-argument function pairing a String key with a stream; stateless, so one instance is shared.
 */
final class ConversationUpdatesCombiner implements rx.functions.Func2 {

    private static final ConversationUpdatesCombiner INSTANCE = new ConversationUpdatesCombiner();

    private ConversationUpdatesCombiner() {}

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object latestClearVersion, Object badgeMessages) {
        // The first argument must be a String and the second an rx.Observable, otherwise the casts throw.
        return ChatReactiveDataset.newerMessagesForBadge((String) latestClearVersion, (rx.Observable) badgeMessages);
    }
}
