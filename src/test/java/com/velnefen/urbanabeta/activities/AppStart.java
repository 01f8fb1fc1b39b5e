/*
 * Follows the app's start-up chain one screen at a time. StartTest.nextStarted runs the main
 * looper until the current screen starts another activity, and that activity is then built from
 * the intent that started it. This repeats until the intent targets MainActivity. MainActivity is
 * then built, given time for background work, and its visible view tree is printed and drawn into
 * a PNG file.
 */
package com.velnefen.urbanabeta.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.ui.MainActivity;

/**
 * Starts the app as a user does, under Robolectric as the host, against the server that
 * -Durbana.server.url names (the stub server): splash, login, registration, then the first screen,
 * whose texts it prints and whose picture it saves as target/first-screen.png. Run by hand, as the
 * README says; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        assertNotNull("give the server with -Durbana.server.url=http://127.0.0.1:PORT/", System.getProperty("urbana.server.url"));
        Activity screen = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        Intent next;
        // The loop ends on null, when nothing was started within nextStarted's wait, or on
        // MainActivity's intent. Every other activity is loaded by class name from the intent's
        // component, so each screen in the chain gets the extras it was started with.
        while ((next = StartTest.nextStarted(screen)) != null && !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            System.out.println("-> " + next.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // A null here means some screen in the chain started nothing.
        assertNotNull("the app did not reach its main window", next);
        screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Forty rounds of idling plus a 25 ms sleep give background tasks about a second of real
        // time to post their results to the main thread.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("First screen: " + screen.getTitle());
        print(root);
        // Measures with EXACTLY specs at 1080 by 1920 and lays out to the same box, matching the
        // bitmap below, so the tree is drawn at a known size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target directory must exist or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/first-screen.png");
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, and each TextView with non-empty text is printed indented.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
