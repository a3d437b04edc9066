// Stand-in for the Unity Ads SDK (UnityAds); ready after initialize, show() finishes at once (COMPLETED unless a test sets another state).
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        INTERNAL_ERROR,
        SHOW_ERROR
    }

    private static IUnityAdsListener listener;
    private static boolean ready;
    private static FinishState finishState = FinishState.COMPLETED;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        ready = true;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady() {
        return ready;
    }

    /** When ready: start, then finish with the set state. Does nothing otherwise. */
    public static void show(Activity activity, String placementId) {
        if (!ready || listener == null) {
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, finishState);
    }

    /** Test hook, not in the real SDK: forces the ready state (e.g. false to reach a fallback). */
    public static void setReadyForTesting(boolean isReady) {
        ready = isReady;
    }

    /** Test hook, not in the real SDK: the state that show() finishes with (e.g. SKIPPED). */
    public static void setFinishStateForTesting(FinishState state) {
        finishState = state;
    }
}
