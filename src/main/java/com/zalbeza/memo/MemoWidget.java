package com.zalbeza.memo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Home-screen widget: its list takes the rows from WidgetService (WidgetProvider), and a tap on a
 * row opens ScadenzeActivity with the deadline id that the row's fill-in intent adds.
 */
public class MemoWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent service = new Intent(context, WidgetService.class);
            service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // the data keeps one intent per widget, so each widget gets its own factory
            service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_memo);
            views.setRemoteAdapter(R.id.widget_list, service);
            Intent apri = new Intent(context, ScadenzeActivity.class);
            views.setPendingIntentTemplate(R.id.widget_list,
                    PendingIntent.getActivity(context, 0, apri, PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
