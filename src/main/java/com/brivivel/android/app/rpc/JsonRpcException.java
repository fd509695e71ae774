package com.brivivel.android.app.rpc;

/**
 * The server answered a call with an error object.
 */
public class JsonRpcException extends RuntimeException {

    public final RpcError mRpcError;

    public JsonRpcException(RpcError rpcError) {
        super(rpcError.code + ": " + rpcError.message);
        mRpcError = rpcError;
    }
}
