// Stand-in for the Facebook SDK: com.facebook.FacebookSdk (SDK initialisation), written for this
// game only. It also holds the stand-in's shared plumbing: the stored login state and the change
// broadcasts the trackers listen to.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.io.Serializable;

public final class FacebookSdk {

    static final String EXTRA_OLD = "com.facebook.stub.OLD";
    static final String EXTRA_NEW = "com.facebook.stub.NEW";

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The stand-in's store for the current token and profile. */
    static SharedPreferences prefs() {
        return applicationContext.getSharedPreferences("com.facebook.stub", Context.MODE_PRIVATE);
    }

    /** Tells started trackers about a change; they receive it later on the main thread. */
    static void sendChange(String action, Serializable oldValue, Serializable newValue) {
        Intent intent = new Intent(action);
        intent.setPackage(applicationContext.getPackageName());
        intent.putExtra(EXTRA_OLD, oldValue);
        intent.putExtra(EXTRA_NEW, newValue);
        applicationContext.sendBroadcast(intent);
    }

    /** Registers a tracker's receiver and returns the context to unregister it from. */
    static Context register(BroadcastReceiver receiver, String action) {
        applicationContext.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        return applicationContext;
    }
}
