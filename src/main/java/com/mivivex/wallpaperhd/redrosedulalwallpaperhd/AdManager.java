/*
 * Loads and shows interstitial and rewarded ads from AdMob, Facebook Audience Network or Unity
 * Ads. The network is chosen by matching the name given to setAdNetwork against network names that
 * init reads from the "gather" shared preferences. All state is held in static fields, so init and
 * setAdNetwork must run before any load or show call. Later calls act on the activity, placement
 * and ad objects from the latest load. Interstitials go load, then isAdReady, then showAd, which
 * shows at once or starts the cumshots activity and shows later in handleActivityResult; rewarded
 * loads trigger their own show once loaded. Daily counters record shows under "bench" keys and
 * clicks, app exits and some Unity finishes under "democrats" keys, and shouldShowAd uses the show
 * counter to cap ads per day.
 */
package com.mivivex.wallpaperhd.redrosedulalwallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Every member is static, so the class acts as one shared manager for the whole process and is
 * never instantiated here.
 */
public class AdManager{

    /**
     * Lowercased network name from setAdNetwork; each method compares it by equals against the
     * three names below, so calling a load or show before setAdNetwork makes that comparison
     * throw, which the methods' catch blocks absorb.
     */
    private static String adNetwork ;
    /**
     * Network names read from preferences in init, kept exactly as stored, so they only match the
     * lowercased selection when stored in lower case. A missing name becomes the empty string, and
     * because branches test admob, then facebook, then unity, the first equal name wins.
     */
    private static String admobNetwork ;
    private static String facebookNetwork;
    private static String unityNetwork;

    /**
     * Request code for starting the cumshots activity, checked again in handleActivityResult;
     * parsed in init from the "wilcox" preference, falling back to the "someday" text.
     */
    private static int requestCode ;
    private static String requestCodeText;

    /**
     * Rebuilt on every AdMob load and shared by the interstitial and rewarded paths.
     */
    private static AdRequest adRequest;
    /**
     * Replaced on each AdMob interstitial load; isAdReady and showLoadedAd read whichever object
     * the latest load created.
     */
    public static InterstitialAd admobInterstitial;
    private static InterstitialAd admobRewardedAd;
    /**
     * Facebook ad objects from the latest loads; destroyAds calls destroy on them but leaves the
     * references in place.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookRewardedAd;

    // Unity ids of the interstitial, given as "gameId#placementId"
    public static String interstitialGameId = "";
    public static String interstitialPlacementId = "";

    // Unity ids of the rewarded ad, given as "gameId#placementId"
    public static String rewardedGameId = "";
    public static String rewardedPlacementId = "";

    /**
     * Text read from "painted" and appended to error codes and messages in logs and toasts.
     */
    private static String errorSuffix;
    /**
     * Set to "-" in init; removing it from java.sql.Date's yyyy-mm-dd text gives an eight-digit
     * day (yyyymmdd) inside each counter key, so counts start over each day because the key
     * changes, not because anything is cleared.
     */
    private static String dateSeparator;
    /**
     * Placement of the latest interstitial load; listener callbacks read it when they fire, so
     * they count under the placement of the latest load rather than the one that created their ad.
     */
    public static String interstitialPlacement;
    /**
     * Placement of the latest rewarded load, read the same way by the rewarded listeners.
     */
    public static String rewardedPlacement;
    /**
     * Set by showAd and showRewardedAd to the placement being shown.
     */
    public static String shownPlacement;
    /**
     * The empty string set in init; used as the default for missing preference strings and as the
     * replacement for the date separator.
     */
    private static String empty;
    /**
     * Placement of the latest load of either kind.
     */
    public static String lastPlacement;

    /**
     * Number of load calls since init first ran; isAdReady answers false while it is zero.
     */
    private static  int loadCount;

