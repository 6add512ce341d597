package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopstub.ShopBackend;

/**
 * The start program (README: mvn -q test -Dtest=AppStart): plays the host's part. It starts the
 * shop stand-in, points the app's base URL at it, gives the device a location (-Dlat, -Dlng; central
 * Beirut by default), launches the manifest's launcher activity, opens each screen it starts,
 * prints each screen's class and texts, and saves a PNG of the first screen after the launcher in
 * target/start-screen.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopBackend backend = startBackend();
        try {
            setDeviceLocation(Double.parseDouble(System.getProperty("lat", String.valueOf(NEAR_LAT))),
                    Double.parseDouble(System.getProperty("lng", String.valueOf(NEAR_LNG))));
            Activity launcher = launch().get();
            show(launcher);
            Activity first = null;
            for (Intent next : startedScreens(launcher)) {
                Activity screen = open(next);
                show(screen);
                if (first == null) {
                    first = screen;
                }
            }
            if (first != null) {
                File png = new File("target/start-screen.png");
                save(first, png);
                System.out.println("saved " + png.getAbsolutePath());
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
