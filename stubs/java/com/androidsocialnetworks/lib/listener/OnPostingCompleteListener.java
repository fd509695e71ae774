// Stand-in for the Android Social Networks library (not served by any registry): the callback of
// SocialNetwork.requestPostMessage(String, listener) and requestPostPhoto().
package com.androidsocialnetworks.lib.listener;

public interface OnPostingCompleteListener {

    void onPostSuccessfully(int socialNetworkID);

    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
