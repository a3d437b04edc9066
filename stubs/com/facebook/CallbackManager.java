// Stand-in for the Facebook SDK: com.facebook.CallbackManager (routes activity results from the
// login and share screens to the registered FacebookCallback).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    /** Request code of the login screen started by LoginButton. */
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    /** Request code of the share screen started by ShareDialog. */
    public static final int SHARE_REQUEST_CODE = 0xFB02;
    /** Login result extras: the user's id and name. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";

    private final Map<Integer, FacebookCallback<?>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Used by LoginButton and ShareDialog; a later callback replaces an earlier one. */
    public void registerCallback(int requestCode, FacebookCallback<?> callback) {
        callbacks.put(requestCode, callback);
    }

    @SuppressWarnings("unchecked")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQUEST_CODE) {
            onLoginResult((FacebookCallback<LoginResult>) callbacks.get(requestCode), resultCode, data);
            return true;
        }
        if (requestCode == SHARE_REQUEST_CODE) {
            FacebookCallback<Sharer.Result> callback =
                    (FacebookCallback<Sharer.Result>) callbacks.get(requestCode);
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
            return true;
        }
        return false;
    }

    private void onLoginResult(FacebookCallback<LoginResult> callback, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        String id = data.getStringExtra(EXTRA_ID);
        AccessToken token = new AccessToken(id);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, data.getStringExtra(EXTRA_NAME)));
        callback.onSuccess(new LoginResult(token));
    }
}
