/*
 * Robolectric tests for creating and saving a yearly zakat record. They cover the year dialog on
 * MainActivity and the AddZakatActivity form: section rows, totals, clear buttons, and the save
 * and back prompts. Rows are reached through ZakatTestSupport by section layout id and row number.
 * Stored records are checked by splitting them on '^' and parsing single segments as JSON. Every
 * form opens with the notes Family, so a saved record's segment 2 shows whether the form's notes
 * replaced older ones.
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
public class AddZakatTest {

    /**
     * Passed to store and stored for every record check, and to build the form intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Presses the list's "+" and picks the year (blank for none) in the dialog that opens. */
    private Dialog openYearDialog(MainActivity main, String year) {
        main.findViewById(R.id.btnAddZakat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The spinner must start on the blank entry, so no year is chosen before choose runs.
        assertEquals("", ((Spinner) dialog.findViewById(R.id.spnZakatYear)).getSelectedItem());
        choose(dialog, year);
        return dialog;
    }

    private AddZakatActivity openForm(String year) {
        // Every form gets the notes Family, which the save tests later look for in segment 2.
        Intent intent = new Intent(context, AddZakatActivity.class).putExtra("KEY_NOTES", "Family");
        // Leaving the extra out gives the form no year, the case the no-year save and back tests
        // cover.
        if (year != null) {
            intent.putExtra("KEY_SELECTED_YEAR", year);
        }
        return Robolectric.buildActivity(AddZakatActivity.class, intent).setup().get();
    }

    private EditText input(AddZakatActivity form, int section, int n, int id) {
        return row(form, section, n).findViewById(id);
    }

    private double storedZakat(String year, int segment) {
        // The caret is escaped because split takes a regex. The chosen segment must be a JSON
        // object with a zakatPayable number, e.g. 25.0 for a cash row of 1000.
        String json = stored(context, year).split("\\^")[segment];
        return JsonParser.parseString(json).getAsJsonObject().get("zakatPayable").getAsDouble();
    }

    @Test
    public void dialogSaveStoresABlankRecordWithTheNotesUnderTheChosenYear() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = openYearDialog(main, year(1));
        ((EditText) dialog.findViewById(R.id.txtNotes)).setText("Gold only");

        dialog.findViewById(R.id.btnSave).performClick();

        // Saving from the dialog must store exactly record(notes, "") for the chosen year, close
        // the dialog and start MainActivity without opening the form.
        assertEquals(record("Gold only", ""), stored(context, year(1)));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dialogContinueOpensTheFormForTheYearAndNotes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = openYearDialog(main, year(2));
        ((EditText) dialog.findViewById(R.id.txtNotes)).setText("Shop");

        dialog.findViewById(R.id.btnContinue).performClick();

        // Continue only starts the form; the year and notes travel as intent extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddZakatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(year(2), next.getStringExtra("KEY_SELECTED_YEAR"));
        assertEquals("Shop", next.getStringExtra("KEY_NOTES"));
        // Nothing is stored until the form itself saves.
        assertNull(stored(context, year(2)));
    }

    @Test
    public void dialogRefusesNoYearAndWarnsOfAYearThatHoldsARecord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = openYearDialog(main, "");
        // With no year, save only shows a toast, and continue starts nothing and keeps the dialog
        // open until cancel closes it.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select a Zakat year.", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btnContinue).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());

        // Once a record exists under the year, choosing that year in the dialog brings up an
        // overwrite warning before any button is pressed.
        store(context, year(1), record(" ", ""));
        openYearDialog(main, year(1));
        assertEquals("Zakat data for " + year(1) + " already exists. Do you want to continue?",
                message(latestAlert()));
    }

    @Test
    public void formSavesTheYearAndTheListShowsItsTotal() {
        AddZakatActivity form = openForm(year(1));
        type(input(form, R.id.goldLayout, 1, R.id.txtWeightInGMS), "10");
        type(input(form, R.id.goldLayout, 1, R.id.txtPricePerGMS), "60");
        type(input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue), "1000");
        type(input(form, R.id.businessLayout, 1, R.id.txtEstimatedValue), "4000");
        type(input(form, R.id.businessLayout, 4, R.id.txtEstimatedValue), "1000");
        type(input(form, R.id.generalLiabilitiesLayout, 1, R.id.txtEstimatedValue), "200");
        // Gold labels print whole numbers without .0: 10 g × 60 = 600 and 600 × 2.5% = 15, unlike
        // the cash row's 25.0.
        assertEquals("600", text(row(form, R.id.goldLayout, 1), R.id.lblEstimatedValue));
        assertEquals("15", text(row(form, R.id.goldLayout, 1), R.id.lblZakatPayable));
        assertEquals("25.0", text(row(form, R.id.cashInHandBankLayout, 1), R.id.lblZakatPayable));

        form.findViewById(R.id.btnSave).performClick();

        assertEquals("Your Zakat record was saved successfully.", message(latestAlert()));
        String[] segments = stored(context, year(1)).split("\\^");
        // The saved record must hold twelve segments, with the form's notes in segment 2.
        assertEquals(12, segments.length);
        assertEquals("Family", segments[2]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list total adds the sections: gold 15, cash 25 and business (4000 − 1000) × 2.5% =
        // 75 make 115, and liabilities 200 × 2.5% = 5 are subtracted, leaving 110.
        assertEquals("Zakat 110/=", text(listRow(main, 0), R.id.lblTotalAmount));
    }

    @Test
    public void rowsComputeTwoAndAHalfPercentAndEachSectionKeepsItsOwnTotal() {
        AddZakatActivity form = openForm(year(1));
        int[] valueSections = {R.id.preciousStonesLayout, R.id.cashInHandBankLayout, R.id.fundsInvestmentsLayout,
                R.id.landPropertyLayout, R.id.agricultureProduceLayout, R.id.animalFarmingLayout};
        for (int section : valueSections) {
            // Each section's first row is filled in turn: 400 × 2.5% = 10.0.
            type(input(form, section, 1, R.id.txtEstimatedValue), "400");
            assertEquals("10.0", text(row(form, section, 1), R.id.lblZakatPayable));
            // The total label still reads 10.0 after every section, not a running 20.0, 30.0 and
            // so on, so each edit shows only the edited section's total.
            assertEquals("10.0", text(form.getWindow().getDecorView(), R.id.lblTotalZakatPayable));
        }
        type(input(form, R.id.goldLayout, 5, R.id.txtEstimatedValue), "2000");
        // Row 5 of gold is a plain value row: 2000 × 2.5% = 50, shown without .0 like other gold
        // labels, and the total label switches to gold's own 50.
        assertEquals("50", text(form.getWindow().getDecorView(), R.id.lblTotalZakatPayable));
        type(input(form, R.id.silverLayout, 1, R.id.txtWeightInGMS), "100");
        type(input(form, R.id.silverLayout, 1, R.id.txtPricePerGMS), "2");
        // Silver multiplies weight by price: 100 × 2 = 200.0, with zakat 5.0.
        assertEquals("200.0", text(row(form, R.id.silverLayout, 1), R.id.lblEstimatedValue));
        assertEquals("5.0", text(row(form, R.id.silverLayout, 1), R.id.lblZakatPayable));

        // Typed digit by digit, and the business stock edited twice: the totals do not grow.
        type(input(form, R.id.businessLayout, 1, R.id.txtEstimatedValue), "4000");
        type(input(form, R.id.businessLayout, 4, R.id.txtEstimatedValue), "1000");
        input(form, R.id.businessLayout, 1, R.id.txtEstimatedValue).setText("4000");
        // Row 6 nets row 1 against row 4: 4000 − 1000 = 3000.0, zakat 75.0. Setting row 1 again to
        // the same text must leave these unchanged.
        assertEquals("3000.0", text(row(form, R.id.businessLayout, 6), R.id.lblEstimatedValue));
        assertEquals("75.0", text(row(form, R.id.businessLayout, 6), R.id.lblZakatPayable));
        assertEquals("75.0", text(form.getWindow().getDecorView(), R.id.lblTotalZakatPayable));

        String[] partnership = {"1000", "200", "100", "400"};
        for (int n = 1; n <= 4; n++) {
            type(input(form, R.id.sharedPartnershipFirmsLayout, n, R.id.txtEstimatedValue), partnership[n - 1]);
        }
        // Only one sign pattern fits: 1000 + 200 − 100 + 400 = 1500.0, so rows 2 and 4 add and row
        // 3 subtracts. Zakat is 37.5.
        assertEquals("1500.0", text(row(form, R.id.sharedPartnershipFirmsLayout, 5), R.id.lblEstimatedValue));
        assertEquals("37.5", text(row(form, R.id.sharedPartnershipFirmsLayout, 5), R.id.lblZakatPayable));
        assertEquals("37.5", text(form.getWindow().getDecorView(), R.id.lblTotalZakatPayable));

        String[] liabilities = {"100", "200", "50"};
        for (int n = 1; n <= 3; n++) {
            type(input(form, R.id.generalLiabilitiesLayout, n, R.id.txtEstimatedValue), liabilities[n - 1]);
        }
        // Liabilities sum 100 + 200 + 50 = 350 and show it negated, with zakat −8.75, so they
        // reduce the total.
        assertEquals("-350.0", text(row(form, R.id.generalLiabilitiesLayout, 4), R.id.lblEstimatedValue));
        assertEquals("-8.75", text(row(form, R.id.generalLiabilitiesLayout, 4), R.id.lblZakatPayable));
        assertEquals("-8.75", text(form.getWindow().getDecorView(), R.id.lblTotalZakatPayable));

        form.findViewById(R.id.btnSave).performClick();
        // Segment indices map to sections: 9 business, 7 partnership, 1 liabilities, 6 gold. Gold
        // stores 50 from row 5 alone.
        assertEquals(75.0, storedZakat(year(1), 9), 0);
        assertEquals(37.5, storedZakat(year(1), 7), 0);
        assertEquals(-8.75, storedZakat(year(1), 1), 0);
        assertEquals(50.0, storedZakat(year(1), 6), 0);
    }

    @Test
    public void aDecimalTypedFromItsPointComputesInEverySection() {
        AddZakatActivity form = openForm(year(1));
        int[] valueSections = {R.id.preciousStonesLayout, R.id.cashInHandBankLayout, R.id.fundsInvestmentsLayout,
                R.id.landPropertyLayout, R.id.businessLayout, R.id.sharedPartnershipFirmsLayout,
                R.id.agricultureProduceLayout, R.id.animalFarmingLayout, R.id.generalLiabilitiesLayout};
        for (int section : valueSections) {
            // Typing begins with a lone ".", which must read as 0 without throwing; the finished
            // .5 gives 0.5 × 2.5% = 0.0125.
            type(input(form, section, 1, R.id.txtEstimatedValue), ".5");
            assertEquals("0.0125", text(row(form, section, 1), R.id.lblZakatPayable));
        }
        type(input(form, R.id.goldLayout, 5, R.id.txtEstimatedValue), ".4");
        // The gold label rounds: 0.4 × 2.5% = 0.01.
        assertEquals("0.01", text(row(form, R.id.goldLayout, 5), R.id.lblZakatPayable));
        type(input(form, R.id.goldLayout, 1, R.id.txtPricePerGMS), "50");
        type(input(form, R.id.goldLayout, 1, R.id.txtWeightInGMS), ".5");
        // Gold computes when either input is entered first: price 50 before weight .5 gives 25,
        // and weight 10 before price .5 gives 5.
        assertEquals("25", text(row(form, R.id.goldLayout, 1), R.id.lblEstimatedValue));
        type(input(form, R.id.goldLayout, 2, R.id.txtWeightInGMS), "10");
        type(input(form, R.id.goldLayout, 2, R.id.txtPricePerGMS), ".5");
        assertEquals("5", text(row(form, R.id.goldLayout, 2), R.id.lblEstimatedValue));
        EditText silverWeight = input(form, R.id.silverLayout, 1, R.id.txtWeightInGMS);
        type(silverWeight, "10");
        type(input(form, R.id.silverLayout, 1, R.id.txtPricePerGMS), ".5");
        assertEquals("5.0", text(row(form, R.id.silverLayout, 1), R.id.lblEstimatedValue));
        // Emptying the weight and retyping it recomputes with the price already there: 0.5 × 0.5 =
        // 0.25.
        silverWeight.setText("");
        type(silverWeight, ".5");
        assertEquals("0.25", text(row(form, R.id.silverLayout, 1), R.id.lblEstimatedValue));

        form.findViewById(R.id.btnSave).performClick();
        // Segment 4 holds cash's 0.0125, and liabilities store the negative −0.0125 in segment 1.
        assertEquals(0.0125, storedZakat(year(1), 4), 0);
        assertEquals(-0.0125, storedZakat(year(1), 1), 0);
    }

    @Test
    public void sectionClearAndClearAllEmptyTheirRows() {
        AddZakatActivity form = openForm(year(1));
        type(input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue), "1000");
        type(input(form, R.id.goldLayout, 1, R.id.txtWeightInGMS), "10");
        type(input(form, R.id.goldLayout, 1, R.id.txtPricePerGMS), "50");

        // The clear button is looked up inside goldLayout, so only gold's clear runs.
        form.findViewById(R.id.goldLayout).findViewById(R.id.btnClear).performClick();
        assertEquals("", input(form, R.id.goldLayout, 1, R.id.txtWeightInGMS).getText().toString());
        assertEquals("0", text(row(form, R.id.goldLayout, 1), R.id.lblZakatPayable));
        // Cash still shows 25.0, so a section clear stays inside its own section.
        assertEquals("25.0", text(row(form, R.id.cashInHandBankLayout, 1), R.id.lblZakatPayable));

        form.findViewById(R.id.btnClearAll).performClick();
        AlertDialog ask = latestAlert();
        assertEquals("Do you want to clear all values?", message(ask));
        // Nothing is cleared until the confirmation's positive button is pressed.
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals("", input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue).getText().toString());
        assertEquals("0", text(row(form, R.id.cashInHandBankLayout, 1), R.id.lblZakatPayable));
    }

    @Test
    public void savingAYearThatHoldsARecordAsksFirstAndYesOverwrites() {
        store(context, year(1), record("Old", "300"));
        AddZakatActivity form = openForm(year(1));
        type(input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue), "1000");

        form.findViewById(R.id.btnSave).performClick();
        AlertDialog ask = latestAlert();
        assertEquals("Zakat data for " + year(1) + " already exists. Do you want to update it with your changes?",
                message(ask));
        // The old record stays untouched while the overwrite question is open.
        assertEquals(record("Old", "300"), stored(context, year(1)));
        press(ask, AlertDialog.BUTTON_POSITIVE);

        assertEquals(25.0, storedZakat(year(1), 4), 0);
        // The overwrite also replaces the notes: Old gives way to the form's Family.
        assertEquals("Family", stored(context, year(1)).split("\\^")[2]);
    }

    @Test
    public void savingWithoutAYearAsksForOneAndStoresNothing() {
        AddZakatActivity form = openForm(null);
        type(input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue), "1000");

        form.findViewById(R.id.btnSave).performClick();
        AlertDialog ask = latestAlert();
        assertEquals("Please select a Zakat year.", message(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);

        // Confirming the prompt only repeats the request as a toast; no record is written.
        assertEquals("Please select a Zakat year.", ShadowToast.getTextOfLatestToast());
        // Nothing may be stored under year(1), which the form was never given.
        assertTrue(new c.d.a_2(context).getString(year(1), "").isEmpty());
    }

    @Test
    public void backAsksWhetherToSaveAndYesSaves() {
        AddZakatActivity form = openForm(year(2));
        type(input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue), "1000");

        form.onBackPressed();
        AlertDialog ask = latestAlert();
        // Back with an edited form asks before leaving.
        assertEquals("Do you want to save your changes?", message(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);

        assertEquals(25.0, storedZakat(year(2), 4), 0);
        AlertDialog saved = latestAlert();
        assertEquals("Your Zakat record was saved successfully.", message(saved));
        // After a save, the form stays open until the success message is acknowledged.
        assertFalse(form.isFinishing());
        press(saved, AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    @Test
    public void backOnAYearThatHoldsARecordWaitsForTheAnswerBeforeClosing() {
        store(context, year(1), record("Old", "300"));
        AddZakatActivity form = openForm(year(1));
        type(input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue), "1000");

        form.onBackPressed();
        // The first yes answers the save question, and the overwrite question then arrives as a
        // second alert.
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog ask = latestAlert();
        assertEquals("Zakat data for " + year(1) + " already exists. Do you want to update it with your changes?",
                message(ask));
        // The form is still open while the overwrite question is pending.
        assertFalse(form.isFinishing());
        press(ask, AlertDialog.BUTTON_POSITIVE);

        // Only after the overwrite yes is cash's 25.0 stored, replacing the old record.
        assertEquals(25.0, storedZakat(year(1), 4), 0);
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    @Test
    public void backWithoutAYearStoresNothingAfterTheSelectYearMessage() {
        AddZakatActivity form = openForm(null);
        type(input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue), "1000");

        form.onBackPressed();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog message = latestAlert();
        assertEquals("Please select a Zakat year.", message(message));
        // The select-year message keeps the form open until it is acknowledged.
        assertFalse(form.isFinishing());
        press(message, AlertDialog.BUTTON_POSITIVE);

        // Nothing is stored under the empty year key.
        assertNull(stored(context, ""));
        // Acknowledging the message closes the form even though nothing was saved.
        assertTrue(form.isFinishing());
    }
}
