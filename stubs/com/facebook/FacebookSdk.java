// Stand-in for the Facebook SDK: com.facebook.FacebookSdk (SDK initialisation), written for this
// game only. It also holds the stand-in's shared plumbing: the stored login state and the change
// broadcasts the trackers listen to.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.Serializable;

public final class FacebookSdk {

    static final String PREFS_NAME = "com.facebook.stub";
    static final String EXTRA_OLD = "com.facebook.stub.OLD";
    static final String EXTRA_NEW = "com.facebook.stub.NEW";

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /**
     * The kept application context. If the running application is a different one (Robolectric
     * makes a fresh one per test while static fields survive), the running one is kept instead.
     */
    public static synchronized Context getApplicationContext() {
        Context current = currentApplication();
        if (current != null && current != applicationContext) {
            applicationContext = current;
        }
        return applicationContext;
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The stand-in's store for the current token and profile; null before initialisation. */
    static SharedPreferences prefs() {
        Context context = getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static SharedPreferences requirePrefs() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            throw new FacebookException("FacebookSdk.sdkInitialize has not been called");
        }
        return prefs;
    }

    /** Tells started trackers about a change; they receive it later on the main thread. */
    static void sendChange(String action, Serializable oldValue, Serializable newValue) {
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_OLD, oldValue);
        intent.putExtra(EXTRA_NEW, newValue);
        context.sendBroadcast(intent);
    }

    /** Registers a tracker's receiver and returns the context to unregister it from. */
    static Context register(BroadcastReceiver receiver, String action) {
        Context context = getApplicationContext();
        if (context == null) {
            throw new FacebookException("FacebookSdk.sdkInitialize has not been called");
        }
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return context;
    }
}