    /**
     * Activity of the latest load; isAdReady and showAd compare its local class name with the
     * caller's, listeners reread preferences from it and Unity shows ads on it.
     */
    private static Activity currentActivity;
    /**
     * Activity of the latest showAd call, used to start the cumshots activity for result.
     */
    private static Activity requestActivity;
    /**
     * Set only in showAd; used for toasts from isAdReady, showAd and showLoadedAd, so before any
     * showAd it is null.
     */
    private static Context applicationContext;
    /**
     * The activity of the latest load, used for toasts from the load methods and their listeners.
     */
    private static Context activityContext;
    /**
     * Chooses which ad showLoadedAd shows: showAd sets it false, showRewardedAd sets it true.
     */
    private static boolean rewarded ;
    // Set by a Unity rewarded request, cleared once the ready callback has shown it
    private static boolean rewardedRequested;

    /**
     * The "gather" preferences, reassigned by almost every method from its caller's activity;
     * showLoadedAd and handleActivityResult use whatever was assigned last, so another method must
     * have run before them.
     */
    private static SharedPreferences prefs;

    /**
     * A null argument throws a NullPointerException here, as this call has no try block.
     */
    public static void setAdNetwork(String selectedAdNetwork){
        adNetwork = selectedAdNetwork.toLowerCase();
    }

    public static void init(Activity activity) {
        // facebookNetwork is null only until the first run, so later calls keep the values read
        // the first time even if the preferences change.
        if(facebookNetwork==null) {
            prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);

            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("painted", empty);
            requestCodeText = prefs.getString("someday", empty);
            facebookNetwork = prefs.getString("least", empty);
            admobNetwork = prefs.getString("lange", empty);
            unityNetwork = prefs.getString("detention", empty);
            // If both "wilcox" and "someday" are missing, parseInt gets the empty string and
            // throws NumberFormatException; init then stops before dateSeparator is set, and
            // because facebookNetwork is already assigned, a second call skips the block.
            requestCode = Integer.parseInt(prefs.getString("wilcox", requestCodeText));
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's show count for the placement as written by showAd and showRewardedAd, or 0
     * when no key exists; needs init to have set dateSeparator and empty.
     */
    public static long getBenchCount(Activity activity, String placement){
        String dateString = new Date(System.currentTimeMillis()).toString();
        String dateCount = "bench" + dateString.replace(dateSeparator, empty) + placement;

        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);
        return prefs.getLong(dateCount,0);
    }

