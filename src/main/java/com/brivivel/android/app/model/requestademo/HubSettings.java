package com.brivivel.android.app.model.requestademo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The hub's settings (hub.settings): login and profile rules, the leaderboard, hashtags for new
 * posts, and which social networks may be used to log in and to share. A new instance, the
 * fallback when none could be loaded, allows nothing and has no hashtags.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HubSettings {

    public boolean forceLogin;
    public boolean showPrecreatedProfiles;
    public boolean hideProfileCompany;
    public boolean hideProfilePosition;

    public boolean showLeaderboard;
    /**
     * Points given per leaderboard action, by action name.
     */
    public Map<String, Integer> leaderboard;

    public List<String> hashtags = new ArrayList<>();

    public boolean twitterSharing;
    public boolean facebookSharing;
    public boolean linkedinSharing;
    public boolean chatterSharing;

    public boolean twitterLogin;
    public boolean facebookLogin;
    public boolean googleLogin;
    public boolean linkedinLogin;

    public HubSettings() {
    }

    /**
     * True when no leaderboard action gives any points, so there is nothing to explain.
     */
    public boolean areLeaderboardWeightsEmpty() {
        if (leaderboard != null) {
            for (Integer weight : leaderboard.values()) {
                if (weight != null && weight != 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
