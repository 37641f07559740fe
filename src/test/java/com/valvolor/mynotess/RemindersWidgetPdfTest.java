/*
 * Drives pinned notifications, reminders, home-screen widgets and PDF export end to end under
 * Robolectric, clicking through the app's real cards, popup menus, pickers and dialogs. Each test
 * seeds notes through the App helper and starts MainActivity. It then checks the shadowed
 * notification, alarm and widget managers together with the database flags and shared preferences
 * the app writes. Several tests replay a boot through App.bootCompleted to show that pins, alarms
 * and widgets are rebuilt from stored state. Widget rows are read by reflecting into the widget
 * host and running the list service directly.
 */
package com.valvolor.mynotess;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J10, J11, J13 and J14; Robolectric's alarm, notification and widget managers are the host. */
@RunWith(RobolectricTestRunner.class)
public class RemindersWidgetPdfTest {

    /**
     * Fetched anew on each call, so every assertion reads the same shadowed manager the app posts
     * to.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) App.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The menu_item4 entry toggles a pin: the first pick posts a notification and sets the note's
     * notify flag to 1, and the second pick removes it and sets the flag back to 0.
     */
    @Test
    public void pinToNotificationBar() {
        int id = App.addNote("Milk", "two litres", "Uncategorized");
        MainActivity main = App.start();
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.options).performClick();
        App.pickFromPopup(R.id.menu_item4);
        // Notifications are keyed by the note id, which is how every lookup in this class finds
        // them.
        Notification pinned = shadowOf(notifications()).getNotification(id);
        assertEquals("two litres", shadowOf(pinned).getContentText());
        assertTrue((pinned.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(1, App.data().getNotify(id));

        // Wiping the bar imitates a reboot, so the next assertion passes only if the boot path
        // rebuilds the pin from the stored notify flag.
        notifications().cancelAll();
        App.bootCompleted();
        assertEquals("Milk", shadowOf(shadowOf(notifications()).getNotification(id)).getContentTitle());

        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.options).performClick();
        App.pickFromPopup(R.id.menu_item4);
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(0, App.data().getNotify(id));
    }

    /**
     * The card's menu_item5 opens a date picker and then a time picker; the test picks two days
     * ahead at 09:30.
     */
    @Test
    public void reminderFromCardMenu() throws Exception {
        int id = App.addNote("Dentist", "at the clinic", "Uncategorized");
        MainActivity main = App.start();
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.options).performClick();
        App.pickFromPopup(R.id.menu_item5);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        // The time picker is fetched only after idling, since it becomes the latest dialog once
        // the date is accepted.
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(9, 30);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();

