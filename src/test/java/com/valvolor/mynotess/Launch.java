/*
 * Seeds two notes, builds whichever activity the manifest's launcher intent names, and lets posted
 * work run. It then prints the visible texts depth-first and draws the window's decor view into a
 * PNG file. The qualifiers fix a 411 by 891 dp screen at xhdpi, twice the baseline density, that
 * is 822 by 1782 pixels. The native graphics mode is what makes draw produce real pixels.
 */
package com.valvolor.mynotess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher would: the manifest's launcher activity, on a database with two
 * notes. Prints the texts on the screen and saves a picture of it as target/screen.png. Outside the
 * test run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DataSource dataSource = new DataSource(app);
        dataSource.open();
        dataSource.addNote("Shopping", "Milk, bread and eggs", "Uncategorized", "2026-12-16 09:30:00", null, "Text", 0xFFFFFFFF, 0, 0, 0);
        dataSource.addNote("Ideas", "A notes app with reminders", "Uncategorized", "2026-12-17 18:05:00", null, "Text", 0xFF1E88E5, 0, 0, 0);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launcher component, so the test follows whatever
        // the manifest declares.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getComponent().getClassName() + ":");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A path relative to the working directory; try-with-resources closes the file even if
        // compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        // Printed only if some of it is on screen and it has text; EditText and Button count as
        // TextView too. A TextView that fails the check is not a ViewGroup, so it is skipped.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
