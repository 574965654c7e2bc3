/*
 * Tests AdManager's interstitial rotation and its native ad loaders against the stub ad networks,
 * under Robolectric. init runs AdManager.init and then drains the main looper, because the stub
 * loads finish in tasks posted there. show runs showAd, detects a newly shown dialog by comparing
 * the latest dialog before and after, records its title ahead of the reported code, then dismisses
 * it and drains the looper so the close reaches the callback. AdManager keeps its turn and
 * interval state between calls within a test, which is what the sequences below check.
 */
package com.android.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ad flow's rules and the native ad loaders of AdManager, on the stand-in ad networks. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * These titles match the titles the stub interstitials set on the dialogs they open.
     */
    private static final String FACEBOOK = "Facebook interstitial ad";
    private static final String ADMOB = "AdMob interstitial ad";
    private static final String HVIEW = "MobCells house ad";

    private Activity activity;
    /**
     * Collects what the showAd callback and the native ad listeners report; show clears it each
     * time.
     */
    private final List<Object> reported = new ArrayList<Object>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(int interval) {
        AdManager.init(activity, "admob-id", "facebook-id", interval);
        // Runs the posted stub loads, so the interstitials are already loaded before the first
        // show.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the ad flow and closes the ad it shows: the ad's title, or "none", then the code reported. */
    private List<Object> show(boolean showNow) {
        reported.clear();
        // Identity comparison: if the latest dialog is unchanged, showAd showed nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        AdManager.showAd(activity, showNow, code -> reported.add(code));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != before) {
            // Index 0 puts the title ahead of the code. Dismissing fires the stub's dismiss
            // listener, and the idle that follows runs whatever AdManager posts in response.
            reported.add(0, shadowOf(dialog).getTitle().toString());
            dialog.dismiss();
            shadowOf(getMainLooper()).idle();
        } else {
            reported.add(0, "none");
        }
        // A copy, because the next call clears reported.
        return new ArrayList<Object>(reported);
    }

    private static List<Object> shown(String title, int code) {
        return Arrays.<Object>asList(title, code);
    }

    @Test
    public void withinTheIntervalNoAdShowsUnlessShowNow() {
        // With a 60 s interval, the first show passes, the second inside the interval gives
        // CODE_AD_NOT_SHOWED, and showNow skips the interval check; the networks alternate, so
        // that third one is AdMob.
        init(60);
        assertEquals(shown(FACEBOOK, AdManager.CODE_AD_CLOSED), show(false));
        assertEquals(shown("none", AdManager.CODE_AD_NOT_SHOWED), show(false));
        assertEquals(shown(ADMOB, AdManager.CODE_AD_CLOSED), show(true));
    }

    @Test
    public void networksTakeTurnsUntilTheHouseAdThenTheCountStartsAgain() {
        // With CellsMsg's stub counts (2 before the first house ad, 1 between later ones), the
        // sequence runs Facebook, AdMob, house ad, Facebook, house ad.
        init(0);
        assertEquals(FACEBOOK, show(false).get(0));
        assertEquals(ADMOB, show(false).get(0));
        assertEquals(shown(HVIEW, AdManager.CODE_AD_CLOSED), show(false));
        assertEquals(FACEBOOK, show(false).get(0));
        assertEquals(HVIEW, show(false).get(0));
    }

    @Test
    public void configOverridesTheIntervalAndSwitchesInterstitialsOff() {
        // The stub CellsMsg reads this "mobcells" file, so adinterval 60 overrides init's 0 and
        // admob "off" leaves only the house ad: it shows once, and the next call falls inside the
        // interval.
        activity.getSharedPreferences("mobcells", 0).edit().putString("admob", "off").putString("adinterval", "60").commit();
        init(0);
        assertEquals(shown(HVIEW, AdManager.CODE_AD_CLOSED), show(false));
        assertEquals(shown("none", AdManager.CODE_AD_NOT_SHOWED), show(false));
    }

    @Test
    public void exitNativeAdPrefersAdmobAndFallsBackToFacebook() {
        init(0);
        AdManager.loadExitNativeAd("admob-id", "facebook-id", () -> reported.add("clicked"));
        shadowOf(getMainLooper()).idle();
        // With both ids set, the stub AdLoader hands the ad to its app-install listener.
        assertEquals(AdManager.EXIT_NATIVE_AD_APPINSTALL, AdManager.getExitNativeADType());

        // An empty AdMob id makes the stub AdRequest fail, so AdManager falls back to Facebook.
        AdManager.loadExitNativeAd("", "facebook-id", () -> reported.add("clicked"));
        shadowOf(getMainLooper()).idle();
        assertEquals(AdManager.EXIT_NATIVE_AD_FACEBOOK, AdManager.getExitNativeADType());
        View view = new View(activity);
        // The stub routes the view's click to onAdClicked, which must reach the runnable given to
        // loadExitNativeAd.
        AdManager.getFacebookExitNativeAd().registerViewForInteraction(view);
        view.performClick();
        assertEquals(Arrays.asList("clicked"), reported);
    }

    @Test
    public void taggedAdsGoToTheMapOrToTheListenerWaitingForThem() {
        init(0);
        AdManager.FacebookNativeAdLoaderListener listener = new AdManager.FacebookNativeAdLoaderListener() {
            @Override
            public void onLoad(NativeAd nativeAd) {
                reported.add(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                reported.add(adError);
            }
        };
        // Three tags: "ready" is never asked for and stays in the map, "waiting" is asked for
        // before its load ends, and "failed" has an empty id, so the stub reports onError.
        AdManager.prepareFacebookNativeAd(activity, "ready", "facebook-id");
        AdManager.prepareFacebookNativeAd(activity, "waiting", "facebook-id");
        AdManager.prepareFacebookNativeAd(activity, "failed", "");
        AdManager.getFacebookNativeAdByTag(activity, "waiting", listener);
        AdManager.getFacebookNativeAdByTag(activity, "failed", listener);
        // All three loads end only here, after both requests are registered.
        shadowOf(getMainLooper()).idle();

        assertNotNull(AdManager.getFacebookNativeAdWithTag("ready"));
        assertNull(AdManager.getFacebookNativeAdWithTag("waiting"));
        // A single entry: the waiting listener got its ad, and the failed tag's error was not
        // passed to the listener's onError.
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof NativeAd);
    }
}
