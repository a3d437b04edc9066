// Stand-in for the Facebook SDK: com.facebook.AccessToken (the logged-in user's token). The
// current token is kept in the application's SharedPreferences.
package com.facebook;

import android.content.SharedPreferences;

import java.io.Serializable;

public final class AccessToken implements Serializable {

    static final String ACTION_CHANGED = "com.facebook.stub.ACCESS_TOKEN_CHANGED";

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = FacebookSdk.prefs();
        return prefs.contains("access_token_user_id")
                ? new AccessToken(prefs.getString("access_token_user_id", null)) : null;
    }

    /** Stores the token (null logs out) and tells the started trackers. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = getCurrentAccessToken();
        SharedPreferences.Editor editor = FacebookSdk.prefs().edit();
        if (token == null) {
            editor.remove("access_token_user_id");
        } else {
            editor.putString("access_token_user_id", token.userId);
        }
        editor.commit();
        FacebookSdk.sendChange(ACTION_CHANGED, old, token);
    }
}
