// Stand-in for the Google Mobile Ads SDK (AdView); shows nothing, only remembers the last request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    /** The request passed to the latest loadAd call, or null if none. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
