/*
 * Checks the memo home-screen widget from end to end under Robolectric. Two deadlines are saved,
 * and the provider's last RemoteViews are applied in a host to find the list and the service
 * intent it binds. That intent feeds WidgetService's factory, whose rows are checked before and
 * after a third deadline is saved. The list's click template, filled with a row's intent, must
 * open ScadenzeActivity on that row's deadline.
 */
package com.zalbeza.memo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final TimeZone local = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(local);
    }

    @Test
    public void theWidgetListsTheDeadlinesAndARowOpensItsDeadline() {
        // Changes the JVM default time zone, which is why restoreTimeZone must run after each
        // test.
        DeadlinesTest.summerTimeFromTomorrow();
        DBHelper db = new DBHelper(ctx);
        db.insertContact(new Contact(0, "Bollo", "auto", ctx.getString(R.string.msg_no_avviso), "0", "il 2", DeadlinesTest.inDays(2)));
        db.insertContact(new Contact(0, "Tasse", "una memo di più di venti caratteri", "04/01/2030 09:30", "1", "il 9", DeadlinesTest.inDays(9)));

        // the launcher: onUpdate, then its RemoteViews applied in a widget host
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        int widgetId = shadowOf(manager).createWidget(MemoWidget.class, R.layout.widget_memo);
        // Robolectric's shadow keeps each widget's state in this private map, keyed by widget id;
        // lastRemoteViews holds what the provider's onUpdate last pushed.
        Map<Integer, Object> widgets = ReflectionHelpers.getField(shadowOf(manager), "widgetInfos");
        RemoteViews views = ReflectionHelpers.getField(widgets.get(widgetId), "lastRemoteViews");
        AppWidgetHostView host = new AppWidgetHostView(ctx);
        host.setAppWidget(widgetId, new AppWidgetProviderInfo());
        ListView list = views.apply(ctx, host).findViewById(R.id.widget_list);
        // Internal adapter that setRemoteAdapter installs; its intent is the one the launcher
        // would bind to the service.
        RemoteViewsAdapter adapter = ReflectionHelpers.getField(list, "mRemoteAdapter");
        Intent bound = adapter.getRemoteViewsServiceIntent();
        assertEquals(WidgetService.class.getName(), bound.getComponent().getClassName());
        // The -1 default makes a missing widget id fail the check.
        assertEquals(widgetId, bound.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // the service's factory gives the rows
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class).onGetViewFactory(bound);
        // onCreate runs before getCount so the factory has loaded the saved deadlines.
        rows.onCreate();
        assertEquals(2, rows.getCount());
        View first = rows.getViewAt(0).apply(ctx, new FrameLayout(ctx));
        RemoteViews secondRow = rows.getViewAt(1);
        // as RemoteViewsAdapter marks the rows it shows
        ReflectionHelpers.callInstanceMethod(secondRow, "addFlags", ReflectionHelpers.ClassParameter.from(int.class,
                ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
        // Without the collection-child flag, the row's fill-in intent is not stored as the view
        // tag that is read back when the row is tapped.
        View second = secondRow.apply(ctx, new FrameLayout(ctx));
        assertEquals("BOLLO", ((TextView) first.findViewById(R.id.heading)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.Lb_ggConta)).getText().toString());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.img_alarm).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_alarm).getVisibility());
        // The memo is cut to 20 characters, "una memo di più di v", then "..." is appended.
        assertEquals("una memo di più di v...", ((TextView) second.findViewById(R.id.content)).getText().toString());

        // a saved deadline reaches the list through onDataSetChanged
        db.insertContact(new Contact(0, "Affitto", "casa", ctx.getString(R.string.msg_no_avviso), "0", "oggi", DeadlinesTest.inDays(0)));
        // onDataSetChanged reloads from the database, so the count rises from 2 to 3.
        rows.onDataSetChanged();
        assertEquals(3, rows.getCount());

        // tapping a row: the list's template with the row's fill-in intent
        PendingIntent template = (PendingIntent) list.getTag();
        Intent fillIn = ReflectionHelpers.getField(second.findViewById(R.id.Layout_widget).getTag(com.android.internal.R.id.fillInIntent), "mFillIntent");
        Intent open = shadowOf(template).getSavedIntent();
        // Merges the second row's extras into the template's intent, the same way a tap would.
        open.fillIn(fillIn, 0);
        ScadenzeActivity screen = Ui.start(ScadenzeActivity.class, open);
        // The opened screen shows Tasse, so the fill-in intent identifies the row's own record.
        assertEquals("Tasse", Ui.text(screen, R.id.Tb_Titolo));
        assertEquals("04/01/2030 09:30", Ui.text(screen, R.id.Lb_Allarme));
    }
}
