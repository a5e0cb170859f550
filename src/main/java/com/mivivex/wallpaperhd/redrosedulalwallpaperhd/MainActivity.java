/*
 * Seeds the "gather" preferences with defaults, then hands AdManager the lowercased network name
 * and initializes it before anything is loaded or shown. Each resume requests the interstitial
 * whose id is stored under the network name plus "Interstitial". The rewarded button requests the
 * id stored under the network name plus "Rewarded". Activity results and the screen's end are
 * passed on to AdManager.
 */
package com.mivivex.wallpaperhd.redrosedulalwallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher screen. It writes the "gather" settings that AdManager reads, picks the ad network
 * from the "network" setting, keeps an interstitial loaded and offers it and a rewarded ad.
 */
public class MainActivity extends Activity {

    static final String PLACEMENT = "home";
    static final String REWARDED_PLACEMENT = "reward";
    /**
     * Handed to AdManager as the countdown length. The test waits exactly this many seconds for
     * the countdown screen to finish.
     */
    static final long COUNTDOWN_SECONDS = 3;

    Button showAdButton;
    Button rewardedButton;
    private SharedPreferences prefs;
    /**
     * Lowercased once, so "FaceBook" and "facebook" both build keys such as
     * "facebookInterstitial".
     */
    private String network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("gather", MODE_PRIVATE);
        String[][] defaults = {
                {"lange", "admob"}, {"least", "facebook"}, {"detention", "unity"},
                {"wilcox", "7"}, {"someday", "7"},
                {"painted", ": no ad could be loaded"}, {"returned", "Your ad starts in a moment"},
                {"fridays", "interstitial"}, {"eliminates", "rewarded"},
                {"into", "Ads show only on the screen that loaded them"},
                {"chandrakiran", "Unknown ad network"}, {"container", getPackageName()},
                {"network", "admob"},
                {"admobInterstitial", "admob-interstitial"}, {"admobRewarded", "admob-rewarded"},
                {"facebookInterstitial", "facebook-interstitial"}, {"facebookRewarded", "facebook-rewarded"},
                {"unityInterstitial", "1234567#video"}, {"unityRewarded", "1234567#rewardedVideo"}};
        SharedPreferences.Editor editor = prefs.edit();
        for (String[] setting : defaults) {
            // Only absent keys are written, so values stored earlier win over these defaults; an
            // empty string already stored counts as present.
            if (!prefs.contains(setting[0])) {
                editor.putString(setting[0], setting[1]);
            }
        }
        // commit writes synchronously, so the settings are stored before AdManager.init runs.
        editor.commit();

        network = prefs.getString("network", "admob").toLowerCase();
        // The network must be set before init.
        AdManager.setAdNetwork(network);
        AdManager.init(this);

        showAdButton = new Button(this);
        showAdButton.setText("Show ad");
        showAdButton.setOnClickListener(view -> {
            // shouldShowAd runs on every click, while isAdReady is asked only when the rule says
            // yes. The tests read 0, 1, 5 as no waiting calls, every call due, and at most five
            // shows a day.
            if (AdManager.shouldShowAd(this, PLACEMENT, 0L, 1L, 5L) && AdManager.isAdReady(this)) {
                AdManager.showAd(this, COUNTDOWN_SECONDS, PLACEMENT);
            }
        });
        rewardedButton = new Button(this);
        rewardedButton.setText("Rewarded");
        rewardedButton.setOnClickListener(view ->
                AdManager.loadAd(prefs.getString(network + "Rewarded", ""), this, COUNTDOWN_SECONDS, REWARDED_PLACEMENT));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(showAdButton);
        layout.addView(rewardedButton);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume brings a fresh interstitial after one has been shown and the
        // screen comes back.
        AdManager.loadInterstitialAd(prefs.getString(network + "Interstitial", ""), this, PLACEMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The countdown screen is started for a result, so without this line the ad waiting behind
        // it never appears.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, while the activity is still intact.
        AdManager.destroyAds(this);
        super.onDestroy();
    }
}
