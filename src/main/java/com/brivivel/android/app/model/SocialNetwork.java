package com.brivivel.android.app.model;

/**
 * The networks a profile can log in with or be connected to, by provider id: the ordinal is the
 * id (brivivel, the app's own accounts, is 0), and the constants after brivivel are in the order
 * of the social buttons of the profile screen. The name is what the backend reads.
 */
public enum SocialNetwork {
    brivivel,
    twitter,
    facebook,
    google,
    linkedin,
    chatter
}