        ShadowAlarmManager.ScheduledAlarm alarm = App.alarms().peekNextScheduledAlarm();
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 30);
        // Milliseconds from getInstance stay in when, so the trigger times are compared in whole
        // seconds: 5412 ms and 5000 ms both give 5.
        when.set(Calendar.SECOND, 0);
        assertEquals(when.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        // The alarm's PendingIntent carries the note id under "id"; 0 is the fallback when the
        // extra is absent.
        assertEquals(id, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0));
        assertEquals(1, App.data().getAlarm(id));

        // Sending the pending intent by hand stands in for the alarm going off; the service start
        // it leads to is picked up next.
        alarm.operation.send();
        App.idle();
        // Robolectric records the start request without running the service, so AlertService is
        // built here with that same intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Not sticky: the system never restarts it with a null intent.
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(AlertService.class, service).create().get().onStartCommand(service, 0, 1));
        assertEquals("at the clinic", shadowOf(shadowOf(notifications()).getNotification(id)).getContentText());
        assertEquals(0, App.data().getAlarm(id));
        // Once the reminder has fired, the stored alarm time reads back as "Error" and the alarm
        // flag is 0.
        assertEquals("Error", MySharedPref.getNoteAlarmTime(App.context(), id));
    }

    @Test
    public void reminderCancelClearsIt() {
        int id = App.addNote("Call", "mum", "Uncategorized");
        MainActivity main = App.start();
        // This static field tells the activity which note onTimeSet schedules for, so it must be
        // set before the call.
        CustomAdapter.notificationId = id;
        main.onTimeSet(null, 8, 15);
        assertEquals(1, App.alarms().getScheduledAlarms().size());

        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.options).performClick();
        // With a reminder already set, menu_item5 shows a detail dialog instead of the pickers.
        App.pickFromPopup(R.id.menu_item5);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the stored alarm text exactly as getNoteAlarmTime returns it.
        assertEquals(MySharedPref.getNoteAlarmTime(main, id), ((TextView) detail.findViewById(R.id.alarmInfo)).getText().toString());
        detail.findViewById(R.id.alarmCancel).performClick();

        assertEquals(0, App.alarms().getScheduledAlarms().size());
        assertEquals(0, App.data().getAlarm(id));
        assertEquals("Error", MySharedPref.getNoteAlarmTime(main, id));
    }

    /**
     * Same flow from the note detail screen: pin, edit and save, schedule with the pickers'
     * defaults, then menu_item7 clears both.
     */
    @Test
    public void detailMenuPinsAndSetsReminder() {
        int id = App.addNote("Gym", "legs day", "Uncategorized");
        MainActivity main = App.start();
        ((com.daimajia.swipe.SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        NoteDetailActivity detail = App.follow(main, NoteDetailActivity.class);
        shadowOf(detail).clickMenuItem(R.id.menu_item4);
        assertEquals("legs day", shadowOf(shadowOf(notifications()).getNotification(id)).getContentText());
        ((TextView) detail.findViewById(R.id.editText_detail_note)).setText("arms day");
        // Saving the edit replaces the text of the pinned notification under the same id.
        shadowOf(detail).clickMenuItem(R.id.check_button1);
        assertEquals("arms day", shadowOf(shadowOf(notifications()).getNotification(id)).getContentText());

        shadowOf(detail).clickMenuItem(R.id.menu_item5);
        App.idle();
        // The date picker is accepted with its default value, then the time picker below; the
        // default time is not fixed, so only the alarm's note id is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(id, shadowOf(App.alarms().peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("id", 0));
        assertEquals(1, App.data().getAlarm(id));

        shadowOf(detail).clickMenuItem(R.id.menu_item7);
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(0, App.alarms().getScheduledAlarms().size());
    }

    /**
     * A time two hours in the past is moved forward exactly one day: 07:00 today gives 07:00
     * tomorrow, past plus 86,400,000 ms.
     */
    @Test
    public void pastReminderMovesToNextDayAndBootReschedules() {
        int id = App.addNote("Pills", "one a day", "Uncategorized");
        MainActivity main = App.start();
        CustomAdapter.notificationId = id;
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -2);
        // Passing a clone keeps past at its original time even if startAlarm shifts the calendar
        // it receives.
        NoteDetailActivity.startAlarm(main, (Calendar) past.clone());
        // The boot replay below depends on this stored alarm flag for the note.
        App.data().updateStateforAlarm(id, 1);
        long tomorrow = past.getTimeInMillis() + 24 * 3600 * 1000L;
        assertEquals(tomorrow, App.alarms().getNextScheduledAlarm().getTriggerAtMs());

        App.bootCompleted();
        // Booting reschedules to the same trigger, not one more day ahead.
        assertEquals(tomorrow, App.alarms().getNextScheduledAlarm().getTriggerAtMs());
    }

    /**
     * The menu_item6 entry asks to pin a widget; createWidget then plays the host placing it, and
     * the app links widget and note ids both ways in preferences.
     */
    @Test
    public void widgetShowsItsNoteFollowsEditsAndLetsGo() throws Exception {
        int id = App.addNote("Todo", "water plants", "Home");
        MainActivity main = App.start();
        AppWidgetManager manager = AppWidgetManager.getInstance(main);
        ShadowAppWidgetManager host = shadowOf(manager);
        // Without this the shadow reports widget pinning as unsupported.
        host.setRequestPinAppWidgetSupported(true);
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.options).performClick();
        App.pickFromPopup(R.id.menu_item6);
        int widgetId = host.createWidget(MyNotesWidget.class, R.layout.my_notes_widget);
        assertEquals(widgetId, MySharedPref.getNoteWidget(main, id));
        assertEquals("water plants", widgetRow(host, widgetId, R.id.content));

        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.btnUpdateForNote).performClick();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) update.findViewById(R.id.editTextNoteContentUpdate)).setText("water the ferns");
        update.findViewById(R.id.updateButton).performClick();
        // Updating a note starts MyNotesWidgetActivity, which is followed so the new text reaches
        // the widget.
        App.follow(main, MyNotesWidgetActivity.class);
        assertEquals("water the ferns", widgetRow(host, widgetId, R.id.content));

        // These static fields outlive the earlier steps; resetting them shows the boot redraw does
        // not depend on what the pinning flow left there.
        MyNotesWidgetActivity.widgetProcess = "create";
        CustomAdapter.createId = 0;
        App.bootCompleted();
        assertEquals("water the ferns", widgetRow(host, widgetId, R.id.content));
        assertEquals("Home", widgetRow(host, widgetId, R.id.category));

        // Deleting the note removes both preference links, each then reading 0.
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.btnDeleteForNote).performClick();
        assertEquals(0, MySharedPref.getNoteWidget(main, id));
        assertEquals(0, MySharedPref.getNoteIdFromWidgetId(main, widgetId));
    }

    /**
     * Pins two widgets where a note id equals a widget id, so any lookup that takes one kind of id
     * for the other shows the wrong note.
     */
    @Test
    public void widgetsKeepTheirOwnNotesWhenNoteAndWidgetIdsCross() throws Exception {
        App.addNote("Garden plan", "dig beds", "Home");
        App.addNote("Gift ideas", "record player", "Home");
        int soup = App.addNote("Soup recipe", "leeks", "Home");
        MainActivity main = App.start();
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(main));
        host.setRequestPinAppWidgetSupported(true);
        // The second pinned note has the first widget's id; cards run newest id first.
        int[] widgets = new int[2];
        for (int i = 0; i < 2; i++) {
            // Cards run newest id first, so note n sits at row soup - n; for example, with soup 3
            // and a first widget id of 2, row 1 holds the note with id 2.
            App.row(main, R.id.recycler_view_main, i == 0 ? 0 : soup - widgets[0]).findViewById(R.id.options).performClick();
            App.pickFromPopup(R.id.menu_item6);
            widgets[i] = host.createWidget(MyNotesWidget.class, R.layout.my_notes_widget);
        }

        // Row 0 is the soup note, whose widget is widgets[0].
        App.row(main, R.id.recycler_view_main, 0).findViewById(R.id.btnUpdateForNote).performClick();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) update.findViewById(R.id.editTextNoteContentUpdate)).setText("leeks and potatoes");
        update.findViewById(R.id.updateButton).performClick();
        App.follow(main, MyNotesWidgetActivity.class);
        assertEquals("leeks and potatoes", widgetRow(host, widgets[0], R.id.content));

        MyNotesWidgetActivity.widgetProcess = "create";
        CustomAdapter.createId = 0;
        App.bootCompleted();
        assertEquals("leeks and potatoes", widgetRow(host, widgets[0], R.id.content));
        assertEquals("record player", widgetRow(host, widgets[1], R.id.content));

        // Deleting the note pinned second must clear only widgets[1]'s link and leave widgets[0]
        // mapped to soup.
        App.row(main, R.id.recycler_view_main, soup - widgets[0]).findViewById(R.id.btnDeleteForNote).performClick();
        assertEquals(0, MySharedPref.getNoteIdFromWidgetId(main, widgets[1]));
        assertEquals(soup, MySharedPref.getNoteIdFromWidgetId(main, widgets[0]));
    }

    /**
     * Builds the widget's row as the host would: through the service that the widget's last
     * RemoteViews bind its list to. Robolectric's host does not bind the list itself.
     */
    private static String widgetRow(ShadowAppWidgetManager host, int widgetId, int textId) throws Exception {
        // Robolectric keeps widget state in a private map keyed by widget id, so it is read by
        // reflection.
        Object info = ((java.util.Map<?, ?>) field(host, "widgetInfos")).get(widgetId);
        Intent bound = null;
        // If the RemoteViews hold several adapter-intent actions, the last one wins.
        for (Object action : (java.util.List<?>) field(field(info, "lastRemoteViews"), "mActions")) {
            if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
                bound = (Intent) field(action, "mIntent");
            }
        }
        WidgetViewService service = Robolectric.setupService(WidgetViewService.class);
        // Only the first row is built and read.
        RemoteViews row = service.onGetViewFactory(bound).getViewAt(0);
        // Applying with a null parent inflates the RemoteViews into a real view whose text can be
        // read.
        return ((TextView) row.apply(App.context(), null).findViewById(textId)).getText().toString();
    }

    /**
     * Walks from the object's class up through its superclasses until the named field is found, so
     * inherited private fields are reached too.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // Only at the top of the chain, where the superclass is null, is the
                // NoSuchFieldException rethrown.
                if (type.getSuperclass() == null) throw e;
            }
        }
    }

    @Test
    public void exportAsPdf() throws Exception {
        App.addNote("Minutes", "We agreed on Friday", "Uncategorized");
        MainActivity main = App.start();
        ((com.daimajia.swipe.SwipeLayout) App.row(main, R.id.recycler_view_main, 0)).getSurfaceView().performClick();
        NoteDetailActivity detail = App.follow(main, NoteDetailActivity.class);
        shadowOf(detail).clickMenuItem(R.id.nav_notes_export);
        // Export finishes off the main thread, so this polls up to 400 times at 50 ms, about 20
        // seconds, for the success dialog; if it never shows, the lookups below fail.
        for (int i = 0; i < 400 && !(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textViewNamePdf) != null); i++) {
            Thread.sleep(50);
            App.idle();
        }
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        String path = ((TextView) success.findViewById(R.id.textViewNamePdf)).getText().toString();
        File pdf = new File(path);
        assertEquals(detail.getExternalFilesDir(null), pdf.getParentFile());
        // The file is named after the title, followed by a timestamp in parentheses: a four-digit
        // year, two-digit date fields and a colon-separated time.
        assertTrue(pdf.getName().matches("Minutes\\(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\)\\.pdf"));
        // Page 1 text is extracted to prove the title and body were written into the PDF.
        String text = new PdfTextExtractor(new PdfReader(path)).getTextFromPage(1);
        assertTrue(text, text.contains("Minutes") && text.contains("We agreed on Friday"));

        success.findViewById(R.id.btnShowPdf).performClick();
        // The show button starts a chooser, and the view intent travels inside its EXTRA_INTENT.
        Intent view = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.yoldassoftware.mynotess.provider", view.getData().getAuthority());
        // Opening the PDF also dismisses the success dialog.
        assertFalse(success.isShowing());
    }
}
