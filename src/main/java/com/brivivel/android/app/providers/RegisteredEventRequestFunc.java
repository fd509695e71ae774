package com.brivivel.android.app.providers;

import com.brivivel.android.app.rpc.RpcRequest;

/**
 * Function that captures one request, event id and result type and combines them with each emitted
 * String. The same request object serves every emission.
 */
final class RegisteredEventRequestFunc implements rx.functions.Func1 {
    private final SocialProvider provider;
    private final RpcRequest request;
    private final String eventId;
    private final Class type;

    private RegisteredEventRequestFunc(SocialProvider provider, RpcRequest request, String eventId, Class type) {
        this.provider = provider;
        this.request = request;
        this.eventId = eventId;
        this.type = type;
    }

    public static rx.functions.Func1 create(SocialProvider provider, RpcRequest request, String eventId, Class type) {
        return new RegisteredEventRequestFunc(provider, request, eventId, type);
    }

    @Override
    public Object call(Object item) {
        return provider.sessionRequest(request, eventId, type, (String) item);
    }
}
