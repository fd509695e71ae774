package com.brivivel.android.app.providers;

import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.rpc.RpcError;

/**
 * The server refused a call because the event asks for an access code that this user has not given.
 */
public class SecurityApiException extends JsonRpcException {

    /** The error code with which the server asks for the event's access code. */
    public static final int ACCESS_CODE_REQUIRED = 403;

    public SecurityApiException(RpcError rpcError) {
        super(rpcError);
    }
}
