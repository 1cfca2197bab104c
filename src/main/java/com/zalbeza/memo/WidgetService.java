package com.zalbeza.memo;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        @SuppressWarnings("unused")
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);


        // A new factory per request. The factory reads the widget id from the same intent itself.
        return (new WidgetProvider(this.getApplicationContext(),
                intent));
    }

}
