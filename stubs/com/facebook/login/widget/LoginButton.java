// Stand-in for the Facebook SDK: com.facebook.login.widget.LoginButton (the log in / log out
// button). Logging in starts a "com.facebook.LOGIN" screen for a result; its result reaches the
// callback through CallbackManager.onActivityResult.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String TEXT_LOG_IN = "Log in with Facebook";
    public static final String TEXT_LOG_OUT = "Log out";

    /** Keeps the word right when a login result arrives while the button is on screen. */
    private final AccessTokenTracker tracker = new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                AccessToken currentAccessToken) {
            refreshText();
        }
    };

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshText();
    }

    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, callback);
        // Clicks do nothing until registerCallback sets this listener; the SDK button handles
        // clicks from creation.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccessToken.getCurrentAccessToken() == null) {
                    ((Activity) getContext()).startActivityForResult(new Intent(ACTION_LOGIN),
                            CallbackManager.LOGIN_REQUEST_CODE);
                } else {
                    // Logs out at once; the SDK button by default asks the user to confirm first.
                    AccessToken.setCurrentAccessToken(null);
                    Profile.setCurrentProfile(null);
                }
                refreshText();
            }
        });
    }

    private void refreshText() {
        setText(AccessToken.getCurrentAccessToken() == null ? TEXT_LOG_IN : TEXT_LOG_OUT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshText();
        tracker.startTracking();
    }

    @Override
    protected void onDetachedFromWindow() {
        tracker.stopTracking();
        super.onDetachedFromWindow();
    }
}
