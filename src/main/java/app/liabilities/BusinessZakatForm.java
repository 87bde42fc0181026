/*
 * Drives the business zakat section of an Android screen. The constructor binds a heading, five
 * editable rows and one read-only total row from rootView and sets their labels. When restoreState
 * is set, it also copies a BusinessData snapshot back into those views. Once the caller runs
 * attachWatchers, each edit sets that row's payable to 2.5% of the entry, refreshes the value
 * total and the payable total, and writes new ValueEntry objects into data. Rows one to three add
 * and rows four and five subtract, in both totals; reset empties the views and swaps in new data.
 */
package app.liabilities;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.zakat.model.BusinessData;
import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

import com.fentavio.zakatcalculator.R;

/**
 * View fields stay null when the activity, rootView or a row layout is missing. The methods
 * null-check the fields they use, so a missing row is skipped rather than filled.
 */
public class BusinessZakatForm {

    public View rootView;
    public TextView totalView;
    public Activity activity;
    public View headingLayout;
    public TextView headingLabel;
    public Button clearButton;
    /**
     * When true, the constructor fills the inputs and labels from data; when false, it leaves the
     * views as the layout created them.
     */
    public boolean restoreState;
    public View layout1;
    public TextView label1;
    public EditText valueInput1;
    public TextView payableView1;
    public View layout2;
    public TextView label2;
    public EditText valueInput2;
    public TextView payableView2;
    public View layout3;
    public TextView label3;
    public EditText valueInput3;
    public TextView payableView3;
    public View layout4;
    public TextView label4;
    public EditText valueInput4;
    public TextView payableView4;
    public View layout5;
    public TextView label5;
    public EditText valueInput5;
    public TextView payableView5;
    /**
     * The sixth row is output only: it holds TextViews for the summed value and summed payable
     * instead of an EditText, and it gets no watcher.
     */
    public View layout6;
    public TextView label6;
    public TextView totalValueView;
    public TextView totalPayableView;

    /**
     * Watchers replace its ValueEntry fields and computeTotal sets its zakatPayable. reset assigns
     * a new object rather than clearing this one, so an outside reference to the old object keeps
     * the old values.
     */
    public BusinessData data;

