package com.brivivel.android.app.providers;

import com.brivivel.android.app.rpc.RpcRequest;

/**
 * Function that captures one request, event id, result type and user id, then combines them with each
 * emitted String in the provider. The same request object is reused for every emission, so it is
 * shared across calls.
 */
final class RequestSessionFunc implements rx.functions.Func1 {
    private final SocialProvider provider;
    private final RpcRequest request;
    private final String eventId;
    private final Class type;
    private final String userId;

    private RequestSessionFunc(SocialProvider provider, RpcRequest request, String eventId, Class type, String userId) {
        this.provider = provider;
        this.request = request;
        this.eventId = eventId;
        this.type = type;
        this.userId = userId;
    }

    public static rx.functions.Func1 create(SocialProvider provider, RpcRequest request, String eventId, Class type, String userId) {
        return new RequestSessionFunc(provider, request, eventId, type, userId);
    }

    @Override
    public Object call(Object item) {
        return provider.sessionCall(request, eventId, type, userId, (String) item);
    }
}
