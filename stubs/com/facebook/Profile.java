// Stand-in for the Facebook SDK: com.facebook.Profile (the logged-in user's public profile). The
// current profile is kept in the application's SharedPreferences.
package com.facebook;

import android.content.SharedPreferences;

import java.io.Serializable;

public final class Profile implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String ACTION_CHANGED = "com.facebook.stub.PROFILE_CHANGED";
    private static final String KEY_ID = "profile_id";
    private static final String KEY_NAME = "profile_name";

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
        if (prefs == null || !prefs.contains(KEY_ID)) {
            return null;
        }
        return new Profile(prefs.getString(KEY_ID, null), prefs.getString(KEY_NAME, null));
    }

    /** Stores the profile (null clears it) and, if it changed, tells the started trackers. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = getCurrentProfile();
        SharedPreferences.Editor editor = FacebookSdk.requirePrefs().edit();
        if (profile == null) {
            editor.remove(KEY_ID).remove(KEY_NAME);
        } else {
            editor.putString(KEY_ID, profile.id).putString(KEY_NAME, profile.name);
        }
        editor.commit();
        if (old == null ? profile != null : !old.equals(profile)) {
            FacebookSdk.sendChange(ACTION_CHANGED, old, profile);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Profile)) {
            return false;
        }
        Profile other = (Profile) o;
        return same(id, other.id) && same(name, other.name);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return 31 * (id == null ? 0 : id.hashCode()) + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + "}";
    }
}
