/*
 * Shared steps for the Robolectric tests. Each helper opens, starts or touches what a user or the
 * system would, then idles the main looper so posted work has run before the test looks at the
 * result. data() opens a new DataSource on each call, so every assertion reads the database as it
 * is at that moment.
 */
package com.valvolor.mynotess;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import yuku.ambilwarna.AmbilWarnaSquare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start the app from its launcher intent and follow it from screen to screen. */
class App {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call returns a new open connection; nothing here closes it.
     */
    static DataSource data() {
        DataSource dataSource = new DataSource(context());
        dataSource.open();
        return dataSource;
    }

    /**
     * Seeds a visible note with no password, type Text, white, and all three flags at 0; the
     * returned id is the new row's.
     */
    static int addNote(String title, String note, String category) {
        return data().addNote(title, note, category, "2026-12-17 10:00:00", null, "Text", 0xFFFFFFFF, 0, 0, 0);
    }

    static MainActivity start() {
        // Uses the manifest's launcher intent, so MainActivity receives the same intent as at a
        // real start.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return main;
    }

    /** Starts the activity that {@code from} asked for last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue of started activities, so a second
        // call sees the one after it; the assertion fails when the screen started something else.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Sends BOOT_COMPLETED and tells whether any alarm is scheduled afterwards. */
    static boolean bootCompleted() {
        // Which receivers answer depends on the manifest; the result only tells whether any alarm
        // is pending afterwards.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        return alarms().peekNextScheduledAlarm() != null;
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Null when the row at that position is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the entry of the popup menu shown last. */
    static void pickFromPopup(int itemId) {
        // Popup menus show a ListView backed by a MenuAdapter; performIdentifierAction runs the
        // same listener a tap on that entry would.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        ((MenuAdapter) list.getAdapter()).getAdapterMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** In the colour picker shown last, touches the bottom of the shade square (black) and presses OK. */
    static void pickBlack() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = find(dialog.getWindow().getDecorView(), AmbilWarnaSquare.class);
        // Down and up at the same point, x 1 and y the full height, so the square has recorded the
        // colour there before the positive button calls onOk.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, square.getHeight(), 0));
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, square.getHeight(), 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order; returns the first match, the view itself included, or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
