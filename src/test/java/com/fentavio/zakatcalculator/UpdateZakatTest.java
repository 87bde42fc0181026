/*
 * Tests the update path for an existing year under Robolectric. The list row's update dialog can
 * either save notes and the paid amount directly or continue to UpdateZakatActivity. The tests
 * also cover the form's loading, editing, saving, reminder notification, Clear All and back
 * prompt. Records are seeded and read back as caret-separated text: segment 2 holds notes, segment
 * 12 holds the paid amount and each other segment holds one section's JSON. Amounts use a 2.5 %
 * rate, and the totals shown are checked as sums of section totals.
 */
package com.fentavio.zakatcalculator;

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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateZakatTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A row as Gson writes it: its amount and 2.5 % of it. */
    private static String entry(double value) {
        // entry(1000) gives 1000.0 and 25.0, while entry(-50) gives −50.0 and 0.0, because amounts
        // of zero or less pay nothing.
        return "{\"estimatedValue\":" + value + ",\"zakatPayable\":" + (value > 0 ? value * 0.025 : 0.0) + "}";
    }

    /**
     * 10 g at 50 per gram is 500, and 2.5 % of that is 12.5.
     */
    private static final String GOLD = "{\"carat24\":{\"entry\":" + entry(500) + ",\"weight\":10.0,\"pricePerGram\":50.0},"
            + "\"zakatPayable\":12.5}";
    private static final String CASH = "{\"cashInHand\":" + entry(1000) + ",\"zakatPayable\":25.0}";
    /**
     * A loan of 300 carries 7.5 of its own, and the total row shows it as −300 with −7.5, so the
     * section lowers the overall total.
     */
    private static final String LIABILITIES = "{\"loansFriends\":" + entry(300)
            + ",\"total\":{\"estimatedValue\":-300.0,\"zakatPayable\":-7.5},\"zakatPayable\":-7.5}";

    /** Presses the row's update button and returns the year dialog it opens. */
    private Dialog openUpdateDialog(MainActivity main) {
        listRow(main, 0).findViewById(R.id.btnUpdateZakat).performClick();
        // Runs whatever the click posted to the main looper before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Skips the dialog by building the form from the three extras the dialog would send.
     */
    private UpdateZakatActivity openForm(String year, String notes, String paid) {
        Intent intent = new Intent(context, UpdateZakatActivity.class).putExtra("KEY_SELECTED_YEAR", year)
                .putExtra("KEY_NOTES", notes).putExtra("KEY_ALREADY_PAID_AMOUNT", paid);
        return Robolectric.buildActivity(UpdateZakatActivity.class, intent).setup().get();
    }

    private EditText input(UpdateZakatActivity form, int section, int n, int id) {
        return row(form, section, n).findViewById(id);
    }

    private String inputText(UpdateZakatActivity form, int section, int n, int id) {
        return input(form, section, n, id).getText().toString();
    }

    private String total(UpdateZakatActivity form) {
        // Searches the whole window, not a single section row.
        return text(form.getWindow().getDecorView(), R.id.lblTotalZakatPayable);
    }

    /** The inbox lines of the reminder. */
    private static String[] lines(Notification notification) {
        // An InboxStyle notification keeps one entry per listed line under EXTRA_TEXT_LINES.
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        String[] texts = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            texts[i] = lines[i].toString();
        }
        return texts;
    }

    @Test
    public void dialogSaveKeepsTheSectionsAndReplacesNotesAndPaid() {
        // 40000 gives 1000 and 4000 gives 100, so the year's total is 1100.
        String cash = "{\"cashInHand\":" + entry(40000) + ",\"zakatPayable\":1000.0}";
        String land = "{\"value\":" + entry(4000) + ",\"zakatPayable\":100.0}";
        store(context, year(1), record("Savings", "400", 4, cash, 10, land));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = openUpdateDialog(main);
        Spinner years = dialog.findViewById(R.id.spnZakatYear);
        // Updating keeps the stored year, so the spinner is disabled on it and the paid field is
        // shown for editing.
        assertFalse(years.isEnabled());
        assertEquals(year(1), years.getSelectedItem());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.alreadyPaidLayout).getVisibility());
        EditText notes = dialog.findViewById(R.id.txtNotes);
        EditText paid = dialog.findViewById(R.id.txtAlreadyPaid);
        assertEquals("Savings", notes.getText().toString());
        assertEquals("400", paid.getText().toString());
        // A caret would split the record, and saving turns it into a space, as segment 2 shows
        // below.
        notes.setText("Savings^land");
        paid.setText("500");

        dialog.findViewById(R.id.btnSave).performClick();

        // A plain split is enough here because the paid segment "500" is not empty.
        String[] segments = stored(context, year(1)).split("\\^");
        assertEquals(13, segments.length);
        assertEquals("Savings land", segments[2]);
        // The dialog save rewrites notes and paid only, so both section segments come back
        // unchanged.
        assertEquals(cash, segments[4]);
        assertEquals(land, segments[10]);
        assertEquals("500", segments[12]);
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View refreshed = listRow(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        // Due 600 = 1100 total − 500 paid.
        assertEquals("Due 600/=", text(refreshed, R.id.lblDueAmount));
        assertEquals("CASH 500/= Paid", text(refreshed, R.id.lblRemainingAmount));
        assertEquals("Savings land", text(refreshed, R.id.lblSummary));
    }

    @Test
    public void formLoadsTheRecordAndSaveWritesItBackUnderTheSameYear() {
        // −7.5 + 25 + 12.5 = 30, the total expected when the form loads.
        store(context, year(1), record("Family", "10", 1, LIABILITIES, 4, CASH, 6, GOLD));
        UpdateZakatActivity form = openForm(year(1), "Family", "10");

        View gold = row(form, R.id.goldLayout, 1);
        assertEquals("10.0", text(gold, R.id.txtWeightInGMS));
        assertEquals("50.0", text(gold, R.id.txtPricePerGMS));
        assertEquals("500.0", text(gold, R.id.lblEstimatedValue));
        assertEquals("12.5", text(gold, R.id.lblZakatPayable));
        assertEquals("1000.0", inputText(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue));
        assertEquals("25.0", text(row(form, R.id.cashInHandBankLayout, 1), R.id.lblZakatPayable));
        assertEquals("300.0", inputText(form, R.id.generalLiabilitiesLayout, 1, R.id.txtEstimatedValue));
        // Liabilities row 4 is the total row, shown as a negative amount.
        assertEquals("-300.0", text(row(form, R.id.generalLiabilitiesLayout, 4), R.id.lblEstimatedValue));
        assertEquals("-7.5", text(row(form, R.id.generalLiabilitiesLayout, 4), R.id.lblZakatPayable));
        assertEquals("30.0", total(form));
        assertFalse(((Spinner) form.findViewById(R.id.spnZakatYear)).isEnabled());

        EditText cash = input(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue);
        cash.setText("");
        type(cash, "2000");
        assertEquals("50.0", text(row(form, R.id.cashInHandBankLayout, 1), R.id.lblZakatPayable));
        form.findViewById(R.id.btnSave).performClick();

        AlertDialog confirm = latestAlert();
        assertEquals("Your Zakat record was saved successfully.", message(confirm));
        // The record is read before OK is pressed, so it is already written when the confirmation
        // appears.
        String[] segments = stored(context, year(1)).split("\\^");
        assertEquals(13, segments.length);
        assertEquals(LIABILITIES, segments[1]);
        assertEquals("Family", segments[2]);
        // Only the cash segment changes; the other segments must still match the seeded strings
        // exactly.
        assertEquals("{\"cashInHand\":" + entry(2000) + ",\"zakatPayable\":50.0}", segments[4]);
        assertEquals(GOLD, segments[6]);
        assertEquals("10", segments[12]);
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 55 = −7.5 + 50 + 12.5 after the cash edit.
        assertEquals("Zakat 55/=", text(listRow(main, 0), R.id.lblTotalAmount));
    }

    @Test
    public void reminderListsTheYearAndTheRemainingZakatOnEachPress() {
        // 60000 gives 1500 payable; with 400 paid, 1100 remains, printed with a thousands comma.
        String cash = "{\"cashInHand\":" + entry(60000) + ",\"zakatPayable\":1500.0}";
        store(context, year(1), record("Savings", "400", 4, cash));
        UpdateZakatActivity form = openForm(year(1), "Savings", "400");
        String line = "Pay your remaining Zakat 1,100/= for the year " + year(1)
                + ". If you already paid, please update in the app.";

        // Both presses are made on the same form.
        form.findViewById(R.id.btnAddToCalendar).performClick();
        form.findViewById(R.id.btnAddToCalendar).performClick();

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) form.getSystemService(Context.NOTIFICATION_SERVICE));
        // The two presses update one notification under tag "App Name" and id 237 instead of
        // posting two. Its title counts the lines, and it lists the message twice.
        assertEquals(1, notifications.getAllNotifications().size());
        Notification reminder = notifications.getNotification("App Name", 237);
        assertEquals("237", reminder.getChannelId());
        assertEquals("2 new messages", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertArrayEquals(new String[] {line, line}, lines(reminder));

        // With nothing paid the whole total remains.
        openForm(year(1), "Savings", "").findViewById(R.id.btnAddToCalendar).performClick();
        // A new form starts its own count, so a single press replaces the earlier lines with one
        // line.
        reminder = notifications.getNotification("App Name", 237);
        assertEquals("1 new messages", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertArrayEquals(new String[] {line.replace("1,100", "1,500")}, lines(reminder));
    }

    @Test
    public void dialogRebuildKeepsEverySegmentAndContinueHandsOnTheEdits() {
        // The array alternates segment index and JSON for 11 sections, each with a payable from
        // 1.0 to 11.0. It is passed as record's trailing arguments.
        Object[] sections = new Object[22];
        int[] segments = {0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        for (int i = 0; i < segments.length; i++) {
            sections[2 * i] = segments[i];
            sections[2 * i + 1] = "{\"zakatPayable\":" + (i + 1.0) + "}";
        }
        store(context, year(1), record("Savings", "0", sections));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = openUpdateDialog(main);
        EditText paid = dialog.findViewById(R.id.txtAlreadyPaid);
        // A stored paid amount of 0 shows as an empty field.
        assertEquals("", paid.getText().toString());
        ((EditText) dialog.findViewById(R.id.txtNotes)).setText("");
        type(paid, "300");
        dialog.findViewById(R.id.btnContinue).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateZakatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(year(1), next.getStringExtra("KEY_SELECTED_YEAR"));
        assertEquals("", next.getStringExtra("KEY_NOTES"));
        assertEquals("300", next.getStringExtra("KEY_ALREADY_PAID_AMOUNT"));
        // Continue hands on the edits as extras and leaves the stored record unchanged.
        assertEquals(record("Savings", "0", sections), stored(context, year(1)));

        dialog = openUpdateDialog(main);
        ((EditText) dialog.findViewById(R.id.txtNotes)).setText("");
        ((EditText) dialog.findViewById(R.id.txtAlreadyPaid)).setText("300");
        dialog.findViewById(R.id.btnSave).performClick();

        // With the notes emptied, the save stores a single space as the notes segment, and every
        // section segment is rebuilt unchanged.
        assertEquals(record(" ", "300", sections), stored(context, year(1)));
    }

    @Test
    public void restoredInputsShowPositiveValuesAndLeaveZeroOrLessEmpty() {
        // Every section gets positive, zero or negative amounts, to check how the form fills each
        // kind of input.
        store(context, year(1), record(" ", "",
                0, "{\"livestock\":" + entry(2000) + ",\"zakatPayable\":50.0}",
                1, "{\"loansFriends\":" + entry(200) + ",\"banks\":" + entry(0) + ",\"zakatPayable\":-5.0}",
                3, "{\"rainWater\":" + entry(0) + ",\"irrigation\":" + entry(400) + ",\"zakatPayable\":10.0}",
                4, "{\"cashInHand\":" + entry(1000) + ",\"savingsAccounts\":" + entry(-50) + ",\"zakatPayable\":25.0}",
                5, "{\"valuation\":" + entry(0) + ",\"zakatPayable\":0.0}",
                6, "{\"carat24\":{\"entry\":" + entry(500) + ",\"weight\":10.0,\"pricePerGram\":50.0},"
                        + "\"carat22\":{\"entry\":" + entry(0) + ",\"weight\":0.0,\"pricePerGram\":60.0},\"zakatPayable\":12.5}",
                7, "{\"capital\":" + entry(1000) + ",\"loans\":" + entry(0) + ",\"zakatPayable\":25.0}",
                8, "{\"loans\":" + entry(0) + ",\"bonds\":" + entry(800) + ",\"zakatPayable\":20.0}",
                9, "{\"saleableStock\":" + entry(4000) + ",\"damagedStock\":" + entry(0) + ",\"zakatPayable\":100.0}",
                10, "{\"value\":" + entry(-1) + ",\"zakatPayable\":0.0}",
                11, "{\"valuation\":{\"entry\":" + entry(0) + ",\"weight\":100.0,\"pricePerGram\":0.0},\"zakatPayable\":0.0}"));

        UpdateZakatActivity form = openForm(year(1), " ", "");

        int value = R.id.txtEstimatedValue;
        // Positive amounts fill their inputs, while zero or negative amounts leave them empty.
        assertEquals("2000.0", inputText(form, R.id.animalFarmingLayout, 1, value));
        assertEquals("50.0", text(row(form, R.id.animalFarmingLayout, 1), R.id.lblZakatPayable));
        assertEquals("200.0", inputText(form, R.id.generalLiabilitiesLayout, 1, value));
        assertEquals("", inputText(form, R.id.generalLiabilitiesLayout, 2, value));
        assertEquals("", inputText(form, R.id.agricultureProduceLayout, 1, value));
        assertEquals("400.0", inputText(form, R.id.agricultureProduceLayout, 2, value));
        assertEquals("10.0", text(row(form, R.id.agricultureProduceLayout, 2), R.id.lblZakatPayable));
        assertEquals("1000.0", inputText(form, R.id.cashInHandBankLayout, 1, value));
        assertEquals("", inputText(form, R.id.cashInHandBankLayout, 2, value));
        assertEquals("", inputText(form, R.id.preciousStonesLayout, 1, value));
        // The precious-stones input is empty, but its payable label still reads 0.0.
        assertEquals("0.0", text(row(form, R.id.preciousStonesLayout, 1), R.id.lblZakatPayable));
        assertEquals("10.0", inputText(form, R.id.goldLayout, 1, R.id.txtWeightInGMS));
        // Each field is decided by its own value: carat22's weight of 0 is blank while its price
        // of 60 shows, and silver shows the reverse.
        assertEquals("", inputText(form, R.id.goldLayout, 2, R.id.txtWeightInGMS));
        assertEquals("60.0", inputText(form, R.id.goldLayout, 2, R.id.txtPricePerGMS));
        assertEquals("1000.0", inputText(form, R.id.sharedPartnershipFirmsLayout, 1, value));
        assertEquals("", inputText(form, R.id.sharedPartnershipFirmsLayout, 2, value));
        assertEquals("", inputText(form, R.id.fundsInvestmentsLayout, 1, value));
        assertEquals("800.0", inputText(form, R.id.fundsInvestmentsLayout, 2, value));
        assertEquals("4000.0", inputText(form, R.id.businessLayout, 1, value));
        assertEquals("", inputText(form, R.id.businessLayout, 2, value));
        assertEquals("100.0", text(row(form, R.id.businessLayout, 1), R.id.lblZakatPayable));
        assertEquals("", inputText(form, R.id.landPropertyLayout, 1, value));
        assertEquals("100.0", inputText(form, R.id.silverLayout, 1, R.id.txtWeightInGMS));
        assertEquals("", inputText(form, R.id.silverLayout, 1, R.id.txtPricePerGMS));
        // 237.5 = 50 − 5 + 10 + 25 + 0 + 12.5 + 25 + 20 + 100 + 0 + 0, the sum of the section
        // totals.
        assertEquals("237.5", total(form));
    }

    @Test
    public void clearAllAsksAndEmptiesTheSectionsAndBackWithNoWritesNothing() {
        String before = record("Family", "10", 1, LIABILITIES, 4, CASH, 6, GOLD);
        store(context, year(1), before);
        UpdateZakatActivity form = openForm(year(1), "Family", "10");

        // Clear All asks first; pressing OK empties every section's inputs.
        form.findViewById(R.id.btnClearAll).performClick();
        AlertDialog ask = latestAlert();
        assertEquals("Do you want to clear all values?", message(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals("", inputText(form, R.id.goldLayout, 1, R.id.txtWeightInGMS));
        assertEquals("0", text(row(form, R.id.goldLayout, 1), R.id.lblZakatPayable));
        assertEquals("", inputText(form, R.id.cashInHandBankLayout, 1, R.id.txtEstimatedValue));
        assertEquals("", inputText(form, R.id.generalLiabilitiesLayout, 1, R.id.txtEstimatedValue));

        // Answering No to the save prompt closes the form, and the record stays as seeded.
        form.onBackPressed();
        ask = latestAlert();
        assertEquals("Do you want to save your changes?", message(ask));
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(form.isFinishing());
        assertEquals(before, stored(context, year(1)));
    }

    @Test
    public void backAndYesWithNoLoadedRecordClosesAndStoresNothing() {
        // Nothing is stored for year(1), so answering Yes on back just closes the form.
        UpdateZakatActivity form = openForm(year(1), "Family", "10");
        form.onBackPressed();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        assertNull(stored(context, year(1)));

        // A year outside the list leaves the spinner on its blank entry.
        form = openForm("1990", "Family", "10");
        form.onBackPressed();
        // Yes with no year selected shows the select-year alert instead of saving, and that
        // alert's OK closes the form.
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog message = latestAlert();
        assertEquals("Please select a Zakat year.", message(message));
        press(message, AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // Nothing is written under an empty year key.
        assertNull(stored(context, ""));
    }
}