    /**
     * Views are looked up only when activity is non-null. With a null activity or rootView, all
     * view fields stay null and the restore step finds nothing to fill.
     */
    public BusinessZakatForm(Activity activity, View rootView, TextView totalView, BusinessData data, boolean restoreState){
        this.activity = activity;
        this.rootView = rootView;
        this.totalView = totalView;
        this.data = (data == null) ? new BusinessData() : data;
        this.restoreState = restoreState;

        if (this.activity != null) {

            this.data = new BusinessData();

            if (this.rootView != null) {
                this.headingLayout = this.rootView.findViewById(R.id.headingLayout);

                if (this.headingLayout != null) {

                    this.headingLabel = (TextView) this.headingLayout.findViewById(R.id.lblHeading);
                    if (this.headingLabel != null) {
                        JsonHelper.setLabel(this.activity, R.string.zakat_on_business, this.headingLabel);
                    }

                    this.clearButton = (Button) this.headingLayout.findViewById(R.id.btnClear);
                    if (this.clearButton != null) {
                        this.clearButton.setOnClickListener(new BusinessZakatClearListener(this));
                    }
                }

                // Every row layout reuses the same child ids (lblTitle, txtEstimatedValue,
                // lblZakatPayable). The lookups are therefore made on each row's own layout;
                // looking them up on rootView would not tell the rows apart.
                this.layout1 = this.rootView.findViewById(R.id.layoutControl1);

                if (this.layout1 != null) {

                    this.label1 = (TextView) this.layout1.findViewById(R.id.lblTitle);
                    if (this.label1 != null) {
                        JsonHelper.setLabel(this.activity, R.string.value_of_saleable_stock, this.label1);
                    }
                    this.valueInput1 = (EditText) this.layout1.findViewById(R.id.txtEstimatedValue);
                    this.payableView1 = (TextView) this.layout1.findViewById(R.id.lblZakatPayable);
                }

                this.layout2 = this.rootView.findViewById(R.id.layoutControl2);

                if (this.layout2 != null) {

                    this.label2 = (TextView) this.layout2.findViewById(R.id.lblTitle);
                    if (this.label2 != null) {
                        JsonHelper.setLabel(this.activity, R.string.value_of_damaged_dead_stock, this.label2);
                    }
                    this.valueInput2 = (EditText) this.layout2.findViewById(R.id.txtEstimatedValue);
                    this.payableView2 = (TextView) this.layout2.findViewById(R.id.lblZakatPayable);
                }

                this.layout3 = this.rootView.findViewById(R.id.layoutControl3);

                if (this.layout3 != null) {

                    this.label3 = (TextView) this.layout3.findViewById(R.id.lblTitle);
                    if (this.label3 != null) {
                        JsonHelper.setLabel(this.activity, R.string.amount_receivable_from_credit_sales, this.label3);
                    }
                    this.valueInput3 = (EditText) this.layout3.findViewById(R.id.txtEstimatedValue);
                    this.payableView3 = (TextView) this.layout3.findViewById(R.id.lblZakatPayable);
                }

                this.layout4 = this.rootView.findViewById(R.id.layoutControl4);

                if (this.layout4 != null) {

                    this.label4 = (TextView) this.layout4.findViewById(R.id.lblTitle);
                    if (this.label4 != null) {
                        JsonHelper.setLabel(this.activity, R.string.less_amount_payable_to_suppliers, this.label4);
                    }
                    this.valueInput4 = (EditText) this.layout4.findViewById(R.id.txtEstimatedValue);
                    this.payableView4 = (TextView) this.layout4.findViewById(R.id.lblZakatPayable);
                }

                this.layout5 = this.rootView.findViewById(R.id.layoutControl5);

                if (this.layout5 != null) {

                    this.label5 = (TextView) this.layout5.findViewById(R.id.lblTitle);
                    if (this.label5 != null) {
                        JsonHelper.setLabel(this.activity, R.string.less_bad_debts, this.label5);
                    }
                    this.valueInput5 = (EditText) this.layout5.findViewById(R.id.txtEstimatedValue);
                    this.payableView5 = (TextView) this.layout5.findViewById(R.id.lblZakatPayable);
                }

                this.layout6 = this.rootView.findViewById(R.id.layoutControl6);

                if (this.layout6 != null) {

                    this.label6 = (TextView) this.layout6.findViewById(R.id.lblTitle);
                    if (this.label6 != null) {
                        JsonHelper.setLabel(this.activity, R.string.total_value_of_stock, this.label6);
                    }
                    // The total row shows the summed value in lblEstimatedValue, a TextView that
                    // updateTotal writes, rather than in an input.
                    this.totalValueView = (TextView) this.layout6.findViewById(R.id.lblEstimatedValue);
                    this.totalPayableView = (TextView) this.layout6.findViewById(R.id.lblZakatPayable);
                }
            }
        }

        // Whatever was assigned above, data ends as the caller's object, or a new BusinessData
        // when null. The restore below and every later watcher read and write this object.
        this.data = (data == null) ? new BusinessData() : data;

        if (this.restoreState) {

            ValueEntry value1 = this.data.saleableStock;
            if (this.valueInput1 != null && this.payableView1 != null && value1 != null) {
                // A saved value of 0 or less restores as an empty input rather than as 0, while
                // the payable label always gets the saved number. For example, estimatedValue 0
                // with zakatPayable 0 leaves the field blank and the label set from 0.
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value1.estimatedValue > 0d) ? value1.estimatedValue : ""), this.valueInput1);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value1.zakatPayable, this.payableView1);
            }
            ValueEntry value2 = this.data.damagedStock;
            if (this.valueInput2 != null && this.payableView2 != null && value2 != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value2.estimatedValue > 0d) ? value2.estimatedValue : ""), this.valueInput2);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value2.zakatPayable, this.payableView2);
            }
            ValueEntry value3 = this.data.creditReceivable;
            if (this.valueInput3 != null && this.payableView3 != null && value3 != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value3.estimatedValue > 0d) ? value3.estimatedValue : ""), this.valueInput3);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value3.zakatPayable, this.payableView3);
            }
            ValueEntry value4 = this.data.supplierPayable;
            if (this.valueInput4 != null && this.payableView4 != null && value4 != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value4.estimatedValue > 0d) ? value4.estimatedValue : ""), this.valueInput4);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value4.zakatPayable, this.payableView4);
            }
            ValueEntry value5 = this.data.badDebts;
            if (this.valueInput5 != null && this.payableView5 != null && value5 != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value5.estimatedValue > 0d) ? value5.estimatedValue : ""), this.valueInput5);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value5.zakatPayable, this.payableView5);
            }
            ValueEntry value6 = this.data.totalStock;
            if (this.totalValueView != null && this.totalPayableView != null && value6 != null) {
                // Both branches go to StringBuilder.append(Object). A saved 1200.0 shows as
                // "1200.0", and a value of 0 or less leaves the total value blank.
                this.totalValueView.setText(JsonHelper.newBuilder("").append((value6.estimatedValue > 0d) ? (Object) value6.estimatedValue : "").toString());
                this.totalPayableView.setText(JsonHelper.newBuilder("").append(value6.zakatPayable).toString());
                // Runs only when a totalStock entry was saved and all five inputs exist. It
                // overwrites the total value with the sum of the restored inputs, so the shown
                // value total follows the inputs; the payable total keeps the saved figure, since
                // computeTotal is not called here.
                this.updateTotal();
            }
        }
    }

    /**
     * Sums the row payables into totalPayableView and totalView and records the result in
     * data.zakatPayable. Rows 4 and 5 are deductions. Example: payables 25 + 5 + 7.5 - 10 - 2.5 = 25.
     */
    public final double computeTotal() {

        // Stays 0 if totalView, any payable view or totalPayableView is missing, and that 0 is
        // returned.
        double value = 0d;
        if (this.totalView != null) {
            // All five payable labels and totalPayableView must exist. With any one missing,
            // neither total label is touched.
            if (this.payableView1 != null && this.payableView2 != null && this.payableView3 != null && this.payableView4 != null && this.payableView5 != null && this.totalPayableView != null) {

                // An empty label counts as "0.00". Otherwise the text goes straight to
                // Double.parseDouble, so it must hold a plain number such as the "25.0" the
                // watcher writes, or NumberFormatException is thrown.
                final String text1 = (!this.payableView1.getText().toString().isEmpty()) ? this.payableView1.getText().toString() : "0.00";
                value += Double.parseDouble(text1);

                final String text2 = (!this.payableView2.getText().toString().isEmpty()) ? this.payableView2.getText().toString() : "0.00";
                value += Double.parseDouble(text2);

                final String text3 = (!this.payableView3.getText().toString().isEmpty()) ? this.payableView3.getText().toString() : "0.00";
                value += Double.parseDouble(text3);

                final String text4 = (!this.payableView4.getText().toString().isEmpty()) ? this.payableView4.getText().toString() : "0.00";
                // Subtracting rows four and five lets the result go negative when they exceed the
                // other rows; for example, 10 added and 25 deducted gives -15.
                value -= Double.parseDouble(text4);

                final String text5 = (!this.payableView5.getText().toString().isEmpty()) ? this.payableView5.getText().toString() : "0.00";
                value -= Double.parseDouble(text5);

                JsonHelper.setValue("", value, this.totalPayableView);

                // The same sum goes to the form's own total row above and to totalView, the view
                // supplied by the caller.
                JsonHelper.setValue("", value, this.totalView);
            }
        }

        // Written even when the views are missing, in which case data.zakatPayable becomes 0.
        if (this.data != null) {
            this.data.zakatPayable = value;
        }

        return value;
    }

    /**
     * The constructor does not call this, so edits update nothing until the owner does. Each call
     * adds another listener to every input, so a second call would run each update twice per
     * keystroke.
     */
    public void attachWatchers() {

        this.attachWatcher(this.valueInput1, this.payableView1);

        this.attachWatcher(this.valueInput2, this.payableView2);

        this.attachWatcher(this.valueInput3, this.payableView3);

        this.attachWatcher(this.valueInput4, this.payableView4);

        this.attachWatcher(this.valueInput5, this.payableView5);
    }

    /**
     * The anonymous watcher captures input and label, so each listener recomputes only its own
     * row's payable while sharing the form's totals and data. Null arguments attach nothing.
     */
    public final void attachWatcher(final EditText input, final TextView label) {

        if (input != null && label != null) {
            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Empty text, such as after reset's setText(""), shows the zero label instead
                    // of computing a payable. Typing "1000" sets the label to 25.0 (1000 × 0.025),
                    // written through StringBuilder.append(double).
                    if (s != null && !s.toString().isEmpty()) {
                        // Partial entries such as "." or "-" count as 0.
                        final double value = JsonHelper.parseInput(s.toString());
                        // zakat payable is 2.5% of the entered value
                        label.setText(JsonHelper.newBuilder("").append(value * 0.025).toString());

                    } else {
                        JsonHelper.setLabel(activity, R.string.zero, label);
                    }
                    // Both totals are refreshed before the snapshot below, because totalStock is
                    // built by reading the two total labels back; done afterwards, it would store
                    // the previous totals.
                    updateTotal();
                    computeTotal();

                    // Data is rebuilt from the views on each keystroke rather than patched: each
                    // edit creates a new ValueEntry for the row and a new one for totalStock.
                    if (data != null && input != null && label != null) {

                        double value = 0d;

                        // The value is re-read from the input rather than taken from s. A blank
                        // input is stored as the parse of "0.00".
                        String text = (input.getText() != null && !JsonHelper.isBlank(input)) ? input.getText().toString() : "0.00";
                        value = JsonHelper.parseInput(text);

                        // The payable is read back from the label just written, so the stored
                        // entry holds the number the user sees.
                        double payable = JsonHelper.readValue(label);

                        ValueEntry entry = new ValueEntry();
                        entry.estimatedValue = value;
                        entry.zakatPayable = payable;

                        // Views do not override equals, so this compares identity and picks the
                        // field for the row whose input fired. An input matching none of the five
                        // updates only totalStock.
                        if (input.equals(valueInput1)) {
                            data.saleableStock = entry;
                        } else if (input.equals(valueInput2)) {
                            data.damagedStock = entry;
                        } else if (input.equals(valueInput3)) {
                            data.creditReceivable = entry;
                        } else if (input.equals(valueInput4)) {
                            data.supplierPayable = entry;
                        } else if (input.equals(valueInput5)) {
                            data.badDebts = entry;
                        }

                        // totalStock is replaced after an edit in any row, using the sums that
                        // updateTotal and computeTotal just wrote.
                        value = JsonHelper.readValue(totalValueView);
                        payable = JsonHelper.readValue(totalPayableView);

                        ValueEntry total = new ValueEntry();
                        total.estimatedValue = value;
                        total.zakatPayable = payable;

                        data.totalStock = total;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }

    /**
     * Sums the five inputs into totalValueView, adding rows one to three and subtracting rows four
     * and five. For example, 1000, 200, 300, 400 and 100 give 1000 + 200 + 300 - 400 - 100 = 1000.
     */
    public final double updateTotal() {

        // All five inputs and both total views must exist; if any is missing, the value total is
        // left as it was.
        if (this.valueInput1 != null && this.valueInput2 != null && this.valueInput3 != null && this.valueInput4 != null && this.valueInput5 != null && this.totalValueView != null && this.totalPayableView != null) {

            double value = 0d;

            // An empty input, or one that is no number yet, counts as zero.
            final String text1 = (!JsonHelper.isBlank(this.valueInput1)) ? this.valueInput1.getText().toString() : "0.00";
            value += JsonHelper.parseInput(text1);

            final String text2 = (!JsonHelper.isBlank(this.valueInput2)) ? this.valueInput2.getText().toString() : "0.00";
            value += JsonHelper.parseInput(text2);

            final String text3 = (!JsonHelper.isBlank(this.valueInput3)) ? this.valueInput3.getText().toString() : "0.00";
            value += JsonHelper.parseInput(text3);

            final String text4 = (!JsonHelper.isBlank(this.valueInput4)) ? this.valueInput4.getText().toString() : "0.00";
            value -= JsonHelper.parseInput(text4);

            final String text5 = (!JsonHelper.isBlank(this.valueInput5)) ? this.valueInput5.getText().toString() : "0.00";
            value -= JsonHelper.parseInput(text5);

            JsonHelper.setValue("", value, this.totalValueView);
        }

        return 0d;
    }

    /**
     * Assigns new data first. The watchers fired by the setText calls below then write into the
     * new object rather than the old one.
     */
    public void reset() {

        this.data = new BusinessData();

        if (this.valueInput1 != null) {
            // With watchers attached, setText("") fires onTextChanged. That stores a new entry for
            // this row and a new totalStock in the fresh data, so those fields are not null
            // afterwards.
            this.valueInput1.setText("");
        }
        if (this.valueInput2 != null) {
            this.valueInput2.setText("");
        }
        if (this.valueInput3 != null) {
            this.valueInput3.setText("");
        }
        if (this.valueInput4 != null) {
            this.valueInput4.setText("");
        }
        if (this.valueInput5 != null) {
            this.valueInput5.setText("");
        }
        if (this.payableView1 != null) {
            JsonHelper.setLabel(this.activity, R.string.zero, this.payableView1);
        }
        if (this.payableView2 != null) {
            JsonHelper.setLabel(this.activity, R.string.zero, this.payableView2);
        }
        if (this.payableView3 != null) {
            JsonHelper.setLabel(this.activity, R.string.zero, this.payableView3);
        }
        if (this.payableView4 != null) {
            JsonHelper.setLabel(this.activity, R.string.zero, this.payableView4);
        }
        if (this.payableView5 != null) {
            JsonHelper.setLabel(this.activity, R.string.zero, this.payableView5);
        }
        if (this.totalPayableView != null) {
            JsonHelper.setLabel(this.activity, R.string.zero, this.totalPayableView);
        }
        if (this.totalValueView != null) {
            // The value total is set to the zero text directly, because updateTotal is not called
            // here.
            JsonHelper.setLabel(this.activity, R.string.zero, this.totalValueView);
        }
        // Recomputes from the zeroed labels, giving 0 in totalView and data.zakatPayable.
        this.computeTotal();
    }
}
