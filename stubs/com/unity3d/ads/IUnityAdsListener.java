// Stand-in for the Unity Ads SDK, which can't be reached here; see README.md.
package com.unity3d.ads;

/** The callbacks of Unity Ads. */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message);
}
