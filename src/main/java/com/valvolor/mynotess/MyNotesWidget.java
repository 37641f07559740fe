package com.valvolor.mynotess;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Home-screen widget that shows one note. Its list is filled by WidgetViewService, which reads
 * the note id from the intent data.
 */
public class MyNotesWidget extends AppWidgetProvider {

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A newly placed widget takes the note the pin was asked for (createId) and stores the link;
        // every later redraw (an edit, a reboot) reads the note back from that link.
        int noteId = MySharedPref.getNoteIdFromWidgetId(context, appWidgetId);
        if (MyNotesWidgetActivity.widgetProcess.compareTo("create") == 0 && noteId == 0) {
            noteId = CustomAdapter.createId;
            MySharedPref.saveNoteWidget(context, noteId, appWidgetId);
        }

        Intent intent = new Intent(context, WidgetViewService.class);
        intent.setData(Uri.fromParts("content", String.valueOf(noteId), null));
        intent.putExtra("widgetId", appWidgetId);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_notes_widget);
        views.setRemoteAdapter(R.id.widgetList, intent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widgetList);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * The host passes removed widget ids; the app passes the id of a deleted note, after setting
     * CustomAdapter.deleteId to it. Either way just that one link goes, in both directions.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            if (id == CustomAdapter.deleteId) {
                MySharedPref.removeNoteIdWithWidgetId(context, MySharedPref.getNoteWidget(context, id));
                MySharedPref.removeNoteWidget(context, id);
                CustomAdapter.deleteId = 0;
            } else {
                MySharedPref.removeNoteWidget(context, MySharedPref.getNoteIdFromWidgetId(context, id));
                MySharedPref.removeNoteIdWithWidgetId(context, id);
            }
        }
    }
}
