/*
 * Builds each activity from its intent, gives the looper one pass, and takes the next intent
 * recorded on that activity's shadow as the next activity to build; the chain ends when an
 * activity starts nothing. The last activity that did not finish itself is the one printed and
 * captured. Native graphics mode and the fixed qualifiers give real rendering at a set screen size
 * for the PNG.
 */
package com.fendetix.remindee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.github.paolorotolo.appintro.AppIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does, under Robolectric (its host here):
 * {@code mvn -q test -Dtest=StartApp}. It launches the launcher activity, follows each activity it
 * starts (pressing Done on the first-run intro), prints the visible texts of the last one and writes
 * its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent names the entry activity; if it is null, the loop never runs and the
        // test fails below.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity shown = null;
        while (intent != null) {
            System.out.println("start: " + intent.getComponent().getClassName());
            // The class comes from the intent's component; asSubclass throws if it is not an
            // Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().visible().get();
            // Runs what the activity posted while starting, such as starting another activity.
            ShadowLooper.idleMainLooper();
            if (activity instanceof AppIntro) {
                // A first run shows the intro; the user reads it and presses Done.
                ((AppIntro) activity).onDonePressed(null);
            }
            // An activity that finished itself, such as one that only forwards, is not kept as the
            // shown screen.
            if (!activity.isFinishing()) {
                shown = activity;
            }
            // Null when nothing was started, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (shown == null) {
            throw new AssertionError("no screen stayed up");
        }
        Thread.sleep(500); // lets background loads (the lists' database reads) finish
        ShadowLooper.idleMainLooper();
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // The bitmap matches the decor view's laid-out size; at xhdpi, twice the dp, the
        // configured 360 by 640 dp screen is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[] result = {-1};
        // PixelCopy delivers on a main-looper handler, so the idle after it lets the callback run
        // before the bitmap is written.
        PixelCopy.request(shown.getWindow(), bitmap, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        // The path is relative to the working directory and made absolute for printing.
        File out = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // Quality 100 has no effect here because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + shown.getClass().getName() + " -> " + out);
    }

    private static void printTexts(View view) {
        // Views that are not visible are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
