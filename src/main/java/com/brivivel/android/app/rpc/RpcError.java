package com.brivivel.android.app.rpc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The error object of a JSON-RPC response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RpcError {

    public int code;
    public String message;
}
