/*
 * Helpers for the screen tests. record and store write data in the format the app reads, and year
 * keeps that data tied to the current date. The dialog and list helpers idle the main looper so
 * that work posted by a click or selection has run before a test asserts on it.
 */
package com.fentavio.zakatcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the screen tests share: stored records as the app writes them, typing, and dialogs. */
final class ZakatTestSupport {

    private ZakatTestSupport() {
    }

    /** A selectable year: this year less yearsBack. */
    static String year(int yearsBack) {
        // Depends on the clock, so tests compare against year(n) and never against literal years.
        // year(0) is the current year.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - yearsBack);
    }

    /**
     * A record as ZakatYearDialog writes it: twelve '^'-joined segments (blank ones as " "), the
     * notes third, and the paid amount last. sections holds index, JSON pairs.
     */
    static String record(String notes, String paid, Object... sections) {
        // Thirteen slots, 0 to 12, with paid at 12. For example, record("Savings", "400") gives "
        // ^ ^Savings^ ^...^ ^400".
        String[] segments = {" ", " ", notes, " ", " ", " ", " ", " ", " ", " ", " ", " ", paid};
        // Reads sections in pairs. An odd count, an index above 12 or a non-Integer index throws
        // instead of being skipped.
        for (int i = 0; i < sections.length; i += 2) {
            segments[(Integer) sections[i]] = (String) sections[i + 1];
        }
        return String.join("^", segments);
    }

    static void store(Context context, String year, String record) {
        // Writes through c.d.a_2, the same class the app reads with. commit() writes
        // synchronously, so the record is in place before an activity opens.
        c.d.a_2.b_2 editor = new c.d.a_2(context).edit();
        editor.putString(year, record);
        editor.commit();
    }

    static String stored(Context context, String year) {
        // Gives null when the year has no record, which the delete test relies on.
        return new c.d.a_2(context).getString(year, null);
    }

    /** Types the text into the field one character at a time, as a keyboard does. */
    static void type(EditText field, String text) {
        // Appends one character at a time so text watchers fire once per character, as they would
        // for a keyboard, not once for the whole string.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** The row layoutControlN of a section. */
    static View row(Activity activity, int sectionId, int n) {
        // Looks the id up by name at run time and searches only inside the given section, so a row
        // of the same name in another section is never picked.
        int id = activity.getResources().getIdentifier("layoutControl" + n, "id", activity.getPackageName());
        return activity.findViewById(sectionId).findViewById(id);
    }

    /** Picks the year (blank for none) in the dialog's year spinner. */
    static void choose(Dialog dialog, String year) {
        Spinner years = dialog.findViewById(R.id.spnZakatYear);
        // Does not stop at a match. If none matches, the selection stays as it was.
        for (int i = 0; i < years.getCount(); i++) {
            if (years.getItemAtPosition(i).equals(year)) {
                years.setSelection(i);
            }
        }
        // Runs the selection listener's posted work before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View listRow(Activity main, int position) {
        ListView list = main.findViewById(R.id.lstZakat);
        // A null convertView makes every row freshly inflated, free of any recycling.
        return list.getAdapter().getView(position, null, list);
    }

    static AlertDialog latestAlert() {
        // Idles first so that a dialog shown through posted work has already appeared.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Lets work posted by the button's click handler finish.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
