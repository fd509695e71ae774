// Stand-in for the Android Social Networks library (not served by any registry): one network
// module. A plain stand-in for a sign-in service: a login completes at once (the login listener
// hears onLoginSuccess and isConnected() is then true), the current person is a placeholder
// user of that network, a post is accepted, logout disconnects. Callbacks run on the caller's
// thread.
package com.androidsocialnetworks.lib;

import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;

import java.io.File;

public abstract class SocialNetwork {
    private final int id;
    private final String name;
    private boolean connected;
    private OnLoginCompleteListener loginListener;
    private OnRequestSocialPersonCompleteListener personListener;

    protected SocialNetwork(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getID() {
        return id;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setOnLoginCompleteListener(OnLoginCompleteListener listener) {
        loginListener = listener;
    }

    public void setOnRequestCurrentPersonCompleteListener(OnRequestSocialPersonCompleteListener listener) {
        personListener = listener;
    }

    public void requestLogin() {
        connected = true;
        if (loginListener != null) {
            loginListener.onLoginSuccess(id);
        }
    }

    public void logout() {
        connected = false;
    }

    public void requestCurrentPerson() {
        if (personListener == null) {
            return;
        }
        if (!connected) {
            personListener.onError(id, "requestCurrentPerson", "not connected", null);
            return;
        }
        SocialPerson person = new SocialPerson();
        person.id = name + "-user";
        person.firstName = "Demo";
        person.lastName = "User";
        person.name = "Demo User";
        person.email = "demo.user@example.com";
        person.profileURL = "https://example.com/" + name + "/demo.user";
        person.nickname = "demo.user";
        person.token = name + "-token";
        personListener.onRequestSocialPersonSuccess(id, person);
    }

    /** Accepts the message; nothing is sent anywhere. */
    public void requestPostMessage(String message) {
    }

    /** Accepts the message when connected; nothing is sent anywhere. */
    public void requestPostMessage(String message, OnPostingCompleteListener listener) {
        post("requestPostMessage", listener);
    }

    /** Accepts the photo and its message when connected; nothing is sent anywhere. */
    public void requestPostPhoto(File photo, String message, OnPostingCompleteListener listener) {
        post("requestPostPhoto", listener);
    }

    private void post(String requestID, OnPostingCompleteListener listener) {
        if (!connected) {
            listener.onError(id, requestID, "not connected", null);
            return;
        }
        listener.onPostSuccessfully(id);
    }

    public void cancelLoginRequest() {
    }

    public void cancelGetCurrentPersonRequest() {
    }

    @Override
    public String toString() {
        return name;
    }
}
