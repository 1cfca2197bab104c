/*
 * Helpers that drive screens as a person would and then drain the main looper, so each test step
 * sees the effects of the one before. start builds an activity through setup and idles; tap, menu,
 * popupItem and press click and then idle, while type and fill only set text. The dialog helpers
 * work on the latest dialog ShadowDialog recorded, and started and chosen read the intents an
 * activity fired.
 */
package com.zalbeza.memo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** What a person does on the screens: taps, dialog buttons, menu items. */
final class Ui {

    static void idle() {
        // Runs tasks posted to the main looper, such as listeners and dialog shows, before the
        // test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        // A null intent lets Robolectric use a default intent for the class.
        return start(screen, null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text without idling; the next tap, menu or press runs whatever that change posts.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** The options menu as the screen builds it (AppCompat builds its own, out of the shadow's sight). */
    static Menu optionsMenu(Activity activity) {
        // Each call builds a new menu, so a test keeps the one it drives.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Taps the item with this title in the popup menu on top. */
    static void popupItem(String title) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The last window is the one on top; the first ListView in it, searched depth first, holds
        // the popup's items.
        ListView list = find(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                // The position doubles as the row id.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop stops at once for a view that isn't a ViewGroup; null means no ListView
        // anywhere below.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the dialog on top. */
    static void press(int which) {
        Dialog dialog = dialog();
        // The support and framework dialogs are separate classes, each with its own getButton, so
        // the cast must match.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Types into a field of the dialog on top. */
    static void fill(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // fired.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent that a chooser wraps. */
    static Intent chosen(Activity activity) {
        // Intent.createChooser keeps the real intent in EXTRA_INTENT.
        return started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
