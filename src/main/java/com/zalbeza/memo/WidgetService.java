/*
 * Gives each widget list request a new WidgetProvider, built from the application context and the
 * request's intent.
 */
package com.zalbeza.memo;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new WidgetProvider(this.getApplicationContext(),
                intent));
    }

}
