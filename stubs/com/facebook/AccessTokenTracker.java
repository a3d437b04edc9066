// Stand-in for the Facebook SDK: com.facebook.AccessTokenTracker (notices current-token changes).
// Changes arrive as a broadcast on the application context, so delivery is asynchronous.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Nothing is tracked until startTracking is called, unlike the Facebook SDK, whose constructor
 * starts tracking.
 */
public abstract class AccessTokenTracker {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("deprecation")
        public void onReceive(Context context, Intent intent) {
            onCurrentAccessTokenChanged(
                    (AccessToken) intent.getSerializableExtra(FacebookSdk.EXTRA_OLD),
                    (AccessToken) intent.getSerializableExtra(FacebookSdk.EXTRA_NEW));
        }
    };
    private Context registeredWith;

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
            AccessToken currentAccessToken);

    public void startTracking() {
        if (registeredWith == null) {
            registeredWith = FacebookSdk.register(receiver, AccessToken.ACTION_CHANGED);
        }
    }

    public void stopTracking() {
        if (registeredWith != null) {
            registeredWith.unregisterReceiver(receiver);
            registeredWith = null;
        }
    }
}
