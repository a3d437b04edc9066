// Stand-in for the Google consent SDK (ConsentInformation); keeps the status in its own preferences file.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    /** Preferences file (on the application context) holding the kept status. */
    public static final String PREFS_NAME = "consent_stand_in";
    /** Key of the kept status, stored as the ConsentStatus name. */
    public static final String KEY_CONSENT_STATUS = "consent_status";

    private final Context context;

    private ConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** UNKNOWN until a status has been set. */
    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs().getString(KEY_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs().edit().putString(KEY_CONSENT_STATUS, status.name()).commit();
    }

    /** Answers the kept status at once. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    /** No location is known here, so this is always true. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
