/*
 * Runs a password row through its whole life on activity_password, checking the database after
 * each dialog. The steps are a save refused for lack of a description, a save, an edit from a row
 * click, and a deletion that needs a second confirmation.
 */
package com.zalbeza.memo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(ctx);

    @Test
    public void passwordsAreAddedEditedAndDeletedAndAnEmptyDescriptionIsRefused() {
        activity_password screen = Ui.start(activity_password.class);
        assertEquals("[ 0 ]", Ui.text(screen, R.id.Lb_item_numero));

        // Only the user field is filled, so the empty description makes the save show toast_no_psw
        // and write nothing.
        Ui.menu(screen, R.id.menu_salva);
        Ui.fill(R.id.Tb_User, "mario");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.toast_no_psw), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.richePass());

        Ui.menu(screen, R.id.menu_salva);
        Ui.fill(R.id.Tb_Descrizione, "Banca");
        Ui.fill(R.id.Tb_User, "mario");
        Ui.fill(R.id.Tb_Password, "segreta");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // After a save the screen starts a new activity_password; the test starts it from that
        // intent to see the count label read "[ 1 ]".
        screen = Ui.start(activity_password.class, Ui.started(screen));
        assertEquals("[ 1 ]", Ui.text(screen, R.id.Lb_item_numero));

        ListView list = screen.findViewById(R.id.listView_Password);
        Shadows.shadowOf(list).performItemClick(0);
        // A row click opens the same dialog filled with the row's values; changing only the
        // password leaves the description as it was.
        assertEquals("segreta", Ui.dialogText(R.id.Tb_Password));
        Ui.fill(R.id.Tb_Password, "nuova");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("nuova", db.getAllPassword().get(0).getPasswordtext());
        assertEquals("Banca", db.getAllPassword().get(0).getNomepsw());

        screen = Ui.start(activity_password.class, Ui.started(screen));
        Shadows.shadowOf((ListView) screen.findViewById(R.id.listView_Password)).performItemClick(0);
        // The edit dialog's negative button brings up a second dialog: its negative keeps the row,
        // and its positive deletes it.
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.richePass());
        Shadows.shadowOf((ListView) screen.findViewById(R.id.listView_Password)).performItemClick(0);
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.richePass());
    }
}
