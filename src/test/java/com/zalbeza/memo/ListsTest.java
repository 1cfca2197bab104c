/*
 * Robolectric tests of the lists screen and its checklist screen. They cover adding, renaming and
 * deleting lists; adding, ticking and deleting items; and the share and memo actions. Each test
 * creates its data through DBHelper, drives the menus and dialogs, then checks the labels, the
 * rendered rows and the counts in the database. Items are created with DeadlinesTest.check, which
 * always writes them to list 1.
 */
package com.zalbeza.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(ctx);

    private static void clickRow(android.app.Activity screen, int list, int position) {
        shadowOf((ListView) screen.findViewById(list)).performItemClick(position);
        Ui.idle();
    }

    private void spesa() {
        Lista lista = new Lista();
        lista.setNomelista("SPESA");
        // This is the first list inserted, so it is expected to get id 1, the IDLISTA that every
        // checklist here opens.
        db.insertLista(lista);
    }

    private activity_check checklist() {
        return Ui.start(activity_check.class, new Intent(ctx, activity_check.class).putExtra("IDLISTA", 1));
    }

    @Test
    public void listsAreAddedUpperCasedCountTheirUntickedItemsAndOpenTheirChecklist() {
        activity_lista screen = Ui.start(activity_lista.class);
        // With no lists, the heading shows the no-list text.
        assertEquals(ctx.getString(R.string.lista_no_list), Ui.text(screen, R.id.Lb_ElencoLista));
        Ui.menu(screen, R.id.menu_aggiungi);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // An empty name is refused with a toast and nothing is inserted.
        assertEquals(ctx.getString(R.string.toast_no_psw), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.richeListe());

        Ui.menu(screen, R.id.menu_aggiungi);
        Ui.fill(R.id.Tb_Descrizione, "spesa");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // The typed name is stored upper-cased.
        assertEquals("SPESA", db.getAllLista().get(0).getNomelista());
        db.insertCheck(DeadlinesTest.check(1, "latte", 0));
        // This adds one unticked and one ticked item.
        db.insertCheck(DeadlinesTest.check(2, "pane", 1));

        screen = Ui.start(activity_lista.class, Ui.started(screen));
        // The screen shows one list, and its row shows 1: of its two items, only the unticked one
        // is counted.
        assertEquals("[ 1 ]", Ui.text(screen, R.id.Lb_item_numero));
        assertEquals(ctx.getString(R.string.lista_elenco), Ui.text(screen, R.id.Lb_ElencoLista));
        ListView list = screen.findViewById(R.id.listView_Lista);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("SPESA", ((TextView) row.findViewById(R.id.Lb_Lista)).getText().toString());
        assertEquals("[ 1 ]", ((TextView) row.findViewById(R.id.Lb_item)).getText().toString());

        clickRow(screen, R.id.listView_Lista, 0);
        Intent open = Ui.started(screen);
        assertEquals(activity_check.class.getName(), open.getComponent().getClassName());
        // Outside edit mode, a row opens its checklist with the list id.
        assertEquals(1, open.getIntExtra("IDLISTA", 0));

        // the name field takes text; an empty name refused leaves the rows opening their checklist
        Ui.menu(screen, R.id.menu_aggiungi);
        // The mask keeps only the class bits, so flags such as capitalisation do not affect the
        // check.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) Ui.dialog().findViewById(R.id.Tb_Descrizione)).getInputType() & InputType.TYPE_MASK_CLASS);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        clickRow(screen, R.id.listView_Lista, 0);
        // Refusing an empty name does not switch the rows into edit mode.
        assertEquals(activity_check.class.getName(), Ui.started(screen).getComponent().getClassName());
    }

    @Test
    public void inEditModeAListIsRenamedAndIsDeletedOnlyWithoutUntickedItems() {
        spesa();
        db.insertCheck(DeadlinesTest.check(1, "latte", 0));
        activity_lista screen = Ui.start(activity_lista.class);
        Ui.menu(screen, R.id.menu_modifica);
        // Confirming the edit-mode prompt makes a row click open the rename dialog.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        clickRow(screen, R.id.listView_Lista, 0);
        // The rename dialog is filled with the current name.
        assertEquals("SPESA", Ui.dialogText(R.id.Tb_Descrizione));
        Ui.fill(R.id.Tb_Descrizione, "spesa sabato");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // Renamed names are upper-cased as well.
        assertEquals("SPESA SABATO", db.getListaNome(1));

        screen = Ui.start(activity_lista.class, Ui.started(screen));
        Ui.menu(screen, R.id.menu_modifica);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        clickRow(screen, R.id.listView_Lista, 0);
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        // Negative and then positive asks for the list to be deleted.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.lista_voci), Ui.dialogText(android.R.id.message));
        // A list that still has an unticked item is kept, and the message says why.
        assertEquals(1, db.richeListe());

        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // Once its only item is ticked, the same steps delete the list.
        db.updateCheck(ticked(db.getAllCheck(1).get(0)));
        Ui.menu(screen, R.id.menu_modifica);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        clickRow(screen, R.id.listView_Lista, 0);
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.richeListe());
    }

    private static Check ticked(Check check) {
        check.setItemcheck(1);
        return check;
    }

    @Test
    public void checklistItemsAreAddedInOrderTickedAndStruckThroughThenDeleted() {
        spesa();
        activity_check screen = checklist();
        assertEquals(ctx.getString(R.string.lista) + " SPESA", Ui.text(screen, R.id.Lb_NomeLista));

        Ui.menu(screen, R.id.menu_aggiungi);
        // The first item of an empty list is offered order 1.
        assertEquals("1", Ui.dialogText(R.id.Tb_Ordine));
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // An empty item text is refused with an alert dialog, not a toast, and nothing is stored.
        assertEquals(ctx.getString(R.string.toast_no_psw), Ui.dialogText(android.R.id.message));
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getAllCheck(1).size());

        Ui.menu(screen, R.id.menu_aggiungi);
        Ui.fill(R.id.Tb_Voce, "latte");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        screen = Ui.start(activity_check.class, Ui.started(screen));
        Ui.menu(screen, R.id.menu_aggiungi);
        // The next offered order follows the one already used.
        assertEquals("2", Ui.dialogText(R.id.Tb_Ordine));
        Ui.fill(R.id.Tb_Voce, "pane");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        screen = Ui.start(activity_check.class, Ui.started(screen));
        // Both items are still unticked.
        assertEquals("[ 2 ]", Ui.text(screen, R.id.Lb_item_numero));

        clickRow(screen, R.id.listView_Check, 0);
        assertEquals("latte", Ui.dialogText(R.id.Tb_Voce));
        ((CheckBox) Ui.dialog().findViewById(R.id.ListaCheck)).setChecked(true);
        // Ticking latte through the dialog's check box lowers the count to one.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        screen = Ui.start(activity_check.class, Ui.started(screen));
        assertEquals("[ 1 ]", Ui.text(screen, R.id.Lb_item_numero));
        ListView list = screen.findViewById(R.id.listView_Check);
        View done = list.getAdapter().getView(0, null, list);
        View todo = list.getAdapter().getView(1, null, list);
        TextView doneText = done.findViewById(R.id.Lb_Voce);
        // Ticked rows are struck through and show the filled box, while unticked rows are plain
        // with the empty box; latte stays first, so ticking does not reorder the rows.
        assertNotEquals(0, doneText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(0, ((TextView) todo.findViewById(R.id.Lb_Voce)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(R.drawable.ic_check_box_black_24dp, shadowOf(((ImageView) done.findViewById(R.id.check)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_check_box_vuoto, shadowOf(((ImageView) todo.findViewById(R.id.check)).getDrawable()).getCreatedFromResId());

        clickRow(screen, R.id.listView_Check, 1);
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        // On an item row, negative then positive deletes it: pane, at position 1, goes and latte
        // stays.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        List<Check> left = db.getAllCheck(1);
        assertEquals(1, left.size());
        assertEquals("latte", left.get(0).getItemlista());
    }

    @Test
    public void deletingTickedItemsKeepsTheOthersAndDeletingAllEmptiesTheList() {
        spesa();
        db.insertCheck(DeadlinesTest.check(1, "latte", 1));
        db.insertCheck(DeadlinesTest.check(2, "pane", 0));
        activity_check screen = checklist();
        Ui.menu(screen, R.id.menu_delete);
        // Confirming the delete prompt removes only the ticked items.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, db.getAllCheck(1).size());
        assertEquals("pane", db.getAllCheck(1).get(0).getItemlista());

        screen = Ui.start(activity_check.class, Ui.started(screen));
        Ui.menu(screen, R.id.menu_delete);
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        // Negative twice cancels without deleting anything.
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getAllCheck(1).size());
        Ui.menu(screen, R.id.menu_delete);
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        // Negative then positive deletes every item, ticked or not, but the list itself remains.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getAllCheck(1).size());
        assertEquals(1, db.richeListe());
    }

    @Test
    public void aNewItemFollowsTheHighestOrderAndAFullyTickedListCanBeCleared() {
        spesa();
        db.insertCheck(DeadlinesTest.check(1, "latte", 0));
        db.insertCheck(DeadlinesTest.check(2, "pane", 1));
        Ui.menu(checklist(), R.id.menu_aggiungi);
        // The offered order is the highest existing order, 2, plus one.
        assertEquals("3", Ui.dialogText(R.id.Tb_Ordine));

        db.updateCheck(ticked(db.getAllCheck(1).get(0)));
        activity_check screen = checklist();
        // With every item ticked, the count is 0.
        assertEquals("[ 0 ]", Ui.text(screen, R.id.Lb_item_numero));
        Ui.menu(screen, R.id.menu_delete);
        // In that state the delete prompt shows a different message, and confirming clears the
        // items.
        assertEquals(ctx.getString(R.string.check_verificate), Ui.dialogText(android.R.id.message));
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getAllCheck(1).size());
    }

    @Test
    public void theUntickedItemsAreSharedAndAnEmptyListAlerts() {
        spesa();
        activity_check empty = checklist();
        // On a list without items, each of the three actions only shows the empty-list alert.
        for (int item : new int[] {R.id.menu_share, R.id.menu_delete, R.id.menu_addMemo}) {
            Ui.menu(empty, item);
            assertEquals(ctx.getString(R.string.msg_lista_vuota), Ui.dialogText(android.R.id.message));
            Ui.press(DialogInterface.BUTTON_POSITIVE);
        }
        // None of them started another screen.
        assertTrue(Ui.started(empty) == null);

        db.insertCheck(DeadlinesTest.check(1, "latte", 0));
        db.insertCheck(DeadlinesTest.check(2, "pane", 1));
        activity_check screen = checklist();
        Ui.menu(screen, R.id.menu_share);
        // The shared text is the title, a dashed line, then each unticked item as order, " - ",
        // text and a newline; the ticked pane is left out.
        assertEquals("LISTA: SPESA\n---------------------\n1 - latte\n", Ui.chosen(screen).getStringExtra(Intent.EXTRA_TEXT));
    }
}
