/*
 * Drives the cash zakat section of an Android screen. The constructor binds a heading and four
 * editable rows from rootView and labels them. When restoreState is set, it also copies saved
 * CashData entries back into the inputs and payable labels. Once attachWatchers has run, each edit
 * sets that row's payable to 2.5% of the entry, recomputes the payable sum into totalView and
 * stores a new ValueEntry for that row in data. All four rows add, and there is no separate total
 * row, so totalView is the only place the sum shows.
 */
package app.liabilities;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.zakat.model.CashData;
import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

import com.fentavio.zakatcalculator.R;

/**
 * View fields stay null when the activity, rootView or a row layout is missing, and each method
 * skips the null ones rather than failing.
 */
public class CashZakatForm {

    public View rootView;
    public TextView totalView;
    public Activity activity;
    public View headingLayout;
    public TextView headingLabel;
    public Button clearButton;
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
    /**
     * Written by the watchers and by computeTotal. reset replaces it, so outside references to an
     * earlier object keep that object's old values.
     */
    public CashData data;

    /**
     * Views are found and labelled only when both activity and rootView are non-null. Restoring
     * still runs without them but finds no views to fill.
     */
    public CashZakatForm(Activity activity, View rootView, TextView totalView, CashData data, boolean restoreState){
        this.activity = activity;
        this.rootView = rootView;
        this.totalView = totalView;
        this.data = (data == null) ? new CashData() : data;
        this.restoreState = restoreState;

        if (this.activity != null) {

            this.data = new CashData();

            if (this.rootView != null) {
                this.headingLayout = this.rootView.findViewById(R.id.headingLayout);

                if (this.headingLayout != null) {

                    this.headingLabel = (TextView) this.headingLayout.findViewById(R.id.lblHeading);

                    if (this.headingLabel != null) {
                        JsonHelper.setLabel(this.activity, R.string.zakat_on_cash_in_hand_bank, this.headingLabel);
                    }
                    this.clearButton = (Button) this.headingLayout.findViewById(R.id.btnClear);
                    if (this.clearButton != null) {
                        this.clearButton.setOnClickListener(new CashZakatClearListener(this));
                    }
                }
                // The rows share the same child ids, so each lookup is made on that row's layout
                // instead of on rootView.
                this.layout1 = this.rootView.findViewById(R.id.layoutControl1);

                if (this.layout1 != null) {

                    this.label1 = (TextView) this.layout1.findViewById(R.id.lblTitle);

                    if (this.label1 != null) {
                        JsonHelper.setLabel(this.activity, R.string.cash_in_hand, this.label1);
                    }
                    this.valueInput1 = (EditText) this.layout1.findViewById(R.id.txtEstimatedValue);
                    this.payableView1 = (TextView) this.layout1.findViewById(R.id.lblZakatPayable);
                }

                this.layout2 = this.rootView.findViewById(R.id.layoutControl2);

                if (this.layout2 != null) {

                    this.label2 = (TextView) this.layout2.findViewById(R.id.lblTitle);

                    if (this.label2 != null) {
                        JsonHelper.setLabel(this.activity, R.string.cash_in_savings_accounts, this.label2);
                    }
                    this.valueInput2 = (EditText) this.layout2.findViewById(R.id.txtEstimatedValue);
                    this.payableView2 = (TextView) this.layout2.findViewById(R.id.lblZakatPayable);
                }


                this.layout3 = this.rootView.findViewById(R.id.layoutControl3);

                if (this.layout3 != null) {

                    this.label3 = (TextView) this.layout3.findViewById(R.id.lblTitle);

                    if (this.label3 != null) {
                        JsonHelper.setLabel(this.activity, R.string.cash_in_current_accounts, this.label3);
                    }
                    this.valueInput3 = (EditText) this.layout3.findViewById(R.id.txtEstimatedValue);
                    this.payableView3 = (TextView) this.layout3.findViewById(R.id.lblZakatPayable);
                }

                this.layout4 = this.rootView.findViewById(R.id.layoutControl4);

                if (this.layout4 != null) {

                    this.label4 = (TextView) this.layout4.findViewById(R.id.lblTitle);

                    if (this.label4 != null) {
                        JsonHelper.setLabel(this.activity, R.string.cash_in_currency, this.label4);
                    }
                    this.valueInput4 = (EditText) this.layout4.findViewById(R.id.txtEstimatedValue);
                    this.payableView4 = (TextView) this.layout4.findViewById(R.id.lblZakatPayable);

                }
            }
        }
        // Whatever was assigned above, data ends as the caller's object, or a new CashData when
        // null; the restore and the watchers use this one.
        this.data = (data == null) ? new CashData() : data;

        // No total is rebuilt here, so totalView shows the sum only after computeTotal runs from a
        // watcher or from reset.
        if (this.restoreState) {

            ValueEntry value1 = this.data.cashInHand;
            if (this.valueInput1 != null && this.payableView1 != null && value1 != null) {
                // A saved value of 0 or less restores as an empty input, while the payable label
                // always gets the saved number. For example, estimatedValue 0 with zakatPayable 0
                // leaves the field blank.
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value1.estimatedValue > 0d) ? value1.estimatedValue : ""), this.valueInput1);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value1.zakatPayable, this.payableView1);
            }
            ValueEntry value2 = this.data.savingsAccounts;
            if (this.valueInput2 != null && this.payableView2 != null && value2 != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value2.estimatedValue > 0d) ? value2.estimatedValue : ""), this.valueInput2);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value2.zakatPayable, this.payableView2);
            }
            ValueEntry value3 = this.data.currentAccounts;
            if (this.valueInput3 != null && this.payableView3 != null && value3 != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value3.estimatedValue > 0d) ? value3.estimatedValue : ""), this.valueInput3);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value3.zakatPayable, this.payableView3);
            }
            ValueEntry value4 = this.data.currency;
            if (this.valueInput4 != null && this.payableView4 != null && value4 != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), ((value4.estimatedValue > 0d) ? value4.estimatedValue : ""), this.valueInput4);
                JsonHelper.setValue(JsonHelper.newBuilder(""), value4.zakatPayable, this.payableView4);
            }
        }
    }

    /**
     * All four payables are added with no deductions. Example: 1000 and 2000 entered give 25 + 50
     * = 75. The result is also recorded in data.zakatPayable.
     */
    public final double computeTotal() {

        // Stays 0, and is returned as 0, unless totalView and all four payable views exist.
        double value = 0d;

        if (this.totalView != null) {
            if (this.payableView1 != null &&
                    this.payableView2 != null &&
                    this.payableView3 != null &&
                    this.payableView4 != null) {

                // Each readValue call receives the running sum as its second argument, so the
                // payables accumulate row by row starting from 0d.
                value = JsonHelper.readValue(this.payableView1, 0d);
                value = JsonHelper.readValue(this.payableView2, value);
                value = JsonHelper.readValue(this.payableView3, value);
                value = JsonHelper.readValue(this.payableView4, value);

                // Only the caller's totalView is written; this form keeps no total label of its
                // own.
                JsonHelper.setValue("", value, this.totalView);
            }
        }

        if (this.data != null) {
            // Written even when the views are missing, in which case data.zakatPayable becomes 0.
            this.data.zakatPayable = value;
        }

        return value;
    }

    /**
     * The constructor does not call this. Each call adds one more listener per input, so repeated
     * calls repeat each update.
     */
    public void attachWatchers() {

        this.attachWatcher(this.valueInput1, this.payableView1);

        this.attachWatcher(this.valueInput2, this.payableView2);

        this.attachWatcher(this.valueInput3, this.payableView3);

        this.attachWatcher(this.valueInput4, this.payableView4);
    }

    /**
     * The watcher captures input and label, so each listener updates only its own row's payable
     * while sharing totalView and data. A null argument attaches nothing.
     */
    public final void attachWatcher(final EditText input, final TextView label) {

        if (input != null && label != null) {
            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Empty text, as after reset, shows the zero label instead. Typing "400" sets
                    // the label to 10.0 (400 × 0.025).
                    if (s != null && !s.toString().isEmpty()) {
                        // Partial entries such as "." or "-" count as 0.
                        final double value = JsonHelper.parseInput(s.toString());
                        // zakat payable is 2.5% of the entered value
                        label.setText(JsonHelper.newBuilder("").append(value * 0.025).toString());
                    } else {
                        JsonHelper.setLabel(activity, R.string.zero, label);
                    }
                    // Runs before the entry is stored, and only the payable sum is refreshed,
                    // since this form keeps no value total.
                    computeTotal();

                    if (data != null && input != null && label != null) {

                        double value = 0d;

                        // The value is re-read from the input itself. A blank input is stored as
                        // the parse of "0.00".
                        String text = (input.getText() != null && !JsonHelper.isBlank(input)) ? input.getText().toString() : "0.00";
                        value = JsonHelper.parseInput(text);

                        // Read back from the label just written, so the entry matches the shown
                        // payable.
                        double payable = JsonHelper.readValue(label);

                        ValueEntry entry = new ValueEntry();
                        entry.estimatedValue = value;
                        entry.zakatPayable = payable;

                        // View identity selects the field for the row that fired. An input
                        // matching none of the four leaves data's entries unchanged.
                        if (input.equals(valueInput1)) {
                            data.cashInHand = entry;
                        } else if (input.equals(valueInput2)) {
                            data.savingsAccounts = entry;
                        } else if (input.equals(valueInput3)) {
                            data.currentAccounts = entry;
                        } else if (input.equals(valueInput4)) {
                            data.currency = entry;
                        }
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
     * Swaps in new CashData before clearing the inputs, so watchers fired by setText write their
     * entries into the new object.
     */
    public void reset() {

        this.data = new CashData();

        // With watchers attached, setText("") runs onTextChanged, which stores a new entry for
        // this row in the fresh data.
        if (this.valueInput1 != null) {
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
        // Brings totalView and data.zakatPayable in line with the payable labels just set.
        this.computeTotal();
    }
}
