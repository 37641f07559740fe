/*
 * Static helpers over five separate private preference files (widget links, notification flags,
 * alarms, password flags, app color), each key built from a fixed prefix plus a note, widget or
 * other id. Every write goes through an editor and ends with apply(), which commits in memory at
 * once and writes to disk in the background. Readers never fail on a missing key; each returns its
 * own default: 0 for widget links, false for flags, the current time for alarms, "Error" for alarm
 * strings and a resource color for the theme. Per-item removes drop one key, while the clear
 * methods empty a whole file.
 */
package com.valvolor.mynotess;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Save and read a local map to use anywhere in the application.
 *
 */
public class MySharedPref {

    /**
     * Each file name pairs with the prefix below it; changing either makes earlier saved values
     * unreachable.
     */
    private static final String PREFS_NAME_WIDGET = "com.comradesoftware.widget.MyWidgetActivity";
    private static final String PREF_PREFIX_KEY_WIDGET = "appwidget_";
    private static final String PREFS_NAME_NOTIFY = "com.comradesoftware.notify.MyNotifyActivity";
    private static final String PREF_PREFIX_KEY_NOTIFY = "appnotify_";
    private static final String PREFS_NAME_ALARM = "com.comradesoftware.alarm.note";
    private static final String PREF_PREFIX_KEY_ALARM = "appalarm_";
    private static final String PREFS_NAME_PASSWORD = "com.comradesoftware.password.note";
    private static final String PREF_PREFIX_KEY_PASSWORD = "apppassword_";
    private static final String PREFS_NAME_COLOR = "com.comradesoftware.app.color";
    private static final String PREF_PREFIX_KEY_COLOR = "appcolor_";


// WIDGET

    // Store the note/widget link in both directions
    static public void saveNoteWidget(Context context, int noteId, int widgetId) {
        // The note-to-widget keys carry a "note" infix, so a note id equal to some widget id does
        // not overwrite that widget's link.
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_WIDGET, Context.MODE_PRIVATE).edit();
        // For noteId 5 and widgetId 12 this writes "appwidget_note5" = 12 here and "appwidget_12"
        // = 5 on the next line.
        prefs.putInt(PREF_PREFIX_KEY_WIDGET + "note" + noteId, widgetId);
        prefs.putInt(PREF_PREFIX_KEY_WIDGET + widgetId, noteId);
        prefs.apply();
    }

    // Read the widget id linked to a note, 0 if there is none
    static public int getNoteWidget(Context context, int noteId) {
        // Reads the key written first by saveNoteWidget.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_WIDGET, Context.MODE_PRIVATE);
        int widgetId = prefs.getInt(PREF_PREFIX_KEY_WIDGET + "note" + noteId, 0);
        return widgetId;
    }

    /**
     * Reverse lookup of saveNoteWidget: reads "appwidget_" plus the widget id and returns 0 when
     * no note is linked to that widget.
     */
    static public int getNoteIdFromWidgetId(Context context, int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_WIDGET, Context.MODE_PRIVATE);
        int noteId = prefs.getInt(PREF_PREFIX_KEY_WIDGET + widgetId, 0);
        return noteId;
    }

    /**
     * Empties the whole widget file, dropping both directions of every note/widget link.
     */
    static public void clear(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_WIDGET, Context.MODE_PRIVATE).edit();
        prefs.clear();
        prefs.apply();
    }

    /**
     * Removes only the note-to-widget entry. The widget-to-note entry under the widget id stays.
     */
    static public void removeNoteWidget(Context context, int noteId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_WIDGET, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY_WIDGET + "note" + noteId);
        prefs.apply();
    }

    /**
     * Counterpart of removeNoteWidget; both are needed to drop a link in both directions.
     */
    static public void removeNoteIdWithWidgetId(Context context, int widgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_WIDGET, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY_WIDGET + widgetId);
        prefs.apply();
    }

// NOTIFICATION

    // Store whether a note is shown in the notification bar
    static public void saveNoteNotify(Context context, int noteId, boolean bool) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_NOTIFY, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(PREF_PREFIX_KEY_NOTIFY + noteId, bool);
        prefs.apply();
    }

    // Read the notification flag of a note, false if none is saved
    static public boolean getNoteNotify(Context context, int noteId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_NOTIFY, Context.MODE_PRIVATE);
        boolean bool = prefs.getBoolean(PREF_PREFIX_KEY_NOTIFY + noteId, false);
        return bool;
    }

    /**
     * Empties the whole notification file, so every note reads false afterwards.
     */
    static public void clearNotify(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_NOTIFY, Context.MODE_PRIVATE).edit();
        prefs.clear();
        prefs.apply();
    }

    /**
     * After removal getNoteNotify returns false, the same as an explicitly saved false.
     */
    static public void removeNoteNotify(Context context, int noteId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_NOTIFY, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY_NOTIFY + noteId);
        prefs.apply();
    }

