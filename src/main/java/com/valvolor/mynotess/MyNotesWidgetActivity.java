package com.valvolor.mynotess;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The configuration screen for the {@link MyNotesWidget MyNotesWidget} AppWidget.
 */
public class MyNotesWidgetActivity extends Activity {

    Context context = MyNotesWidgetActivity.this;
    public static String widgetProcess = "create";
    MySharedPref mySharedPref;
    /**
     * Starts invalid so an intent without EXTRA_APPWIDGET_ID reaches the bail-out below.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        mySharedPref = new MySharedPref();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // A separate "widgetId" extra, when valid, refreshes that widget and returns it as the
            // result. finish() does not return, so execution continues below.
            int widgetId = extras.getInt("widgetId",AppWidgetManager.INVALID_APPWIDGET_ID);
            if(widgetId !=  AppWidgetManager.INVALID_APPWIDGET_ID){
                // It is the responsibility of the configuration activity to update the app widget
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                MyNotesWidget.updateAppWidget(context, appWidgetManager, widgetId);

                // Make sure we pass back the original appWidgetId
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // It is the responsibility of the configuration activity to update the app widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        MyNotesWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();

    }
}
