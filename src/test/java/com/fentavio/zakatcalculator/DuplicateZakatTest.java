/*
 * Tests the duplicate flow under Robolectric, from a list row's duplicate dialog to
 * DuplicateZakatActivity. The dialog either saves a copy of the source year's record under a
 * chosen year at once, or continues to the form with the source year, the target year and the
 * notes as extras. The form loads the source, takes edits and saves them under the target. Records
 * are seeded and read back through ZakatTestSupport as caret-separated text: segment 2 holds
 * notes, segment 12 holds the paid amount, and every other segment holds one section's JSON. Each
 * check compares the copy with the source and confirms the source never changes.
 */
package com.fentavio.zakatcalculator;

import static com.fentavio.zakatcalculator.ZakatTestSupport.choose;
import static com.fentavio.zakatcalculator.ZakatTestSupport.latestAlert;
import static com.fentavio.zakatcalculator.ZakatTestSupport.listRow;
import static com.fentavio.zakatcalculator.ZakatTestSupport.message;
import static com.fentavio.zakatcalculator.ZakatTestSupport.press;
import static com.fentavio.zakatcalculator.ZakatTestSupport.record;
import static com.fentavio.zakatcalculator.ZakatTestSupport.row;
import static com.fentavio.zakatcalculator.ZakatTestSupport.store;
import static com.fentavio.zakatcalculator.ZakatTestSupport.stored;
import static com.fentavio.zakatcalculator.ZakatTestSupport.text;
import static com.fentavio.zakatcalculator.ZakatTestSupport.type;
import static com.fentavio.zakatcalculator.ZakatTestSupport.year;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DuplicateZakatTest {

    /**
     * One cash entry of 1000 at 2.5 % gives 25, and the section total repeats it.
     */
    private static final String CASH =
            "{\"cashInHand\":{\"estimatedValue\":1000,\"zakatPayable\":25},\"zakatPayable\":25}";
    /**
     * Gold at 10 g and 60 per gram is 600 estimated, and 2.5 % of that is 15. The form is expected
     * to show these numbers back.
     */
    private static final String GOLD = "{\"carat24\":{\"entry\":{\"estimatedValue\":600,\"zakatPayable\":15},"
            + "\"weight\":10,\"pricePerGram\":60},\"zakatPayable\":15}";
    /**
     * Saleable and total stock are both 4000 with 100 payable, yet the section total is 100 and
     * not 200, so the list total counts the section figure and not the sum of its rows.
     */
    private static final String BUSINESS = "{\"saleableStock\":{\"estimatedValue\":4000,\"zakatPayable\":100},"
            + "\"totalStock\":{\"estimatedValue\":4000,\"zakatPayable\":100},\"zakatPayable\":100}";
    /** Cash 25, gold 15 and business 100: 140 in all. */
    private static final String SOURCE = record("Family", "0", 4, CASH, 6, GOLD, 9, BUSINESS);

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a full lifecycle, so every call reads the store afresh; a second call after a save
     * shows what was written.
     */
    private MainActivity openList() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Presses the duplicate button of the list's row at position. */
    private Dialog openDuplicate(MainActivity main, int position) {
        listRow(main, position).findViewById(R.id.btnDuplicateZakat).performClick();
        // Takes whatever dialog opened last, so the click must show the duplicate dialog without
        // any looper idling.
        return ShadowDialog.getLatestDialog();
    }

    private EditText input(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void dialogSaveCopiesTheRecordUnderTheChosenYear() {
        // Only year(2) is stored, so the list has one row and position 0 is the source.
        store(context, year(2), SOURCE);
        MainActivity main = openList();

        Dialog dialog = openDuplicate(main, 0);
        // The year spinner starts on its blank entry while the notes come prefilled from the
        // source, so a year must be picked before saving.
        assertEquals("", ((Spinner) dialog.findViewById(R.id.spnZakatYear)).getSelectedItem());
        assertEquals("Family", input(dialog, R.id.txtNotes).getText().toString());
        // year(1) holds no record, so no overwrite warning appears here.
        choose(dialog, year(1));
        dialog.findViewById(R.id.btnSave).performClick();

        // Saving from the dialog closes it and restarts the list instead of opening the form.
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The fresh list puts year(1) above year(2). Both rows show the full 140, so the copy took
        // every section and the source lost none.
        MainActivity list = openList();
        assertEquals(year(1), text(listRow(list, 0), R.id.lblYear));
        assertEquals("Zakat 140/=", text(listRow(list, 0), R.id.lblTotalAmount));
        assertEquals("Family", text(listRow(list, 0), R.id.lblSummary));
        assertEquals(year(2), text(listRow(list, 1), R.id.lblYear));
        assertEquals("Zakat 140/=", text(listRow(list, 1), R.id.lblTotalAmount));
    }

    @Test
    public void formLoadsTheSourceAndSavesTheEditedCopyUnderTheTarget() {
        store(context, year(2), SOURCE);
        MainActivity main = openList();
        Dialog dialog = openDuplicate(main, 0);
        choose(dialog, year(1));
        input(dialog, R.id.txtNotes).setText("Copy");
        // Continue only passes the choice on in extras. The null read of year(1) below shows that
        // nothing is written yet.
        dialog.findViewById(R.id.btnContinue).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DuplicateZakatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(year(2), next.getStringExtra("KEY_DUPLICATE_YEAR"));
        assertEquals(year(1), next.getStringExtra("KEY_SELECTED_YEAR"));
        assertEquals("Copy", next.getStringExtra("KEY_NOTES"));
        assertNull(stored(context, year(1)));

        // The form is built from the captured intent, so it reads the same extras the dialog sent.
        DuplicateZakatActivity form = Robolectric.buildActivity(DuplicateZakatActivity.class, next).setup().get();
        Spinner years = form.findViewById(R.id.spnZakatYear);
        assertEquals(year(1), years.getSelectedItem());
        // The target year is fixed: the spinner shows it but is disabled.
        assertFalse(years.isEnabled());
        View cash = row(form, R.id.cashInHandBankLayout, 1);
        View gold = row(form, R.id.goldLayout, 1);
        // Loaded amounts print as doubles, so 1000 shows as 1000.0. Gold's 600 appears in a label,
        // not in an input.
        assertEquals("1000.0", text(cash, R.id.txtEstimatedValue));
        assertEquals("25.0", text(cash, R.id.lblZakatPayable));
        assertEquals("10.0", text(gold, R.id.txtWeightInGMS));
        assertEquals("60.0", text(gold, R.id.txtPricePerGMS));
        assertEquals("600.0", text(gold, R.id.lblEstimatedValue));
        assertEquals("15.0", text(gold, R.id.lblZakatPayable));
        assertEquals("4000.0", text(row(form, R.id.businessLayout, 1), R.id.txtEstimatedValue));
        // 140.0 = 25 + 15 + 100, the three section totals.
        assertEquals("140.0", text(form.getWindow().getDecorView(), R.id.lblTotalZakatPayable));

        EditText cashInHand = cash.findViewById(R.id.txtEstimatedValue);
        // Clearing first makes 2000 the whole value rather than text added to 1000.0.
        cashInHand.setText("");
        type(cashInHand, "2000");
        // The payable is recalculated as the text changes: 2.5 % of 2000 is 50.
        assertEquals("50.0", text(cash, R.id.lblZakatPayable));
        form.findViewById(R.id.btnSave).performClick();

        // Save answers with a success alert, and pressing its OK closes the form.
        AlertDialog saved = latestAlert();
        assertEquals("Your Zakat record was saved successfully.", message(saved));
        press(saved, AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // Segment 2 of the copy holds the edited notes, while the source record stays character
        // for character the same.
        assertEquals("Copy", stored(context, year(1)).split("\\^")[2]);
        assertEquals(SOURCE, stored(context, year(2)));
        MainActivity list = openList();
        assertEquals(year(1), text(listRow(list, 0), R.id.lblYear));
        // 165 = 140 − 25 + 50 after the cash edit, while the source row stays at 140.
        assertEquals("Zakat 165/=", text(listRow(list, 0), R.id.lblTotalAmount));
        assertEquals("Zakat 140/=", text(listRow(list, 1), R.id.lblTotalAmount));
    }

    @Test
    public void dialogSaveKeepsEverySectionInItsSegmentAndRefusesOrWarnsOfABadYear() {
        // The payable is formatted as text so that decimals such as 2.5 and negatives such as -7.5
        // keep their written form.
        String value = "{\"estimatedValue\":%d,\"zakatPayable\":%s}";
        // Index 2 stays null because that segment carries notes, not a section.
        String[] sections = new String[12];
        sections[0] = "{\"livestock\":" + String.format(value, 800, "20") + ",\"zakatPayable\":20}";
        // Loans of 100 and tax of 200 make a total of −300 with −7.5 payable, so this section's
        // total is negative.
        sections[1] = "{\"loansFriends\":" + String.format(value, 100, "2.5") + ",\"tax\":" + String.format(value, 200, "5")
                + ",\"total\":" + String.format(value, -300, "-7.5") + ",\"zakatPayable\":-7.5}";
        sections[3] = "{\"rainWater\":" + String.format(value, 1000, "100") + ",\"partialRainWater\":"
                + String.format(value, 1000, "75") + ",\"zakatPayable\":175}";
        sections[4] = "{\"savingsAccounts\":" + String.format(value, 1200, "30") + ",\"currency\":"
                + String.format(value, 400, "10") + ",\"zakatPayable\":40}";
        sections[5] = "{\"valuation\":" + String.format(value, 2000, "50") + ",\"zakatPayable\":50}";
        sections[6] = "{\"carat22\":{\"entry\":" + String.format(value, 300, "7.5") + ",\"weight\":5,\"pricePerGram\":60},"
                + "\"otherValuables\":" + String.format(value, 40, "1") + ",\"zakatPayable\":8.5}";
        sections[7] = "{\"capital\":" + String.format(value, 5000, "125") + ",\"netWorth\":"
                + String.format(value, 5000, "125") + ",\"zakatPayable\":125}";
        sections[8] = "{\"shares\":" + String.format(value, 3000, "75") + ",\"chits\":"
                + String.format(value, 80, "2") + ",\"zakatPayable\":77}";
        sections[9] = "{\"badDebts\":" + String.format(value, 600, "15") + ",\"totalStock\":"
                + String.format(value, -600, "-15") + ",\"zakatPayable\":-15}";
        sections[10] = "{\"value\":" + String.format(value, 9000, "225") + ",\"zakatPayable\":225}";
        sections[11] = "{\"valuation\":{\"entry\":" + String.format(value, 200, "5")
                + ",\"weight\":100,\"pricePerGram\":2},\"zakatPayable\":5}";
        // Every section segment except 2 is filled, and the paid amount is 300.
        String source = record("Family", "300", 0, sections[0], 1, sections[1], 3, sections[3], 4, sections[4],
                5, sections[5], 6, sections[6], 7, sections[7], 8, sections[8], 9, sections[9],
                10, sections[10], 11, sections[11]);
        // An existing record under year(1) is what makes choosing that year raise the overwrite
        // warning.
        String old = record("Old", "50", 4, CASH);
        store(context, year(2), source);
        store(context, year(1), old);
        MainActivity main = openList();
        // Position 1 is year(2), since year(1) lists first.
        Dialog dialog = openDuplicate(main, 1);

        // Saving before a year is chosen only shows a toast. The dialog stays open, nothing is
        // started and the old record is untouched.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select a Zakat year.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(old, stored(context, year(1)));

        // Picking a year that already has a record warns at once, and pressing OK keeps the
        // choice.
        choose(dialog, year(1));
        AlertDialog warning = latestAlert();
        assertEquals("Zakat data for " + year(1) + " already exists. Do you want to continue?", message(warning));
        press(warning, AlertDialog.BUTTON_POSITIVE);
        input(dialog, R.id.txtNotes).setText("Copy");
        // The paid field starts empty although the source paid 300, so a copy begins with nothing
        // paid.
        String paid = input(dialog, R.id.txtAlreadyPaid).getText().toString();
        assertEquals("", paid);
        dialog.findViewById(R.id.btnSave).performClick();

        // The limit −1 keeps trailing empty strings. With paid empty, segment 12 is blank, and a
        // plain split would drop it and give 12 parts instead of 13.
        String[] copy = stored(context, year(1)).split("\\^", -1);
        assertEquals(13, copy.length);
        // Parsed JSON trees are compared instead of strings, because Gson's JsonObject equality
        // ignores key order and its number equality treats 20 and 20.0 alike, so the copy may
        // write values differently.
        for (int segment : new int[] {0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11}) {
            assertEquals("segment " + segment,
                    JsonParser.parseString(sections[segment]), JsonParser.parseString(copy[segment]));
        }
        assertEquals("Copy", copy[2]);
        assertEquals(paid, copy[12]);
        // Overwriting year(1) leaves the source under year(2) exactly as seeded.
        assertEquals(source, stored(context, year(2)));
    }

    @Test
    public void formClearAllAsksThenEmptiesAndBackAsksWhetherToSave() {
        store(context, year(2), SOURCE);
        // Opens the form straight from an intent carrying the same three extras the dialog sends.
        Intent intent = new Intent(context, DuplicateZakatActivity.class).putExtra("KEY_DUPLICATE_YEAR", year(2))
                .putExtra("KEY_SELECTED_YEAR", year(1)).putExtra("KEY_NOTES", "Copy");
        DuplicateZakatActivity form = Robolectric.buildActivity(DuplicateZakatActivity.class, intent).setup().get();

        // Clear All asks first, and only OK clears.
        form.findViewById(R.id.btnClearAll).performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", text(row(form, R.id.cashInHandBankLayout, 1), R.id.txtEstimatedValue));
        // Cleared rows reset in different forms: inputs become empty, gold's payable label reads 0
        // and business row 6 reads 0.0.
        assertEquals("0", text(row(form, R.id.goldLayout, 1), R.id.lblZakatPayable));
        assertEquals("0.0", text(row(form, R.id.businessLayout, 6), R.id.lblZakatPayable));

        // Back asks whether to save, and answering No closes the form without writing the target.
        form.onBackPressed();
        AlertDialog ask = latestAlert();
        assertEquals("Do you want to save your changes?", message(ask));
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(form.isFinishing());
        assertNull(stored(context, year(1)));
    }

    @Test
    public void backAndYesWithAMissingSourceClosesAndStoresNothing() {
        // Nothing is stored under year(2), so the form opens with no source loaded; answering Yes
        // on back still only closes it.
        Intent intent = new Intent(context, DuplicateZakatActivity.class).putExtra("KEY_DUPLICATE_YEAR", year(2))
                .putExtra("KEY_SELECTED_YEAR", year(1)).putExtra("KEY_NOTES", "Copy");
        DuplicateZakatActivity form = Robolectric.buildActivity(DuplicateZakatActivity.class, intent).setup().get();

        form.onBackPressed();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);

        assertTrue(form.isFinishing());
        assertNull(stored(context, year(1)));
    }
}
