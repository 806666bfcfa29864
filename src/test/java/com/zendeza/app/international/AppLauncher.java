/*
 * Launches the main activity under Robolectric and runs the main looper until at least five
 * non-empty texts show or about ten seconds pass. It then prints the current fragment's class name
 * and every visible text. Only when the graphics mode property is NATIVE does it lay the window
 * out at 1080 by 1920 and write a PNG. countTexts and print walk the view tree depth first.
 */
package com.zendeza.app.international;

import static org.robolectric.Shadows.shadowOf;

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

import java.io.FileOutputStream;

import stubs.server.ShopServer;

/**
 * The app's start, not a test: starts the stand-in server, launches MainActivity, runs the main
 * looper until the home screen has its data and prints the texts on screen. With
 * -Drobolectric.graphicsMode=NATIVE (x86_64: the Arm build of the native graphics is not served)
 * it also writes target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ShopServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The loop runs at most 100 times, 100 ms apart, and stops early once five texts show. It
        // never fails if they do not appear.
        for (int i = 0; i < 100 && countTexts(root) < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One more idle runs work posted during the last sleep before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.container).getClass().getSimpleName());
        print(root);
        // Other graphics modes end after the text dump.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        // EXACTLY specs force 1080 by 1920 whatever the window's size. layout then places the view
        // at the origin before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== wrote target/screen.png");
    }

    private static int countTexts(View view) {
        if (view instanceof TextView) {
            // A TextView counts once, and only if its text is non-empty. Visibility is not checked
            // here, so hidden texts also count toward the five.
            return ((TextView) view).getText().length() > 0 ? 1 : 0;
        }
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countTexts(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
