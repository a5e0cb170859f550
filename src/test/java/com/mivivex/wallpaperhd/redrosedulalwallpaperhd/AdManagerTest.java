/*
 * Drives MainActivity and AdManager under Robolectric, where each network's ad appears as an
 * AlertDialog titled by network, with the ad id as its message. Each test seeds the "gather"
 * preferences, launches the activity and idles the main looper so that posted load callbacks
 * arrive. countdown() plays out the countdown screen a show started and feeds its result back, and
 * press() clicks a dialog button. The assertions check toasts, the dialog's title and message, and
 * AdManager's per-placement counters. UnityAds keeps static state, so that state is reset before
 * each test.
 */
package com.mivivex.wallpaperhd.redrosedulalwallpaperhd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Reusing MainActivity's constants keeps the counter lookups under the same placement names
     * the buttons use.
     */
    private static final String HOME = MainActivity.PLACEMENT;
    private static final String REWARD = MainActivity.REWARDED_PLACEMENT;

    /**
     * Controller of the latest launch, used to pause, resume or destroy that screen.
     */
    private ActivityController<MainActivity> controller;

    /** Unity Ads keeps its state for the whole process, as the SDK does: each test starts it afresh. */
    @Before
    public void startUnityAfresh() throws Exception {
        Field listener = UnityAds.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // With the listener null, UnityAds reports no placement ready until initialize runs again,
        // so one test's setup can't make the next test's ads ready.
        listener.set(null, null);
        Field asked = UnityAds.class.getDeclaredField("askedPlacements");
        // askedPlacements holds the ids isReady was asked about; initialize reports each of them
        // ready, so stale entries would fire extra ready callbacks.
        asked.setAccessible(true);
        ((Set<?>) asked.get(null)).clear();
    }

    private static SharedPreferences gather() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gather", Context.MODE_PRIVATE);
    }

    /** Launches MainActivity with the error toasts on and the given setting, value pairs. */
    private MainActivity launch(String... settings) {
        // "workbook" turns the error toasts on. The pairs are stored before launch, so
        // MainActivity's defaults loop leaves them alone; an odd count makes settings[i + 1] run
        // past the array.
        SharedPreferences.Editor editor = gather().edit().putBoolean("workbook", true);
        for (int i = 0; i < settings.length; i += 2) {
            editor.putString(settings[i], settings[i + 1]);
        }
        editor.commit();
        // setup runs create, start and resume, so onResume's interstitial request is made; idle
        // then delivers its posted load callback.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Every network posts its callbacks to the main looper, so nothing loads or fires until
        // this runs.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the cumshots screen that the last show started, waiting it out or leaving with Back. */
    private static void countdown(Activity from, boolean wait) {
        // Pops the intent the show started, so a second call sees the next one.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cumshots.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<cumshots> screen = Robolectric.buildActivity(cumshots.class, started.intent).setup();
        if (wait) {
            // Idling for COUNTDOWN_SECONDS runs the countdown screen's delayed finish, which is
            // posted for 3 × 1000 ms.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(MainActivity.COUNTDOWN_SECONDS));
        } else {
            screen.get().onBackPressed();
        }
        assertTrue(screen.get().isFinishing());
        // Hands the countdown's result code back to the launching activity under the request code
        // it was started with; MainActivity forwards it to AdManager.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen.get()).getResultCode(), null);
        idle();
    }

    /** The ad dialog on screen, or null. */
    private static AlertDialog shownAd() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one, so only a dialog still showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void assertShown(String title, String adId) {
        AlertDialog dialog = shownAd();
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        // getTitle and getMessage return CharSequence; String.valueOf lets them compare with the
        // expected strings.
        assertEquals(adId, String.valueOf(shadowOf(dialog).getMessage()));
    }

    /** Presses the shown ad's button: BUTTON_POSITIVE opens (or finishes) it, BUTTON_NEGATIVE closes (or skips) it. */
    private static void press(int button) {
        // Throws if no ad is showing, so a press also checks that a dialog is up.
        shownAd().getButton(button).performClick();
        idle();
    }

    @Test
    public void appStartsFromTheLauncherWithAnInterstitialLoaded() throws Exception {
        // Bypasses launch(), so the toast switch is set here. The activity comes from the
        // manifest's launch intent, which checks that MainActivity is the entry point.
        gather().edit().putBoolean("workbook", true).commit();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();

        assertEquals(MainActivity.class, main.getClass());
        // "lange" was absent, so the defaults loop wrote it.
        assertEquals("admob", gather().getString("lange", null));
        assertTrue(AdManager.isAdReady(main));
        // No toast means no load failed.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkNameIsCaseBlindAndSettingsAreReadOnce() {
        MainActivity main = launch("network", "FaceBook");
        // A countdown of 0 shows the ad at once, without the countdown screen.
        AdManager.showAd(main, 0, HOME);
        assertShown("Facebook ad", "facebook-interstitial");

        // The second launch still toasts the first "painted" text, which shows the settings are
        // taken only once. Its toast is AdMob's error code 1, from the empty ad unit id, followed
        // by that text.
        gather().edit().putString("painted", " changed").commit();
        launch("network", "admob", "admobInterstitial", "");
        assertEquals("1: no ad could be loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countersKeepTodaysShowsAndClicksPerPlacementAndForTheApp() {
        MainActivity main = launch();
        // The package name is the app-wide counter key, matching the "container" default.
        String app = main.getPackageName();
        AdManager.showAd(main, 0, HOME);
        assertEquals(1, AdManager.getBenchCount(main, HOME));
        assertEquals(1, AdManager.getBenchCount(main, app));
        // The counter read by getBenchCount rose with the show, while the one read by
        // getDemocratCount waits for a click.
        assertEquals(0, AdManager.getDemocratCount(main, HOME));

        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AdManager.getDemocratCount(main, HOME));
        assertEquals(1, AdManager.getDemocratCount(main, app));
    }

    @Test
    public void showRuleWaitsForTheStartThenTakesEveryNthCall() {
        MainActivity main = launch();
        List<Boolean> shows = new ArrayList<>();
        for (int call = 1; call <= 7; call++) {
            // With start 2 and every 3, calls 1 and 2 are skipped, then calls 3 and 6 are due and
            // call 7 is not. No ad is shown, so the cap of 5 never applies.
            shows.add(AdManager.shouldShowAd(main, "rule", 2L, 3L, 5L));
        }
        assertEquals(List.of(false, false, true, false, false, true, false), shows);
    }

    @Test
    public void dailyCapStopsADueCallOnceTodaysShowsReachIt() {
        MainActivity main = launch();
        assertTrue(AdManager.shouldShowAd(main, "cap", 0L, 1L, 1L));
        AdManager.showAd(main, 0, "cap");
        // One show today reaches the cap of 1, so the due call is refused, while a cap of 2 still
        // lets it through.
        assertFalse(AdManager.shouldShowAd(main, "cap", 0L, 1L, 1L));
        assertTrue(AdManager.shouldShowAd(main, "cap", 0L, 1L, 2L));
    }

    @Test
    public void interstitialShowsAfterTheCountdownAndAtOnceOnEachNetwork() {
        String[][] networks = {{"admob", "AdMob ad", "admob-interstitial"},
                {"facebook", "Facebook ad", "facebook-interstitial"}, {"unity", "Unity ad", "video"}};
        for (String[] network : networks) {
            MainActivity main = launch("network", network[0]);
            assertTrue(network[0], AdManager.isAdReady(main));

            main.showAdButton.performClick();
            // The button starts the countdown first, so no dialog is up yet.
            assertNull(network[0], shownAd());
            countdown(main, true);
            assertShown(network[1], network[2]);
            press(AlertDialog.BUTTON_NEGATIVE);

            // The resume requests a new interstitial, since the first one was used up by its show.
            controller.pause().resume();
            idle();
            AdManager.showAd(main, 0, HOME);
            assertShown(network[1], network[2]);
            press(AlertDialog.BUTTON_NEGATIVE);
            // Each network gets its own screen, so the next launch starts from a new activity.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rewardedAdShowsItselfOnceLoadedOnEachNetwork() {
        MainActivity main = launch("network", "admob");
        main.rewardedButton.performClick();
        idle();
        // The AdMob rewarded ad still waits for a countdown after it loads.
        countdown(main, true);
        assertShown("AdMob ad", "admob-rewarded");
        press(AlertDialog.BUTTON_NEGATIVE);

        launch("network", "facebook").rewardedButton.performClick();
        idle();
        // Facebook's rewarded ad is expected on screen right after loading, with no countdown
        // played.
        assertShown("Facebook ad", "facebook-rewarded");
        press(AlertDialog.BUTTON_NEGATIVE);

        // With no interstitial to set Unity up, the rewarded request initializes it and shows once ready,
        // even after a readiness check meanwhile; the placement's reload after the play shows nothing.
        main = launch("network", "unity", "unityInterstitial", "none");
        main.rewardedButton.performClick();
        // Unity's ready callbacks are posted, so nothing is ready until the looper idles.
        assertFalse(AdManager.isAdReady(main));
        idle();
        assertShown("Unity ad", "rewardedVideo");
        press(AlertDialog.BUTTON_POSITIVE);
        // Finishing posts a new ready callback for the placement, yet no second dialog may appear.
        assertNull(shownAd());
    }

    @Test
    public void rewardedRequestOnAReadyUnityPlacementShows() {
        MainActivity main = launch("network", "unity");
        // The interstitial already initialized Unity, so the rewarded placement is ready when
        // asked.
        assertTrue(AdManager.isAdReady(main));
        main.rewardedButton.performClick();
        idle();
        assertShown("Unity ad", "rewardedVideo");
    }

    @Test
    public void clicksCountUnderThePlacementOfTheirAd() {
        MainActivity main = launch("network", "facebook");
        main.rewardedButton.performClick();
        idle();
        // Facebook's "Open" is a click, counted only under REWARD, the placement that loaded the
        // ad.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AdManager.getDemocratCount(main, REWARD));
        assertEquals(0, AdManager.getDemocratCount(main, HOME));

        main = launch("network", "admob");
        AdManager.showAd(main, 0, HOME);
        // AdMob's "Open" leaves the app, and that counts as a click under HOME.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AdManager.getDemocratCount(main, HOME));
    }

    @Test
    public void unityInterstitialPlayCountsUnderTheInterstitialPlacementWhenFinished() {
        MainActivity main = launch("network", "unity");
        main.rewardedButton.performClick();
        idle();
        // Skipping the rewarded play counts no click.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, AdManager.getDemocratCount(main, REWARD));

        AdManager.showAd(main, 0, HOME);
        // Finishing the interstitial's play counts one click under HOME and none under REWARD.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AdManager.getDemocratCount(main, HOME));
        assertEquals(0, AdManager.getDemocratCount(main, REWARD));
    }

    @Test
    public void destroyingTheScreenDropsItsAds() {
        for (String network : new String[] {"admob", "facebook"}) {
            MainActivity main = launch("network", network);
            assertTrue(network, AdManager.isAdReady(main));
            // Destroying the screen must leave AdManager with no ready ad on either network.
            controller.pause().stop().destroy();
            assertFalse(network, AdManager.isAdReady(main));
        }
    }

    @Test
    public void failedLoadsToastTheirCodeOrMessage() {
        // An empty AdMob id fails with code 1, toasted together with the "painted" text.
        launch("network", "admob", "admobRewarded", "").rewardedButton.performClick();
        idle();
        assertEquals("1: no ad could be loaded", ShadowToast.getTextOfLatestToast());

        launch("network", "facebook", "facebookInterstitial", "");
        // A Facebook failure is toasted as the SDK's own error message, with no code.
        assertEquals("No placement id was given", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownNetworkToastsAndLoadsNothing() {
        MainActivity main = launch("network", "other");
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.isAdReady(main));
    }

    @Test
    public void showFromAnotherScreenToastsAndShowsNothing() {
        launch();
        // Built directly, this screen is not the one whose ads were loaded.
        cumshots other = Robolectric.buildActivity(cumshots.class).setup().get();
        AdManager.showAd(other, 0, HOME);
        assertEquals("Ads show only on the screen that loaded them", ShadowToast.getTextOfLatestToast());
        assertNull(shownAd());
    }

    @Test
    public void cancelledCountdownOrAnotherRequestCodeShowsNothing() {
        MainActivity main = launch();
        main.showAdButton.performClick();
        countdown(main, false);
        assertNull(shownAd());

        main.showAdButton.performClick();
        // Consumes the countdown intent; the result is then delivered by hand under chosen request
        // codes.
        shadowOf(main).getNextStartedActivityForResult();
        // Request code 8 is ignored, while 7 is the code the show is expected to wait on.
        shadowOf(main).callOnActivityResult(8, Activity.RESULT_OK, null);
        assertNull(shownAd());
        shadowOf(main).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertShown("AdMob ad", "admob-interstitial");
    }

    @Test
    public void unityRewardedIdNeedsExactlyOneHash() {
        // No hash, two hashes, and nothing after the hash each end in the unknown-network toast.
        for (String id : new String[] {"1234567", "1#2#3", "1234567#"}) {
            // Clears the earlier toasts so one from a previous id can't pass the assertion.
            ShadowToast.reset();
            launch("network", "unity", "unityRewarded", id).rewardedButton.performClick();
            idle();
            assertEquals(id, "Unknown ad network", ShadowToast.getTextOfLatestToast());
            assertNull(id, shownAd());
        }
    }
}