// ALARM

    static public void saveNoteAlarm(Context context, int noteId, long time) {
        // Stores the alarm moment as epoch milliseconds, the value getNoteAlarm returns and the
        // reboot receiver reschedules.
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_ALARM, Context.MODE_PRIVATE).edit();
        prefs.putLong(PREF_PREFIX_KEY_ALARM + noteId, time);
        prefs.apply();
    }

    /**
     * With no stored alarm the default is the current time, so a note without an alarm reads as
     * "now" rather than 0.
     */
    static public long getNoteAlarm(Context context, int noteId) {
        Calendar calendar = Calendar.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_ALARM, Context.MODE_PRIVATE);
        long time = prefs.getLong(PREF_PREFIX_KEY_ALARM + noteId, calendar.getTimeInMillis());
        return time;
    }

    /**
     * The "time" infix keeps these string entries apart from the numeric alarm keys in the same
     * file: key 3 is "appalarm_time3", while note 3's alarm is "appalarm_3".
     */
    static public void saveNoteAlarmTime(Context context, String time, int key) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_ALARM, Context.MODE_PRIVATE).edit();
        prefs.putString(PREF_PREFIX_KEY_ALARM + "time" + key, time);
        prefs.apply();
    }

    static public String getNoteAlarmTime(Context context, int key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_ALARM, Context.MODE_PRIVATE);
        // Callers get the literal "Error" when nothing was saved for the key.
        String time = prefs.getString(PREF_PREFIX_KEY_ALARM + "time" + key, "Error");
        return time;
    }

    static public void removeNoteAlarmTime(Context context, int key) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_ALARM, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY_ALARM + "time" + key);
        prefs.apply();
    }

    /**
     * Empties the alarm file, removing both the millisecond alarms and the "time" string entries.
     */
    static public void clearAlarms(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_ALARM, Context.MODE_PRIVATE).edit();
        prefs.clear();
        prefs.apply();
    }

    /**
     * Removes only the millisecond entry; a "time" string saved for the same number stays.
     */
    static public void removeNoteAlarm(Context context, int noteId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_ALARM, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY_ALARM + noteId);
        prefs.apply();
    }

// PASSWORD

    // Store whether a note is password protected
    static public void saveNotePassword(Context context, int noteId, boolean bool) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_PASSWORD, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(PREF_PREFIX_KEY_PASSWORD + noteId, bool);
        prefs.apply();
    }

    // Read the password flag of a note, false if none is saved
    static public boolean getNotePassword(Context context, int noteId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_PASSWORD, Context.MODE_PRIVATE);
        boolean bool = prefs.getBoolean(PREF_PREFIX_KEY_PASSWORD + noteId, false);
        return bool;
    }

    /**
     * Empties the password file, so every note reads as unprotected.
     */
    static public void clearPassword(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_PASSWORD, Context.MODE_PRIVATE).edit();
        prefs.clear();
        prefs.apply();
    }

    /**
     * A removed entry reads false in getNotePassword.
     */
    static public void removeNotePassword(Context context, int noteId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_PASSWORD, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY_PASSWORD + noteId);
        prefs.apply();
    }

    // COLOR

    // Store the application color
    static public void saveColor(Context context, int color) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_COLOR, Context.MODE_PRIVATE).edit();
        // A single key with no id, so there is one color for the whole application.
        prefs.putInt(PREF_PREFIX_KEY_COLOR, color);
        prefs.apply();
    }

    // Read the application color.
// If there is no preference saved, get the default from a resource
    static public int getColor(Context context) {
        // The resource default is looked up on every call, before the stored value is read.
        int defaultColor = context.getResources().getColor(R.color.colorMyBlue);
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME_COLOR, Context.MODE_PRIVATE);
        int color = prefs.getInt(PREF_PREFIX_KEY_COLOR, defaultColor);
        return color;
    }

    /**
     * Empties the color file, so getColor falls back to the resource default.
     */
    static public void clearColor(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_COLOR, Context.MODE_PRIVATE).edit();
        prefs.clear();
        prefs.apply();
    }

    /**
     * Removes the one color key, with the same result as clearColor since the file holds only that
     * key.
     */
    static public void removeColor(Context context, int key) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME_COLOR, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY_COLOR);
        prefs.apply();
    }
}
