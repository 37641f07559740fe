/*
 * Supplies the single row of a note widget's list. Each getViewAt reads the note's title, body,
 * date, category and color from DataSource and fills list_row, choosing white or black text with a
 * darkness cutoff of 0.2. The note id comes from the intent data. The widget id comes from an
 * extra and is read only when MyNotesWidgetActivity.widgetProcess is not "create". The lifecycle
 * callbacks are empty because nothing is cached between calls.
 */
package com.valvolor.mynotess;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

public class WidgetListProvider implements RemoteViewsService.RemoteViewsFactory {

    private int appWidgetId;

    private Context context;
    private int noteId;

    private AppWidgetManager appWidgetManager;
    /**
     * getCount returns this, so the list always has exactly one row.
     */
    private int size = 1;
    private int widgetId;
    private MySharedPref mySharedPref;


    public WidgetListProvider(Context context, Intent intent) {
        appWidgetManager = AppWidgetManager.getInstance(context);
        this.context = context;
        // The data URI's scheme-specific part holds the note id as digits. A part of "42" gives
        // noteId 42, and non-numeric text throws NumberFormatException.
        noteId = Integer.valueOf(intent.getData().getSchemeSpecificPart());
        // While a widget is being created, no widgetId is read and it stays 0.
        if (MyNotesWidgetActivity.widgetProcess.compareTo("create") != 0)
            widgetId = intent.getIntExtra("widgetId", 0);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public RemoteViews getViewAt(int position) {


        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.list_row);

        // The database is opened and closed on every call, so the row shows the values stored at
        // that moment.
        DataSource db = new DataSource(context);
        db.open();
        String title = db.getTitle(noteId);
        String note = db.getNote(noteId);
        String date = db.getNoteDate(noteId);
        String category = db.getCategory(noteId);
        int color = db.getColor(noteId);
        db.close();
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.content, note);
        remoteViews.setTextViewText(R.id.date, date);
        remoteViews.setTextViewText(R.id.category, category);

        if (isColorDark(color)) {
            remoteViews.setInt(R.id.title, "setTextColor", Color.WHITE);
            remoteViews.setInt(R.id.content, "setTextColor", Color.WHITE);
            remoteViews.setInt(R.id.date, "setTextColor", Color.WHITE);
            remoteViews.setInt(R.id.category, "setTextColor", Color.WHITE);

        } else {
            remoteViews.setInt(R.id.title, "setTextColor", Color.BLACK);
            remoteViews.setInt(R.id.content, "setTextColor", Color.BLACK);
            remoteViews.setInt(R.id.date, "setTextColor", Color.BLACK);
            remoteViews.setInt(R.id.category, "setTextColor", Color.BLACK);
        }

        // Outside creation, tells the widget host that this widget's collection has changed.
        if (MyNotesWidgetActivity.widgetProcess.compareTo("create") != 0) {
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.content);
        }
        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, reported as stable through hasStableIds since there is only one
        // row.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Darkness is computed as in the adapter but cut at 0.2, so more colors count as dark here.
     * Gray (200,200,200) gives 0.216, which means white text on the widget but black text on the
     * adapter's cards.
     */
    private boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // The same 0.2 cutoff as the note cards: gray (200,200,200) gives darkness 0.216 and white
        // text in both.
        if (darkness < 0.2) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }
}
