/*
 * Robolectric tests of the deadline flow: the main list, the editor, the alarm, the reminder
 * notification, and the paths from a note or a checklist into a new deadline. Each test fills the
 * database through DBHelper on the application context and drives the screens. It then checks the
 * stored rows, the alarms recorded by the AlarmManager shadow, the toasts and the posted
 * notifications. One test replaces the default time zone, and the @After hook puts it back.
 */
package com.zalbeza.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeadlinesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(ctx);
    private final AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    /**
     * This is the default zone captured before any test changes it.
     */
    private final TimeZone local = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        // TimeZone.setDefault affects the whole JVM, so leaving the test zone in place would shift
        // dates in the tests that follow.
        TimeZone.setDefault(local);
    }

    /** A default time zone whose summer time starts tomorrow and lasts 20 days. */
    static void summerTimeFromTomorrow() {
        // Tomorrow is taken in UTC, which agrees with the raw offset 0 of the zone built below.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.add(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH), dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        day.add(Calendar.DAY_OF_MONTH, 20);
        // The zone has raw offset 0. Day-of-week 0 makes each rule an exact day of the month, and
        // both start and end fall at 2:00 wall time with the default one-hour saving. The start
        // day therefore has only 23 hours, so from today two days ahead is 47 hours and four days
        // ahead is 95 hours.
        TimeZone.setDefault(new SimpleTimeZone(0, "Summer", month, dayOfMonth, 0, 7200000,
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 7200000));
    }

    static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // This is the same yyyyMMdd key that ScadenzeActivity stores, computed in whatever the
        // default zone is at the time of the call; inDays(-1) gives yesterday.
        return new SimpleDateFormat("yyyyMMdd", Locale.UK).format(c.getTime());
    }

    private void addDeadline(String titolo, String memo, int days) {
        // The arguments are in the order ScadenzeActivity uses: id 0, title, memo, the no-alarm
        // label, millisec "0", the shown date and the sort key. The "il N" date is a marker that
        // the reminder test reads back.
        db.insertContact(new Contact(0, titolo, memo, ctx.getString(R.string.msg_no_avviso), "0", "il " + days, inDays(days)));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int light(View row) {
        // This returns the drawable resource the row's light was created from, so its colour is
        // compared by resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.Img_Position)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainScreenListsDeadlinesByDateAndOpensTheOtherScreens() {
        // The zone is switched before the rows are inserted so their keys are computed in it too.
        summerTimeFromTomorrow();
        // The rows are inserted out of date order to show that the list sorts them by key: -1, 2,
        // 4.
        addDeadline("Tasse", "una memo che supera i trentacinque caratteri", 4);
        addDeadline("Bollo", "auto", 2);
        addDeadline("Affitto", "casa", -1);
        MainActivity main = Ui.start(MainActivity.class);

        // The count covers all three rows, including the overdue one.
        assertEquals("[ 3 ]", Ui.text(main, R.id.Lb_item_numero));
        ListView list = main.findViewById(R.id.listView_Scadenze);
        View late = list.getAdapter().getView(0, null, list);
        View soon = list.getAdapter().getView(1, null, list);
        View later = list.getAdapter().getView(2, null, list);
        assertEquals("Affitto", text(late, R.id.LbTitolo));
        // Overdue gives a negative day count and the red light; 2 days gives yellow and 4 gives
        // green, even though these are 47 and 95 hours away across the summer-time start.
        assertEquals("-1", text(late, R.id.conta_GG));
        assertEquals(R.drawable.semaf_rosso, light(late));
        assertEquals("Bollo", text(soon, R.id.LbTitolo));
        assertEquals("2", text(soon, R.id.conta_GG));
        assertEquals(R.drawable.semaf_giallo, light(soon));
        // Memos longer than 35 characters are cut to their first 35, which here ends with the
        // space after "trentacinque", and then "..." is appended.
        assertEquals("una memo che supera i trentacinque ...", text(later, R.id.LbMemo));
        assertEquals("4", text(later, R.id.conta_GG));
        assertEquals(R.drawable.semaf_verde, light(later));

        Ui.tap(main, R.id.fab);
        Intent add = Ui.started(main);
        assertEquals(ScadenzeActivity.class.getName(), add.getComponent().getClassName());
        // The button sends no extras, which is why the editor starts a new deadline.
        assertNull(add.getExtras());
        Ui.menu(main, R.id.menu_note);
        assertEquals(activity_note.class.getName(), Ui.started(main).getComponent().getClassName());
        Ui.menu(main, R.id.menu_calendario);
        assertEquals(activity_calendar.class.getName(), Ui.started(main).getComponent().getClassName());
        // Calendar is one of the entries that finish the main screen.
        assertTrue(main.isFinishing());

        activity_calendar calendar = Ui.start(activity_calendar.class);
        calendar.onBackPressed();
        // Back from the calendar starts a new MainActivity, since the old one was finished.
        assertEquals(MainActivity.class.getName(), Ui.started(calendar).getComponent().getClassName());
    }

    @Test
    public void savingADeadlineWithAnAlarmStoresItAndSchedulesTheReminder() {
        // The 30-minute choice must map to AlarmManager.INTERVAL_HALF_HOUR below.
        ctx.getSharedPreferences("SUONOSEL", 0).edit().putString("ripeti", "Repeat alarm after 30 min").commit();
        ScadenzeActivity screen = Ui.start(ScadenzeActivity.class);
        Ui.type(screen, R.id.Tb_Titolo, "Bollo");
        Ui.type(screen, R.id.Tb_Memo, "auto");
        Ui.tap(screen, R.id.Bn_CalendarData);
        ((DatePickerDialog) Ui.dialog()).updateDate(2030, 0, 5);
        // Month 0 is January, so confirming sets 5 January 2030 as the due date.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Ui.tap(screen, R.id.Bn_Allarme);
        ((DatePickerDialog) Ui.dialog()).updateDate(2030, 0, 4);
        // Confirming the alarm date opens the time picker.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        ((TimePickerDialog) Ui.dialog()).updateTime(9, 30);
        // The alarm is set for 9:30 on 4 January 2030, the day before the due date.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Ui.menu(screen, R.id.menu_salva);

        assertTrue(screen.isFinishing());
        Contact saved = db.getAllContacts().get(0);
        // No format preference is set in this test, so the day-first pattern applies.
        assertEquals("05/01/2030", saved.getDatamemo());
        assertEquals("20300105", saved.getDataordina());
        assertEquals("04/01/2030 09:30", saved.getDatascad());
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(Long.parseLong(saved.getmillisec()));
        assertEquals(9, alarmTime.get(Calendar.HOUR_OF_DAY));
        // The stored millisecond value decodes back to the picked day and hour in the default
        // zone.
        assertEquals(4, alarmTime.get(Calendar.DAY_OF_MONTH));

        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time is the stored value, and the repeat interval is the 30-minute choice.
        assertEquals(alarmTime.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.getIntervalMs());
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Notification_recever.class.getName(), reminder.getComponent().getClassName());
        // The idExp extra is the new row's id, which is also the alarm's request code.
        assertEquals(saved.getId(), reminder.getIntExtra("idExp", -1));
        assertEquals("Bollo", reminder.getStringExtra("myTitolo"));
        assertEquals("auto", reminder.getStringExtra("myMemo"));
        assertEquals("05/01/2030", reminder.getStringExtra("dataMemo"));
    }

    @Test
    public void deadlineRulesEmptyTitleNoAlarmDateFormatMissingRecord() {
        // Format "3" makes the shown date year-first.
        ctx.getSharedPreferences("DATAFORMATO", 0).edit().putString("dataformat", "3").commit();
        ScadenzeActivity screen = Ui.start(ScadenzeActivity.class);
        Ui.menu(screen, R.id.menu_salva);
        // Saving with an empty title only shows a warning: no row is written and the screen stays
        // open.
        assertEquals(ctx.getString(R.string.msg_err_titolo), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, db.richeScadenze());

        Ui.type(screen, R.id.Tb_Titolo, "Senza avviso");
        Ui.menu(screen, R.id.menu_salva);
        Contact saved = db.getAllContacts().get(0);
        assertEquals(ctx.getString(R.string.msg_no_avviso), saved.getDatascad());
        // A deadline saved without picking a date is stored for today, with the no-alarm label.
        assertEquals(inDays(0), saved.getDataordina());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.UK).format(Calendar.getInstance().getTime()), saved.getDatamemo());
        // millisec is 0, so the save only cancels an alarm and nothing is scheduled.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // a deadline that is gone opens an empty editor instead of crashing
        ScadenzeActivity gone = Ui.start(ScadenzeActivity.class,
                new Intent(ctx, ScadenzeActivity.class).putExtra("status", 5).putExtra("idExp", 99));
        // Id 99 is not in the table, so the title stays blank and delete is hidden, just as for a
        // new deadline.
        assertEquals("", Ui.text(gone, R.id.Tb_Titolo));
        assertFalse(Ui.optionsMenu(gone).findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void aRowOpensItsDeadlineToEditAndDeleteWhichCancelsTheAlarm() {
        addDeadline("Bollo", "auto", 2);
        int id = db.ultimoIdScadenze();
        // This matches pendingAllarme's intent in component and request code but has no extras, so
        // the editor's cancel has to match it anyway.
        PendingIntent pending = PendingIntent.getBroadcast(ctx, id, new Intent(ctx, Notification_recever.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, 1000, 60000, pending);
        MainActivity main = Ui.start(MainActivity.class);
        ListView list = main.findViewById(R.id.listView_Scadenze);
        // The click on the only row produces the status 5 intent, which is reused for both editor
        // screens below.
        shadowOf(list).performItemClick(0);
        Intent open = Ui.started(main);

        ScadenzeActivity edit = Ui.start(ScadenzeActivity.class, open);
        assertEquals("Bollo", Ui.text(edit, R.id.Tb_Titolo));
        Ui.type(edit, R.id.Tb_Titolo, "Bollo auto");
        Ui.menu(edit, R.id.menu_salva);
        // The edit keeps the same row id and due key, because the editor reuses the stored date.
        assertEquals("Bollo auto", db.getSingleScad(id).getTitolo());
        assertEquals(inDays(2), db.getSingleScad(id).getDataordina());
        // The stored millisec is "0", so saving the edit cancels the alarm registered by hand.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // The alarm is registered again so the delete path can be seen cancelling it too.
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, 1000, 60000, pending);
        ScadenzeActivity delete = Ui.start(ScadenzeActivity.class, open);
        Ui.menu(delete, R.id.action_delete);
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        // Negative in the confirmation leaves the row in place.
        assertEquals(1, db.richeScadenze());
        Ui.menu(delete, R.id.action_delete);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(db.getSingleScad(id));
        // Positive deletes the row, cancels the alarm and closes the editor.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(delete.isFinishing());
    }

    @Test
    public void theReminderPlaysItsSoundAndItsTapOpensTheDeadline() {
        addDeadline("Bollo", "auto", 2);
        int id = db.ultimoIdScadenze();
        ctx.getSharedPreferences("SUONOSEL", 0).edit().putString("suonosel", "Sound #2").commit();
        // The media info is registered for the notifica_2 resource URI that the "Sound #2" choice
        // is expected to play; ShadowMediaPlayer needs this before that source can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/" + R.raw.notifica_2),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // These are the extras pendingAllarme puts on the reminder.
        new Notification_recever().onReceive(ctx, new Intent(ctx, Notification_recever.class)
                .putExtra("idExp", id).putExtra("myTitolo", "Bollo").putExtra("myMemo", "auto").putExtra("dataMemo", "il 2"));

        // The notification is posted under the deadline id.
        Notification notification = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals("Bollo", shadowOf(notification).getContentTitle());
        // The big text is the dataMemo extra, a newline, then the memo.
        assertEquals("il 2\nauto", shadowOf(notification).getBigText());
        // The notification's tap intent, given to the editor, loads the stored row, as the title
        // and memo read from the database show.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ScadenzeActivity screen = Ui.start(ScadenzeActivity.class, tap);
        assertEquals("Bollo", Ui.text(screen, R.id.Tb_Titolo));
        assertEquals("auto", Ui.text(screen, R.id.Tb_Memo));
    }

    @Test
    public void aNoteOrAChecklistOpensANewDeadlineFilledWithItsText() {
        // This is the only note, and AddNote opened at position 1 passes its text on.
        db.insertNota(new Notas(0, "01/01/2030", "pagare il bollo", "20300101"));
        AddNote note = Ui.start(AddNote.class, new Intent(ctx, AddNote.class).putExtra("position", 1));
        Ui.menu(note, R.id.menu_addMemo);
        ScadenzeActivity fromNote = Ui.start(ScadenzeActivity.class, Ui.started(note));
        // A note sends only its text, so the title stays empty.
        assertEquals("", Ui.text(fromNote, R.id.Tb_Titolo));
        assertEquals("pagare il bollo", Ui.text(fromNote, R.id.Tb_Memo));

        Lista spesa = new Lista();
        spesa.setNomelista("SPESA");
        db.insertLista(spesa);
        // latte is unticked (0) and pane is ticked (1); only unticked items reach the memo.
        db.insertCheck(check(1, "latte", 0));
        db.insertCheck(check(2, "pane", 1));
        activity_check checklist = Ui.start(activity_check.class, new Intent(ctx, activity_check.class).putExtra("IDLISTA", 1));
        Ui.menu(checklist, R.id.menu_addMemo);
        ScadenzeActivity fromList = Ui.start(ScadenzeActivity.class, Ui.started(checklist));
        // The title is "LISTA: " followed by the list name, and each unticked item becomes its
        // order, " - ", its text and a newline.
        assertEquals("LISTA: SPESA", Ui.text(fromList, R.id.Tb_Titolo));
        assertEquals("1 - latte\n", Ui.text(fromList, R.id.Tb_Memo));
        Ui.menu(fromList, R.id.menu_salva);
        List<Contact> saved = db.getAllContacts();
        // Saving keeps the checklist text as the memo.
        assertEquals("1 - latte\n", saved.get(0).getMemo());
    }

    static Check check(int ordine, String voce, int fatto) {
        // Every item goes to list 1, the id the tests expect the first inserted list to have.
        Check check = new Check();
        check.setIdlista(1);
        check.setPrioritynumber(ordine);
        check.setItemlista(voce);
        check.setItemcheck(fatto);
        return check;
    }
}
