/*
 * Robolectric tests of the year list on MainActivity. Each test writes records with
 * ZakatTestSupport.store into the preferences the activity reads, then opens a new activity with
 * openList, so records must be stored before that call. Rows are checked through the adapter's
 * getView, one row at a time. The delete test also follows the dialog from the delete button and
 * the restart that comes after it.
 */
package com.fentavio.zakatcalculator;

import static com.fentavio.zakatcalculator.ZakatTestSupport.latestAlert;
import static com.fentavio.zakatcalculator.ZakatTestSupport.listRow;
import static com.fentavio.zakatcalculator.ZakatTestSupport.message;
import static com.fentavio.zakatcalculator.ZakatTestSupport.press;
import static com.fentavio.zakatcalculator.ZakatTestSupport.record;
import static com.fentavio.zakatcalculator.ZakatTestSupport.store;
import static com.fentavio.zakatcalculator.ZakatTestSupport.stored;
import static com.fentavio.zakatcalculator.ZakatTestSupport.text;
import static com.fentavio.zakatcalculator.ZakatTestSupport.year;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YearListTest {

    /**
     * The application context, used for both writing and reading records, so the records the tests
     * store are the ones the activity loads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Cash (segment 4) and gold (segment 6) together owe total zakat. */
    private String owing(String total, String paid) {
        // Splits the total evenly between segments 4 and 6. For example, "1000" gives 500.0 in
        // each segment, which adds back up to "Zakat 1,000/=". The paid value goes in the last
        // segment, and "Savings" goes in the notes segment that lblSummary shows.
        double half = Double.parseDouble(total) / 2;
        return record("Savings", paid, 4, "{\"zakatPayable\":" + half + "}", 6, "{\"zakatPayable\":" + half + "}");
    }

    private MainActivity openList() {
        // setup() takes the activity through creation to resume, so the list reflects exactly what
        // is stored at this moment.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsEachStoredYearWithItsTotalAndStatus() {
        store(context, year(1), owing("1000", "400"));
        // A record with blank notes, empty paid and no sections, which should give a total of 0
        // and no due text.
        store(context, year(2), record(" ", ""));

        MainActivity main = openList();

        ListView list = main.findViewById(R.id.lstZakat);
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 holds year(1), the more recent year, so rows run from the newest year down.
        // The due is 1000 - 400 = 600.
        View due = listRow(main, 0);
        assertEquals(year(1), text(due, R.id.lblYear));
        assertEquals("Zakat 1,000/=", text(due, R.id.lblTotalAmount));
        assertEquals("Due 600/=", text(due, R.id.lblDueAmount));
        assertEquals("CASH 400/= Paid", text(due, R.id.lblRemainingAmount));
        assertEquals("Savings", text(due, R.id.lblSummary));
        View blank = listRow(main, 1);
        assertEquals(year(2), text(blank, R.id.lblYear));
        assertEquals("Zakat 0/=", text(blank, R.id.lblTotalAmount));
        assertEquals("", text(blank, R.id.lblDueAmount));
    }

    @Test
    public void withNoRecordTheEmptyViewShows() {
        MainActivity main = openList();

        ListView list = main.findViewById(R.id.lstZakat);
        assertEquals(0, list.getAdapter().getCount());
        // With no rows, the list hands its display over to emptyListLayout.
        assertEquals(main.findViewById(R.id.emptyListLayout), list.getEmptyView());
    }

    @Test
    public void deleteAsksAndOnlyYesRemovesThatRowsYear() {
        store(context, year(1), owing("1000", "400"));
        store(context, year(3), owing("500", "0"));
        MainActivity main = openList();

        // Row 1 is year(3), the older record. This checks that delete acts on the row's own year
        // and not on position 0.
        listRow(main, 1).findViewById(R.id.btnDeleteZakat).performClick();
        AlertDialog ask = latestAlert();
        assertEquals("Do you want to remove the Zakat record for " + year(3) + "?", message(ask));
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(stored(context, year(3)));

        // The No press closed the dialog, so the button is clicked again to get a fresh one.
        listRow(main, 1).findViewById(R.id.btnDeleteZakat).performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);

        assertNull(stored(context, year(3)));
        assertNotNull(stored(context, year(1)));
        // After deleting, the activity starts MainActivity again instead of updating this list, so
        // the result is checked on a newly opened activity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ListView rebuilt = openList().findViewById(R.id.lstZakat);
        assertEquals(1, rebuilt.getAdapter().getCount());
    }

    @Test
    public void statusFollowsWhatIsPaid() {
        store(context, year(1), owing("1000", "1000"));
        store(context, year(2), owing("1000", "1500"));
        store(context, year(3), owing("1000", "0"));
        MainActivity main = openList();

        View full = listRow(main, 0);
        // Paid equal to the total shows "Paid " with a trailing space.
        assertEquals("Paid ", text(full, R.id.lblDueAmount));
        assertEquals("Fully paid", text(full, R.id.lblRemainingAmount));
        View extra = listRow(main, 1);
        // Overpaying gives a negative due: 1000 - 1500 = -500.
        assertEquals("Extra amount paid -500/=", text(extra, R.id.lblDueAmount));
        assertEquals("CASH 1,500/= Paid", text(extra, R.id.lblRemainingAmount));
        View nothingPaid = listRow(main, 2);
        assertEquals("Due 1,000/=", text(nothingPaid, R.id.lblDueAmount));
        // When nothing is paid, the paid line is hidden entirely rather than shown empty.
        assertEquals(View.GONE, nothingPaid.findViewById(R.id.lblRemainingAmount).getVisibility());
    }

    @Test
    public void aRowRecycledForAPaidYearDropsTheDueHighlight() {
        store(context, year(1), owing("1000", "400"));
        store(context, year(2), owing("1000", "1000"));
        MainActivity main = openList();
        ListView list = main.findViewById(R.id.lstZakat);
        // Built without a recycled view, so it is the baseline for how a paid row looks.
        View fresh = list.getAdapter().getView(1, null, list);

        // Row 0 is a due row and carries the due styling. Reusing it for the paid row 1 only
        // passes if getView resets every style it set for due rows.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);

        assertEquals("Paid ", text(recycled, R.id.lblDueAmount));
        assertNull(recycled.findViewById(R.id.layoutYear).getBackground());
        assertNull(recycled.findViewById(R.id.layoutStatus).getBackground());
        assertEquals(((ColorDrawable) fresh.findViewById(R.id.separatorLine).getBackground()).getColor(),
                ((ColorDrawable) recycled.findViewById(R.id.separatorLine).getBackground()).getColor());
        for (int id : new int[] {R.id.lblYear, R.id.lblDueAmount}) {
            assertEquals(((TextView) fresh.findViewById(id)).getCurrentTextColor(),
                    ((TextView) recycled.findViewById(id)).getCurrentTextColor());
        }
    }
}
