/*
 * Starts the launcher activity through `Screens` at a fixed screen size, then draws its window
 * into a bitmap and writes that bitmap as a PNG. The decor view is measured and laid out by hand
 * before drawing, because nothing else sizes it here.
 */
package com.mivorio.dev623844.app775342;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, not a test: `mvn -q test -Dtest=StartApp` starts the manifest's launcher
 * activity under Robolectric and saves the screen it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Screens.startLauncher();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View screen = activity.getWindow().getDecorView();
        // Exact specs make the view tree take the full screen size. With the qualifiers above,
        // 360dp by 640dp at xhdpi (density 2.0) gives 720 by 1280 pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        // ARGB_8888 keeps full colour and alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream throws. The quality value 100 has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
