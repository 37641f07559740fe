/*
 * Shows a ViewPager of clue pages through CluesAdapter, colored with the app color read from
 * MySharedPref. On API 21 and up the status bar takes that color, and on API 23 and up the system
 * bar icons are switched by whether the color is dark.
 */
package com.valvolor.mynotess;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

public class CluesActivity extends Activity {
    private ViewPager viewPager;
    private CluesAdapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clues);

        // status bar color and side bar
        int color = MySharedPref.getColor(this);
        // Stays false below API 21, where the color is not checked at all.
        boolean isDark = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            isDark = isColorDark(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AddNoteActivity.setSystemBarTheme(CluesActivity.this, isDark);
            }
        }

        viewPager = findViewById(R.id.viewpager);

        // The adapter also receives the app color for its pages.
        myadapter = new CluesAdapter(this, color);
        viewPager.setAdapter(myadapter);
    }

    /**
     * Same luminance test as CategoryAdapter: a color is dark once its darkness reaches 0.2, so
     * white (0) is light and black (1) is dark.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if(darkness<0.2) {
            return false; // It's a light Color
        } else {
            return true; // It's a dark Color
        }
    }
}
