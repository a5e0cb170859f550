// Stand-in for the Unity Ads SDK, which can't be reached here; see README.md.
package com.unity3d.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Unity Ads without a server: once initialized with a game id, every non-empty placement is
 * ready, and show() opens a plain dialog in place of the video.
 */
public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static IUnityAdsListener listener;
    private static final Set<String> askedPlacements = new LinkedHashSet<>();

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return ready(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        if (gameId == null || gameId.isEmpty()) {
            post(() -> unityAdsListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id was given"));
            return;
        }
        listener = unityAdsListener;
        for (String placementId : askedPlacements) {
            if (ready(placementId)) {
                post(() -> unityAdsListener.onUnityAdsReady(placementId));
            }
        }
    }

    /** Plays the placement; "Finish" completes it and "Skip" skips it. */
    public static void show(Activity activity, String placementId) {
        IUnityAdsListener current = listener;
        if (current == null) {
            return;
        }
        if (!ready(placementId)) {
            post(() -> current.onUnityAdsFinish(placementId, FinishState.ERROR));
            return;
        }
        post(() -> current.onUnityAdsStart(placementId));
        new AlertDialog.Builder(activity).setTitle("Unity ad").setMessage(placementId)
                .setPositiveButton("Finish", (dialog, which) -> finish(current, placementId, FinishState.COMPLETED))
                .setNegativeButton("Skip", (dialog, which) -> finish(current, placementId, FinishState.SKIPPED))
                .setCancelable(false).show();
    }

    /** Ends a play; as in the SDK, the placement then loads again and is reported ready. */
    private static void finish(IUnityAdsListener current, String placementId, FinishState finishState) {
        current.onUnityAdsFinish(placementId, finishState);
        post(() -> current.onUnityAdsReady(placementId));
    }

    private static boolean ready(String placementId) {
        return listener != null && placementId != null && !placementId.isEmpty();
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
