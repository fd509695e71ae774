package com.brivivel.android.app.providers;

import com.brivivel.android.app.rpc.RpcRequest;

/**
 * Function that captures one request, key, result type and name, then combines them with each
 * emitted String in the provider. The same request object is reused for every emission, so it is
 * shared across calls.
 */
final class RequestSessionFunc implements rx.functions.Func1 {
    private final SocialProvider provider;
    private final RpcRequest request;
    private final String key;
    private final Class type;
    private final String name;

    private RequestSessionFunc(SocialProvider provider, RpcRequest request, String key, Class type, String name) {
        this.provider = provider;
        this.request = request;
        this.key = key;
        this.type = type;
        this.name = name;
    }

    public static rx.functions.Func1 create(SocialProvider provider, RpcRequest request, String key, Class type, String name) {
        return new RequestSessionFunc(provider, request, key, type, name);
    }

    @Override
    public Object call(Object item) {
        return provider.sessionCall(request, key, type, name, (String) item);
    }
}
