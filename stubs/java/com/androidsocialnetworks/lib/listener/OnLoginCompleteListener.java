// Stand-in for the Android Social Networks library (not served by any registry): the callback of
// SocialNetwork.requestLogin().
package com.androidsocialnetworks.lib.listener;

public interface OnLoginCompleteListener {

    void onLoginSuccess(int socialNetworkID);

    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
