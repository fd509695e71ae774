// Stand-in for the Android Social Networks library (not served by any registry): the callback of
// SocialNetwork.requestCurrentPerson().
package com.androidsocialnetworks.lib.listener;

import com.androidsocialnetworks.lib.SocialPerson;

public interface OnRequestSocialPersonCompleteListener {

    void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson);

    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
