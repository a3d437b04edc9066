// Stand-in for the Facebook SDK: com.facebook.Profile (the logged-in user's public profile). The
// current profile is kept in the application's SharedPreferences.
package com.facebook;

import android.content.SharedPreferences;

import java.io.Serializable;

public final class Profile implements Serializable {

    static final String ACTION_CHANGED = "com.facebook.stub.PROFILE_CHANGED";

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        SharedPreferences prefs = FacebookSdk.prefs();
        if (!prefs.contains("profile_id")) {
            return null;
        }
        return new Profile(prefs.getString("profile_id", null), prefs.getString("profile_name", null));
    }

    /** Stores the profile (null clears it) and tells the started trackers. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = getCurrentProfile();
        SharedPreferences.Editor editor = FacebookSdk.prefs().edit();
        if (profile == null) {
            editor.remove("profile_id").remove("profile_name");
        } else {
            editor.putString("profile_id", profile.id).putString("profile_name", profile.name);
        }
        editor.commit();
        FacebookSdk.sendChange(ACTION_CHANGED, old, profile);
    }
}
