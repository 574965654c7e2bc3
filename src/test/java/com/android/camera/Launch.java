/*
 * Launches the app's manifest launcher activity, advances the main looper 3000 ms past the splash,
 * prints the activity's class name and saves a PNG of its window and of the latest dialog, if one
 * is shown, under target/screens. It asserts nothing. NATIVE graphics mode lets Robolectric draw
 * real pixels into the bitmaps.
 */
package com.android.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: runs the launcher activity past the splash and writes a PNG of each window on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The folder must exist before save writes into it; mkdirs returns false if it already
        // exists, and that result is ignored.
        new File("target/screens").mkdirs();
        System.out.println(activity.getClass().getName());
        save(activity.getWindow().getDecorView(), "activity");
        // Null when no dialog has been shown, in which case only the activity is saved.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), "dialog");
        }
    }

    private static void save(View view, String name) throws Exception {
        // The size comes from the layout done by setup; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getPath());
    }
}
