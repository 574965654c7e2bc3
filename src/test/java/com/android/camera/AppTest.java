/*
 * Runs the app's screens the way Android would under Robolectric, with the stub ad networks.
 * splash builds whichever activity the manifest names as launcher. main advances the looper past
 * the splash's timed step, dismisses the ad dialog, and builds MainActivity from the intent the
 * splash started. Each later screen is built from the intent the previous one started, so every
 * test passes through the same ad flow. Results are read from started intents, ShadowDialog and
 * ShadowLog.
 */
package com.android.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import photo.camera.hdcameras.R;

/** The app's screens, started as Android starts them: the launcher from the manifest, the rest from the intents it starts. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs every task due now on the main looper, including the stub ad loads.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static Activity splash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is resolved by name from the manifest's launch intent, so no splash class is
        // named here.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the splash, closes its ad and starts the main screen it opens. */
    private static ActivityController<MainActivity> main() throws Exception {
        Activity splash = splash();
        // 2500 ms is long enough for the splash to show its ad, as the first test checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Closing the splash ad is what makes the splash start the main screen.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // getNextStartedActivity consumes the intent, so a second call would give null.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    private static Intent cameraIntent() throws Exception {
        MainActivity main = main().get();
        main.findViewById(R.id.btn_camera).performClick();
        // Null when the click only showed an ad; the first call here falls inside the splash ad's
        // interval, so the intent comes at once.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Presses Back and returns the rate dialog's button at the index. */
    private static View rateButton(MainActivity main, int index) {
        // Back opens the rate dialog. In the tests below, button 0 leads to the exit dialog, 1
        // closes the app and 2 closes only the dialog.
        main.onBackPressed();
        idle();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Depends on the layout: the content's first child must be a ViewGroup holding the buttons
        // in this order.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void splashShowsTheAdThenOpensTheMainScreen() throws Exception {
        Activity splash = splash();
        // Back during the splash neither navigates nor finishes it.
        splash.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ad.dismiss();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void topBannerShowsTheTopNativeAdLoadedBeforeOrAfterTheScreenOpens() throws Exception {
        MainActivity before = main().get();
        // The "Top Native" ad was loaded during main(), and its title is the stub's fixed text.
        String title = AdManager.getFacebookNativeAdWithTag("Top Native").getAdTitle();
        assertEquals(title, text(before.getWindow().getDecorView(), R.id.native_ad_title));

        // The second case: a new load is started, and the screen is created before it ends, so the
        // map is still empty and the screen must wait for the load.
        AdManager.prepareFacebookNativeAd(before, "Top Native", "YOUR_FACEBOOK_PLACEMENT_ID");
        MainActivity after = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNull(AdManager.getFacebookNativeAdWithTag("Top Native"));
        idle();
        // After idle, the finished load reaches the waiting screen, and its title matches the
        // first.
        assertEquals(title, text(after.getWindow().getDecorView(), R.id.native_ad_title));
    }

    @Test
    public void giftAdStandsInTheCellsViewAndClicksResumeAndPauseAreReported() throws Exception {
        ActivityController<MainActivity> controller = main();
        ViewGroup cells = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.gift_area)).getChildAt(0);
        // In the CellsView stub, the native ad view is added after the gift cell, so it is the
        // last child.
        View adView = cells.getChildAt(cells.getChildCount() - 1);
        assertEquals("Ad title", text(adView, 100000002));

        adView.performClick();
        // The pause produces the resume and pause reports checked below.
        controller.pause();
        for (String report : new String[]{"MobCells:native ad clicked", "MobCells:resume", "MobCells:pause",
                "MobclickAgent:resume", "MobclickAgent:pause"}) {
            // Each entry is a log tag and a message prefix, split at its single colon.
            String[] tagAndMessage = report.split(":");
            assertTrue(report, ShadowLog.getLogsForTag(tagAndMessage[0]).stream()
                    .anyMatch(log -> log.msg.startsWith(tagAndMessage[1])));
        }
    }

    @Test
    public void cameraOpensAfterTheAdFlowWhateverItReports() throws Exception {
        // Within the splash ad's interval: CODE_AD_NOT_SHOWED.
        assertEquals(CameraActivity.class.getName(), cameraIntent().getComponent().getClassName());

        // An interval of 0 makes the camera button show an ad first, so the intent arrives only
        // after the ad is dismissed.
        RuntimeEnvironment.getApplication().getSharedPreferences("mobcells", 0).edit().putString("adinterval", "0").commit();
        MainActivity main = main().get();
        main.findViewById(R.id.btn_camera).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shutterSavesAJpegWhenTheCameraIsAllowed() throws Exception {
        // Granted before the activity is built, so onCreate asks for nothing and onResume opens
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent()).setup().get();
        File pictures = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Counted first, so the check is for exactly one new file.
        int count = pictures.list().length;
        camera.findViewById(R.id.btn_shutter).performClick();
        String[] names = pictures.list();
        assertEquals(count + 1, names.length);
        assertTrue(names[0].endsWith(".jpg"));
    }

    @Test
    public void cameraClosesWhenThePermissionIsRefused() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent()).setup().get();
        // No permission was granted, so onCreate asked; its request code is sent back with a
        // refusal, as the dialog would.
        int requestCode = shadowOf(camera).getLastRequestedPermission().requestCode;
        camera.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(camera.isFinishing());
    }

    @Test
    public void rateDialogSecondButtonClosesTheAppAndThirdStays() throws Exception {
        MainActivity main = main().get();
        rateButton(main, 2).performClick();
        // Button 2 closes the dialog but leaves the main screen open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());

        rateButton(main, 1).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitDialogShowsTheExitAdAndItsButtonClosesTheApp() throws Exception {
        MainActivity main = main().get();
        rateButton(main, 0).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog shows the stub native ad's fixed title.
        assertEquals("Ad title", text(exit.getWindow().getDecorView(), R.id.native_ad_title));
        exit.findViewById(R.id.exit_btn).performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withNoExitAdTheFirstButtonClosesTheApp() throws Exception {
        MainActivity main = main().get();
        // A load with an empty id fails for the "exit_banner" tag, so no exit ad is available and
        // button 0 closes the app directly.
        AdManager.prepareFacebookNativeAd(main, "exit_banner", "");
        idle();
        rateButton(main, 0).performClick();
        assertTrue(main.isFinishing());
    }
}
