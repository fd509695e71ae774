// Stand-in for the Android Social Networks library (not served by any registry): the profile of
// the signed-in user of a network, as read by the app.
package com.androidsocialnetworks.lib;

public class SocialPerson {
    public String id;
    public String firstName;
    public String lastName;
    public String name;
    public String email;
    public String avatarURL;
    public String profileURL;
    public String nickname;
    public String token;
    /** The host the token is valid for (an instance URL); null where the network has none. */
    public String tokenHost;
    public String refreshToken;
}
