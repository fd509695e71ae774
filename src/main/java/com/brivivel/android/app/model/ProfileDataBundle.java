package com.brivivel.android.app.model;

import com.androidsocialnetworks.lib.SocialPerson;

/**
 * Profile fields taken from a social network account, to fill in the badge form.
 */
public class ProfileDataBundle {

    public String firstName;
    public String lastName;
    public String email;
    public String avatarUrl;

    public ProfileDataBundle() {
    }

    public static ProfileDataBundle fromSocialPerson(SocialPerson person) {
        ProfileDataBundle bundle = new ProfileDataBundle();
        bundle.firstName = person.firstName;
        bundle.lastName = person.lastName;
        bundle.email = person.email;
        bundle.avatarUrl = person.avatarURL;
        return bundle;
    }
}
