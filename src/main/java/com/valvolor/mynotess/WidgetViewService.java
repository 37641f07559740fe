/*
 * Hands the widget host a new WidgetListProvider for each request, built from the application
 * context and that request's intent.
 */
package com.valvolor.mynotess;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetViewService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetListProvider(getApplicationContext(),intent);
    }
}
