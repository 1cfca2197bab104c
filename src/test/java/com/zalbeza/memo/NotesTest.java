/*
 * Drives the note screens in Robolectric and checks the results through a DBHelper on the same
 * database. The tests cover the list's count, order and search, adding a note with a picked date,
 * editing, deleting after a confirmation, sharing, mailing, and notes made from text another app
 * sends. Rows are seeded with insertNota or typed into AddNote. Each later screen is started from
 * the intent the previous one fired. The first inserted row is read back as id 1, both by
 * getSingleNota(1) and by the position extra of 1.
 */
package com.zalbeza.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Rows written here are the ones the screens list, and rows the screens save are read back
     * here.
     */
    private final DBHelper db = new DBHelper(ctx);

    /**
     * The note list's adapter holds Notas objects; this returns the text of the one at the given
     * position.
     */
    private static String nota(ListView list, int position) {
        return ((Notas) list.getAdapter().getItem(position)).getNotamemo();
    }

    @Test
    public void notesScreenCountsListsNewestFirstAndSearchesAsYouType() {
        // The sort keys are inserted out of order, so the list can only show dentista then latte
        // di soia by sorting on them, newest first.
        db.insertNota(new Notas(0, "01/01/2030", "latte e pane", "20300101"));
        db.insertNota(new Notas(0, "05/01/2030", "dentista", "20300105"));
        db.insertNota(new Notas(0, "03/01/2030", "latte di soia", "20300103"));
        activity_note screen = Ui.start(activity_note.class);

        assertEquals("[ 3 ]", Ui.text(screen, R.id.Lb_item_numero));
        ListView list = screen.findViewById(R.id.listView_Note);
        assertEquals("dentista", nota(list, 0));
        assertEquals("latte di soia", nota(list, 1));

        // setQuery with false fires the query-text listener without submitting, as typing does;
        // "latte" keeps two notes, and the newer 20300103 one still comes first.
        SearchView search = (SearchView) Ui.optionsMenu(screen).findItem(R.id.search).getActionView();
        search.setQuery("latte", false);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("latte di soia", nota(list, 0));
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aNewNoteTakesThePickedDateAndAnEmptyOneIsRefused() {
        activity_note notes = Ui.start(activity_note.class);
        Ui.tap(notes, R.id.fab);
        AddNote screen = Ui.start(AddNote.class, Ui.started(notes));

        // Saving with an empty text shows a dialog and an error on the field, and writes nothing.
        Ui.menu(screen, R.id.menu_salva);
        assertTrue(Ui.dialog().isShowing());
        assertEquals(ctx.getString(R.string.msg_err_nota), ((EditText) screen.findViewById(R.id.Tb_Nota)).getError().toString());
        assertEquals(0, db.richeNote());
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        Ui.type(screen, R.id.Tb_Nota, "comprare il latte");
        Ui.tap(screen, R.id.Bn_CalendarData);
        ((DatePickerDialog) Ui.dialog()).updateDate(2030, 2, 7);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("07/03/2030", Ui.text(screen, R.id.Data_Nota));
        Ui.menu(screen, R.id.menu_salva);

        Notas saved = db.getAllNote().get(0);
        assertEquals("comprare il latte", saved.getNotamemo());
        assertEquals("07/03/2030", saved.getDatanota());
        assertEquals("20300307", saved.getOrdinanote());
        assertEquals(ctx.getString(R.string.msg_pop_add_nota), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRowOpensItsNoteToEditOrDeleteAfterConfirmation() {
        db.insertNota(new Notas(0, "07/03/2030", "dentista", "20300307"));
        activity_note notes = Ui.start(activity_note.class);
        // The row click fires an intent that opens AddNote on that note; it is kept so the edit
        // and the delete each run on a fresh screen.
        shadowOf((ListView) notes.findViewById(R.id.listView_Note)).performItemClick(0);
        Intent open = Ui.started(notes);

        AddNote edit = Ui.start(AddNote.class, open);
        assertEquals("dentista", Ui.text(edit, R.id.Tb_Nota));
        Ui.type(edit, R.id.Tb_Nota, "dentista alle 9");
        Ui.menu(edit, R.id.menu_salva);
        assertEquals("dentista alle 9", db.getSingleNota(1).getNotamemo());
        assertEquals(ctx.getString(R.string.msg_pop_up_nota), ShadowToast.getTextOfLatestToast());

        AddNote delete = Ui.start(AddNote.class, open);
        Ui.menu(delete, R.id.action_delete);
        // The confirmation's negative button keeps the row; only the positive deletes it and
        // closes the screen.
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.richeNote());
        Ui.menu(delete, R.id.action_delete);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.richeNote());
        assertTrue(delete.isFinishing());
    }

    @Test
    public void anEditedNoteWithALongSortKeyGetsItRebuiltFromItsDate() {
        // commit writes the preference synchronously, so it is in place before AddNote starts.
        ctx.getSharedPreferences("DATAFORMATO", 0).edit().putString("dataformat", "2").commit();
        // This key is longer than the eight digits of the other rows; saving the note unchanged
        // rebuilds it from its date, and under this setting 03/07/2030 gives 20300307.
        db.insertNota(new Notas(0, "03/07/2030", "vecchia nota", "2030-03-07 10:00"));
        AddNote edit = Ui.start(AddNote.class, new Intent(ctx, AddNote.class).putExtra("position", 1));
        Ui.menu(edit, R.id.menu_salva);
        assertEquals("20300307", db.getSingleNota(1).getOrdinanote());
    }

    @Test
    public void aNoteIsSharedAndSentByEmail() {
        db.insertNota(new Notas(0, "07/03/2030", "dentista", "20300307"));
        AddNote screen = Ui.start(AddNote.class, new Intent(ctx, AddNote.class).putExtra("position", 1));

        // Share and send both go through a chooser, so Ui.chosen unwraps the intent inside it.
        Ui.menu(screen, R.id.action_share);
        Intent share = Ui.chosen(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the date, a space, a newline, then the note.
        assertEquals("07/03/2030 \ndentista", share.getStringExtra(Intent.EXTRA_TEXT));

        Ui.menu(screen, R.id.menu_send);
        Intent mail = Ui.chosen(screen);
        assertEquals(ctx.getString(R.string.nota_del) + " 07/03/2030", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("dentista", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void textSharedByAnotherAppBecomesANote() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "da un'altra app");
        // Robolectric resolves this from the app manifest; AddNote_sharing comes first among the
        // activities that accept a plain-text ACTION_SEND.
        List<ResolveInfo> targets = ctx.getPackageManager().queryIntentActivities(send, 0);
        assertEquals(AddNote_sharing.class.getName(), targets.get(0).activityInfo.name);

        AddNote_sharing screen = Ui.start(AddNote_sharing.class, send.setClass(ctx, AddNote_sharing.class));
        assertEquals("da un'altra app", Ui.text(screen, R.id.Tb_Nota));
        Ui.menu(screen, R.id.menu_salva);
        Notas saved = db.getAllNote().get(0);
        assertEquals("da un'altra app", saved.getNotamemo());
        assertEquals(DeadlinesTest.inDays(0), saved.getOrdinanote());

        // An image share carries text too, but it is not taken: the field stays empty, saving is
        // refused, the count stays at 1 and the screen stays open.
        Intent image = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, "no")
                .setClass(ctx, AddNote_sharing.class);
        AddNote_sharing empty = Ui.start(AddNote_sharing.class, image);
        assertEquals("", Ui.text(empty, R.id.Tb_Nota));
        Ui.menu(empty, R.id.menu_salva);
        assertEquals(1, db.richeNote());
        assertFalse(empty.isFinishing());
    }
}
