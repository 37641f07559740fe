/*
 * On a broadcast, asks AppWidgetManager for every placed instance of MyNotesWidget and redraws
 * each one through MyNotesWidget.updateAppWidget. With no widgets placed, the id array is empty
 * and nothing runs.
 */
package com.valvolor.mynotess;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class RebootReceiverWidget extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyNotesWidget.class));

        for (int i = 0; i < appWidgetIds.length; i++) {
            int apWidgetId = appWidgetIds[i];
            MyNotesWidget.updateAppWidget(context, appWidgetManager, apWidgetId);
        }


    }
}
