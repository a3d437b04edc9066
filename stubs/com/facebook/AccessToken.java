// Stand-in for the Facebook SDK: com.facebook.AccessToken (the logged-in user's token). The
// current token is kept in the application's SharedPreferences.
package com.facebook;

import android.content.SharedPreferences;

import java.io.Serializable;

public final class AccessToken implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String ACTION_CHANGED = "com.facebook.stub.ACCESS_TOKEN_CHANGED";
    private static final String KEY_USER_ID = "access_token_user_id";

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = FacebookSdk.prefs();
        if (prefs == null || !prefs.contains(KEY_USER_ID)) {
            return null;
        }
        return new AccessToken(prefs.getString(KEY_USER_ID, null));
    }

    /** Stores the token (null logs out) and, if it changed, tells the started trackers. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = getCurrentAccessToken();
        SharedPreferences.Editor editor = FacebookSdk.requirePrefs().edit();
        if (token == null) {
            editor.remove(KEY_USER_ID);
        } else {
            editor.putString(KEY_USER_ID, token.userId);
        }
        editor.commit();
        if (old == null ? token != null : !old.equals(token)) {
            FacebookSdk.sendChange(ACTION_CHANGED, old, token);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessToken)) {
            return false;
        }
        String other = ((AccessToken) o).userId;
        return userId == null ? other == null : userId.equals(other);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + "}";
    }
}
