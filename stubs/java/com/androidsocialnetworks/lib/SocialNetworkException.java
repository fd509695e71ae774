// Stand-in for the Android Social Networks library (not served by any registry): the error a
// network request fails with, e.g. when the network is not connected.
package com.androidsocialnetworks.lib;

public class SocialNetworkException extends RuntimeException {

    public SocialNetworkException(String message) {
        super(message);
    }
}
