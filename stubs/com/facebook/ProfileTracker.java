// Stand-in for the Facebook SDK: com.facebook.ProfileTracker (notices current-profile changes).
// Changes arrive as a broadcast on the application context, so delivery is asynchronous.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tracking begins only with startTracking, unlike the Facebook SDK, whose constructor starts it.
 */
public abstract class ProfileTracker {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("deprecation")
        public void onReceive(Context context, Intent intent) {
            onCurrentProfileChanged(
                    (Profile) intent.getSerializableExtra(FacebookSdk.EXTRA_OLD),
                    (Profile) intent.getSerializableExtra(FacebookSdk.EXTRA_NEW));
        }
    };
    private Context registeredWith;

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (registeredWith == null) {
            registeredWith = FacebookSdk.register(receiver, Profile.ACTION_CHANGED);
        }
    }

    public void stopTracking() {
        if (registeredWith != null) {
            registeredWith.unregisterReceiver(receiver);
            registeredWith = null;
        }
    }
}
