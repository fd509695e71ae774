package com.brivivel.android.app.rpc;

/**
 * One JSON-RPC call: the method name and its positional params, serialized by Jackson.
 */
public class RpcRequest {

    public final String method;
    public final Object[] params;

    public RpcRequest(String method, Object... params) {
        this.method = method;
        this.params = params;
    }
}
