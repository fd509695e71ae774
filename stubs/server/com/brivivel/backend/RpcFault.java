/*
 * Backend stand-in (test sources): a refused JSON-RPC call, answered as the error object
 * {code, message}.
 */
package com.brivivel.backend;

final class RpcFault extends Exception {

    static final int WRONG_LOGIN = 1;
    static final int UNKNOWN_SESSION = 2;
    static final int UNKNOWN_DEVICE = 3;
    static final int NOT_LOGGED_IN = 4;
    static final int LOGIN_TAKEN = 5;
    static final int NOT_FOUND = 6;
    static final int NOT_ALLOWED = 7;
    static final int WRONG_ACCESS_CODE = 8;
    static final int PERMISSION_DENIED = 9;
    static final int BAD_SIGNATURE = 10;
    static final int UNKNOWN_API_KEY = 11;
    /** The event asks for an access code that this user id was not granted (SecurityApiException). */
    static final int ACCESS_CODE_REQUIRED = 403;
    static final int INVALID_REQUEST = -32600;
    static final int METHOD_NOT_FOUND = -32601;
    static final int INVALID_PARAMS = -32602;
    static final int PARSE_ERROR = -32700;

    final int code;

    RpcFault(int code, String message) {
        super(message, null, false, false);
        this.code = code;
    }

    static RpcFault invalidParams(String message) {
        return new RpcFault(INVALID_PARAMS, message);
    }

    static RpcFault notFound(String what) {
        return new RpcFault(NOT_FOUND, what + " not found");
    }
}