    /**
     * Returns today's "democrats" count for the placement as written by the ad listeners, or 0
     * when none is stored.
     */
    public static long getDemocratCount(Activity activity, String placement){
        String dateString = new Date(System.currentTimeMillis()).toString();
        String dateCount = "democrats" + dateString.replace(dateSeparator, empty) + placement;

        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);
        return prefs.getLong(dateCount,0);
    }

    // Counts the request and tells if an ad is due: past the start, every setFreq-th time, below the daily maximum
    public static Boolean shouldShowAd(Activity activity, String placement, Long setStart, Long setFreq, Long maxPerDay)
    {
        // Works on the caller's "gather" preferences, replacing the shared prefs field.
        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The "parkway" counter has no date in its key, so it keeps growing across days and counts
        // every call, whether or not an ad follows.
        String sharedName = "parkway" + placement;

        Long parkwayCount = prefs.getLong(sharedName, 0);
        parkwayCount = parkwayCount + 1;
        editor.putLong(sharedName, parkwayCount);
        // apply writes to disk in the background but updates the in-memory values at once, so the
        // following reads see the new count.
        editor.apply();

        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);
        Long shownTodayCount = getBenchCount(activity, placement);

        Boolean shouldShow = false;
        // Example with setStart 2 and setFreq 3: counts 1 and 2 fail the start test, count 3 gives
        // 0 and shows, 4 and 5 give 1 and 2 and skip, 6 gives 3 and shows, then every third call
        // after that.
        Long compareCount = (parkwayCount-setStart)-1;

        // setFreq must not be zero, as the remainder would throw ArithmeticException; null
        // arguments throw NullPointerException on unboxing, since this method has no try block.
        if ((parkwayCount > setStart) && (compareCount % setFreq) == 0){
            // The daily cap compares against the "bench" count, which only grows when a show
            // method runs, so a maxPerDay of 0 never allows an ad.
            if (shownTodayCount < maxPerDay){
                shouldShow = true;
            }
        }

        return shouldShow;
    }

    /**
     * Loads a rewarded ad for the placement; unlike the interstitial path, each network branch
     * here shows the ad on its own once it is ready.
     */
    public static void loadAd(String adID, Activity activity, Long setFreq, String placement){
        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            activityContext = activity;
            rewardedPlacement = placement;
            lastPlacement = placement;

            // Shared with interstitial loads; it only tells isAdReady that some load has happened.
            loadCount += 1;

            // The three branches are tried in order, and a name matching none of them falls
            // through without any message here.
            if (adNetwork.equals(admobNetwork)){

                // The AdMob rewarded ad is an ordinary interstitial object, kept apart from
                // admobInterstitial so both can be loaded at once.
                admobRewardedAd = new InterstitialAd(activity);
                admobRewardedAd.setAdUnitId(adID);
                adRequest = (new AdRequest.Builder()).build();

                admobRewardedAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        if(admobRewardedAd != null){
                            // The AdMob rewarded path goes through showRewardedAd, which records
                            // the show and, when setFreq is not zero, starts cumshots before the
                            // ad appears; setFreq and placement come from this loadAd call.
                            AdManager.showRewardedAd(currentActivity, setFreq, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Error codes go to standard output here but to the "childcare" log tag in
                        // the interstitial path.
                        System.out.println(errorCode + errorSuffix);
                        // Toasts appear only when the "workbook" preference is true; the same test
                        // guards every toast in this class.
                        if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show(); }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    // Leaving the app from the ad is what this path counts, once under today's
                    // placement key and once under today's key for the stored "container" string.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new Date(System.currentTimeMillis()).toString();
                        String democratsCount = "democrats" + dateString.replace(dateSeparator, empty) + rewardedPlacement;
                        String democratsPackage = "democrats" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

                        editor.putLong(democratsCount, prefs.getLong(democratsCount,0)+1);
                        editor.putLong(democratsPackage, prefs.getLong(democratsPackage,0)+1);
                        editor.apply();

                        // Rereads preferences from currentActivity, which by now may belong to a
                        // later load.
                        prefs = currentActivity.getSharedPreferences("gather", Context.MODE_PRIVATE);
                    }
                });
                admobRewardedAd.loadAd(adRequest);

            } else if (adNetwork.equals(facebookNetwork)){

                facebookRewardedAd = new com.facebook.ads.InterstitialAd(activity, adID);
                InterstitialAdListener fbAdListener = new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show(); }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The Facebook rewarded ad is shown directly on load, skipping
                        // showRewardedAd, so neither a "bench" count nor the cumshots step happens
                        // here.
                        if(facebookRewardedAd != null){
                            facebookRewardedAd.show();
                        }
                    }

                    // For Facebook a click is what raises the two "democrats" counters.
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new Date(System.currentTimeMillis()).toString();
                        String democratsCount = "democrats" + dateString.replace(dateSeparator, empty) + rewardedPlacement;
                        String democratsPackage = "democrats" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

                        editor.putLong(democratsCount, prefs.getLong(democratsCount,0)+1);
                        editor.putLong(democratsPackage, prefs.getLong(democratsPackage,0)+1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("gather", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                };
                facebookRewardedAd.setAdListener(fbAdListener);
                facebookRewardedAd.loadAd();

            } else if (adNetwork.equals(unityNetwork)){
                // The Unity id must split into exactly two parts: "123#video" gives game "123" and
                // placement "video", while "123", "123#" (the trailing empty part is dropped) or
                // "a#b#c" fail.
                String[] split = adID.split("#");

                // Clearing first means a badly formed id leaves empty ids rather than those of the
                // previous load.
                rewardedGameId = "";
                rewardedPlacementId = "";

                if(split.length==2) {
                    rewardedGameId = split[0];
                    rewardedPlacementId = split[1];

                    // An already ready placement is shown at once below, again without a "bench"
                    // count.
                    if (!UnityAds.isReady(rewardedPlacementId)) {

                        // Set before initialize so a ready event raised during initialization is
                        // still matched.
                        rewardedRequested = true;
                        // The last argument turns on Unity test mode whenever the "workbook"
                        // preference is true.
                        UnityAds.initialize(currentActivity, rewardedGameId, new IUnityAdsListener() {

                                    @Override
                                    public void onUnityAdsReady(String placementId) {
                                        // Readiness events for other placements, and the reload
                                        // after a play, are ignored, so only a requested rewarded
                                        // placement is shown, once.
                                        if (rewardedRequested && placementId.equals(rewardedPlacementId)) {
                                            rewardedRequested = false;
                                            UnityAds.show(currentActivity, rewardedPlacementId);
                                        }

                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId) {

                                    }

                                    @Override
                                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                        // COMPLETED and ERROR finishes both raise the "democrats"
                                        // counters; SKIPPED leaves them unchanged.
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();

                                            String dateString = new Date(System.currentTimeMillis()).toString();
                                            String democratsCount = "democrats" + dateString.replace(dateSeparator, empty) + rewardedPlacement;
                                            String democratsPackage = "democrats" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

                                            editor.putLong(democratsCount, prefs.getLong(democratsCount,0)+1);
                                            editor.putLong(democratsPackage, prefs.getLong(democratsPackage,0)+1);
                                            editor.apply();

                                            prefs = currentActivity.getSharedPreferences("gather", Context.MODE_PRIVATE);

                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor editor = prefs.edit();

                                            String dateString = new Date(System.currentTimeMillis()).toString();
                                            String democratsCount = "democrats" + dateString.replace(dateSeparator, empty) + rewardedPlacement;
                                            String democratsPackage = "democrats" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

                                            editor.putLong(democratsCount, prefs.getLong(democratsCount,0)+1);
                                            editor.putLong(democratsPackage, prefs.getLong(democratsPackage,0)+1);
                                            editor.apply();

                                            prefs = currentActivity.getSharedPreferences("gather", Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                        System.out.println(message);
                                        if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show(); }
                                    }
                                }, prefs.getBoolean("workbook", false));
                    } else {
                        UnityAds.show(currentActivity, rewardedPlacementId);
                    }
                } else{
                    // A malformed Unity id only produces an optional toast of the "chandrakiran"
                    // string.
                    if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, prefs.getString("chandrakiran", empty), Toast.LENGTH_LONG).show(); }
                }

            }
        } catch (Exception e) {
            // Any exception thrown while setting up the load, such as an unset network name, ends
            // here, and the load is abandoned.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show(); }

        }
    }

    /**
     * Loads an interstitial without showing it: callers are expected to check isAdReady and then
     * call showAd, as no listener here shows the ad.
     */
    public static void loadInterstitialAd(String adID, Activity activity, String placement){
        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            activityContext = activity;
            interstitialPlacement = placement;
            lastPlacement = placement;

            // Raised before the network check, so isAdReady sees a nonzero count even when the
            // load failed or matched no network.
            loadCount += 1;

            if (adNetwork.equals(admobNetwork)){

                // Each call creates a new object, so isAdReady and showLoadedAd only see the
                // latest one.
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adID);
                adRequest = (new AdRequest.Builder()).build();

                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are logged under the "childcare" tag with the errorSuffix text
                        // attached.
                        Log.e("childcare", errorCode + errorSuffix);
                        if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show(); }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    // The AdMob interstitial counts exits to another app as "democrats" under the
                    // interstitial placement and the "container" key.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new Date(System.currentTimeMillis()).toString();
                        String democratsCount = "democrats" + dateString.replace(dateSeparator, empty) + interstitialPlacement;
                        String democratsPackage = "democrats" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

                        editor.putLong(democratsCount, prefs.getLong(democratsCount,0)+1);
                        editor.putLong(democratsPackage, prefs.getLong(democratsPackage,0)+1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("gather", Context.MODE_PRIVATE);
                    }
                });
                admobInterstitial.loadAd(adRequest);

            } else if (adNetwork.equals(facebookNetwork)){

                // Replaced on each Facebook load; the earlier object is not destroyed here.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adID);
                InterstitialAdListener fbAdListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("childcare", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show(); }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    // A click on the Facebook interstitial raises the two daily "democrats"
                    // counters for today.
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new Date(System.currentTimeMillis()).toString();
                        String democratsCount = "democrats" + dateString.replace(dateSeparator, empty) + interstitialPlacement;
                        String democratsPackage = "democrats" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

                        editor.putLong(democratsCount, prefs.getLong(democratsCount,0)+1);
                        editor.putLong(democratsPackage, prefs.getLong(democratsPackage,0)+1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("gather", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }


                };
                facebookInterstitial.setAdListener(fbAdListener);
                facebookInterstitial.loadAd();

            } else if (adNetwork.equals(unityNetwork)){
                // Same "gameId#placementId" rule as the rewarded path; a malformed id here leaves
                // both ids empty and shows no message.
                String[] split = adID.split("#");

                interstitialGameId = "";
                interstitialPlacementId = "";

                if(split.length==2) {
                    interstitialGameId = split[0];
                    interstitialPlacementId = split[1];

                    // An already ready placement needs nothing more, since isAdReady asks Unity
                    // directly.
                    if (!UnityAds.isReady(interstitialPlacementId)) {

                        UnityAds.initialize(currentActivity, interstitialGameId, new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(String placementId) {

                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId) {

                                    }

                                    @Override
                                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                        // Finishes are counted under interstitialPlacement, read
                                        // when the callback runs.
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();

                                            String dateString = new Date(System.currentTimeMillis()).toString();
                                            String democratsCount = "democrats" + dateString.replace(dateSeparator, empty) + interstitialPlacement;
                                            String democratsPackage = "democrats" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

                                            editor.putLong(democratsCount, prefs.getLong(democratsCount,0)+1);
                                            editor.putLong(democratsPackage, prefs.getLong(democratsPackage,0)+1);
                                            editor.apply();

                                            prefs = currentActivity.getSharedPreferences("gather", Context.MODE_PRIVATE);

                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor editor = prefs.edit();

                                            String dateString = new Date(System.currentTimeMillis()).toString();
                                            String democratsCount = "democrats" + dateString.replace(dateSeparator, empty) + interstitialPlacement;
                                            String democratsPackage = "democrats" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

                                            editor.putLong(democratsCount, prefs.getLong(democratsCount,0)+1);
                                            editor.putLong(democratsPackage, prefs.getLong(democratsPackage,0)+1);
                                            editor.apply();

                                            prefs = currentActivity.getSharedPreferences("gather", Context.MODE_PRIVATE);

                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                        System.out.println(message);
                                        if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show(); }
                                    }
                                }, prefs.getBoolean("workbook", false));
                    }
                }

            } else{
                // The unknown-network toast reads "chandrakiran" through activityContext's
                // preferences instead of the prefs field.
                if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, activityContext.getSharedPreferences("gather", Context.MODE_PRIVATE).getString("chandrakiran", empty), Toast.LENGTH_LONG).show(); }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Exceptions are written both to standard output and to the "childcare" log.
            Log.e("childcare", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show(); }

        }
    }

    /**
     * Returns true only when a load has happened, the caller is of the same activity class as the
     * last load, and the selected network reports its interstitial as loaded.
     */
    public static boolean isAdReady(Activity activity) {

        if (currentActivity==null)
            return false;

        if (activity==null)
            return false;

        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);

        // Comparing local class names lets a new instance of the same activity class pass, while a
        // load from another activity class counts as not ready.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;

        try {

            // A zero count means init ran but no load followed since.
            if (loadCount == 0 )
            {
                return false;
            }

            if (adNetwork.equals(admobNetwork)) {

                if (admobInterstitial==null)
                {
                    return false;
                }
                // Only the interstitial is checked; a loaded AdMob rewarded ad does not make this
                // true.
                return admobInterstitial.isLoaded();
            } else if (adNetwork.equals(facebookNetwork)){

                if (facebookInterstitial==null)
                {
                    return false;
                }
                return facebookInterstitial.isAdLoaded();
            } else if (adNetwork.equals(unityNetwork)){
                // Unity is asked by placement id, which is empty if the last interstitial load had
                // a malformed id.
                return UnityAds.isReady(interstitialPlacementId);
            } else{
                if (prefs.getBoolean("workbook", false)) { Toast.makeText(applicationContext, prefs.getString("chandrakiran", empty), Toast.LENGTH_LONG).show(); }
                return false;
            }
        } catch (Exception e) {
            Log.e("childcare", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("workbook", false)) { Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show(); }
        }
        // Reached only when the try block threw.
        return false;
    }

    /**
     * Records and shows the loaded interstitial, either at once or after the cumshots activity
     * returns a result.
     */
    public static void showAd(Activity activity, long setFreq, String placement){
        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);
        // Cleared before the try so a later handleActivityResult shows the interstitial rather
        // than a rewarded ad.
        rewarded = false;

        try {

            requestActivity = activity;
            applicationContext = activity.getApplicationContext();

            // The ad belongs to the activity that loaded it, so a call from another activity class
            // only shows the "into" toast; with no load yet, currentActivity is null and the catch
            // block takes over.
            if (!currentActivity.getLocalClassName().equals(requestActivity.getLocalClassName()))
            {
                if (prefs.getBoolean("workbook", false)) { Toast.makeText(applicationContext, prefs.getString("into", empty), Toast.LENGTH_LONG).show(); }
                return;
            }

            shownPlacement = placement;

            // The show is counted before any ad appears, so a cancelled cumshots result or a not
            // yet loaded ad still uses up the daily cap in shouldShowAd.
            SharedPreferences.Editor editor = prefs.edit();

            String dateString = new Date(System.currentTimeMillis()).toString();
            String benchCount = "bench" + dateString.replace(dateSeparator, empty) + placement;
            String benchPackage = "bench" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

            editor.putLong(benchCount, prefs.getLong(benchCount,0)+1);
            editor.putLong(benchPackage, prefs.getLong(benchPackage,0)+1);
            editor.apply();

            prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);

            // A nonzero setFreq is passed as the "affects" extra with the stored "returned"
            // string, and the ad waits for the result; zero shows the ad straight away.
            if (setFreq != 0) {
                Intent intent = new Intent(applicationContext, cumshots.class);
                intent.putExtra("affects", setFreq);
                intent.putExtra("returned", prefs.getString("returned", empty));

                // handleActivityResult shows the ad only when given this requestCode with
                // RESULT_OK.
                requestActivity.startActivityForResult(intent, requestCode);

            } else {
                showLoadedAd();
            }

        } catch (Exception e) {
            Log.e("childcare", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("workbook", false)) { Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show(); }
        }
    }

    /**
     * Records and shows the loaded rewarded ad; called by the AdMob rewarded listener once its ad
     * has loaded.
     */
    public static void showRewardedAd(Activity activity, long setFreq, String placement){
        prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);
        // Marks the pending show as rewarded so showLoadedAd, called now or after cumshots
        // returns, picks the rewarded object.
        rewarded = true;

        try {

            shownPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();

            String dateString = new Date(System.currentTimeMillis()).toString();
            String benchCount = "bench" + dateString.replace(dateSeparator, empty) + placement;
            String benchPackage = "bench" + dateString.replace(dateSeparator, empty)+prefs.getString("container", empty);

            editor.putLong(benchCount, prefs.getLong(benchCount,0)+1);
            editor.putLong(benchPackage, prefs.getLong(benchPackage,0)+1);
            editor.apply();

            prefs = activity.getSharedPreferences("gather", Context.MODE_PRIVATE);

            // No activity class check is made here, unlike showAd.
            if (setFreq != 0) {
                // Before cumshots starts, "westwood" gets the "eliminates" text; showLoadedAd
                // later replaces it with the "fridays" text.
                prefs.edit().putString("westwood", prefs.getString("eliminates", empty)).apply();
                Intent intent = new Intent(activityContext, cumshots.class);
                intent.putExtra("affects", setFreq);
                intent.putExtra("returned", prefs.getString("returned", empty));
                // Started from the load's activity, not the activity passed in, so the result
                // returns to currentActivity.
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }

        } catch (Exception e) {
            if (prefs.getBoolean("workbook", false)) { Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show(); }
        }
    }

    /**
     * Releases ads for the selected network: AdMob objects are only dropped, Facebook ones are
     * destroyed but kept referenced, and Unity needs nothing; a null network name does nothing.
     */
    public static void destroyAds(Activity activity){
        try {
            if (adNetwork != null) {
                if (adNetwork.equals(admobNetwork)) {
                    if (admobInterstitial != null) {
                        admobInterstitial = null;

                    }
                    if (admobRewardedAd != null) {
                        admobRewardedAd = null;
                    }
                } else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }

                    if (facebookRewardedAd != null) {
                        facebookRewardedAd.destroy();
                    }

                } else if (adNetwork.equals(unityNetwork)) {
                } else{
                    // Uses the prefs field left by an earlier call, since this method does not
                    // reload it.
                    if (prefs.getBoolean("workbook", false)) { Toast.makeText(activity, prefs.getString("chandrakiran", empty), Toast.LENGTH_LONG).show(); }
                }
            }
        } catch (Exception e){
            Log.e("childcare", e.getMessage());
            if (prefs.getBoolean("workbook", false)) { Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show(); }
        }
    }

    /**
     * A cancelled or mismatched result drops the pending ad without showing it.
     */
    static void handleActivityResult(int code, int result, Intent data){
        // requestCode is the value init read, and the rewarded flag from the last show call
        // decides which ad is shown.
        if(code == requestCode && result == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows the ad picked by the rewarded flag on the selected network, copying the "fridays" text
     * to "westwood" just before each show.
     */
    static void showLoadedAd(){

        try {
            // Read from the prefs field as left by the caller, usually showAd or showRewardedAd
            // just before.
            String adMessage = prefs.getString("fridays", empty);

            if (adNetwork.equals(admobNetwork)) {
                if (rewarded) {
                    // With no ad object, AdMob and Facebook do nothing and "westwood" is not
                    // written.
                    if (admobRewardedAd != null) {
                        prefs.edit().putString("westwood", adMessage).apply();
                        admobRewardedAd.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("westwood", adMessage).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (rewarded) {
                    if (facebookRewardedAd != null) {
                        prefs.edit().putString("westwood", adMessage).apply();
                        facebookRewardedAd.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("westwood", adMessage).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // Unity is asked to show the stored placement id without first checking isReady.
                if (rewarded) {
                    prefs.edit().putString("westwood", adMessage).apply();
                    UnityAds.show(currentActivity, rewardedPlacementId);
                } else {
                    prefs.edit().putString("westwood", adMessage).apply();
                    UnityAds.show(currentActivity, interstitialPlacementId);
                }
            } else {
                // A network name that matches none of the three only shows the optional
                // "chandrakiran" toast.
                if (prefs.getBoolean("workbook", false)) { Toast.makeText(applicationContext, prefs.getString("chandrakiran", empty), Toast.LENGTH_LONG).show(); }
            }
        } catch (Exception e){
            // Errors are logged under "childcare" without the errorSuffix text, unlike the load
            // methods.
            Log.e("childcare", e.getMessage());
            if (prefs.getBoolean("workbook", false)) { Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show(); }
        }
    }

}
