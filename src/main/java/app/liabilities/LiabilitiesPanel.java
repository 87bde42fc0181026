/*
 * Binds a liabilities section of three amount inputs and a total row to a Liabilities model. The
 * constructor looks up each row's views inside its own row layout, sets localized labels, and can
 * copy a saved model back into the views. attachWatchers must be called afterwards to make edits
 * live: each keystroke recomputes that row's 2.5% figure, refreshes the negated totals, and writes
 * the row and the total back into the model. reset swaps in a fresh model and blanks every view,
 * and the clear button gets a listener that holds this panel.
 */
package app.liabilities;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.zakatcalculator.R;

import app.zakat.model.Liabilities;
import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

public class LiabilitiesPanel {

    public Activity       activity;
    public View           rootView;
    public View           headingLayout;
    public TextView       headingLabel;
    public Button         clearButton;
    public View           loansFriendsLayout;
    public TextView       loansFriendsTitle;
    public EditText       loansFriendsInput;
    public TextView       loansFriendsZakat;
    public View           banksLayout;
    public TextView       banksTitle;
    public EditText       banksInput;
    public TextView       banksZakat;
    public View           taxLayout;
    public TextView       taxTitle;
    public EditText       taxInput;
    public TextView       taxZakat;
    public View           totalLayout;
    public TextView       totalTitle;
    public TextView       totalValue;
    public TextView       totalZakat;
    /**
     * A view outside this panel's rows, supplied by the caller; updateTotalZakat writes the same
     * negated zakat total to it as to totalZakat.
     */
    public TextView       totalZakatView;
    /**
     * The model is read on restore and written on each edit; reset replaces it with a new
     * instance, so a caller holding the old reference stops seeing updates.
     */
    public Liabilities    liabilities;
    public boolean        restoreValues;

    public LiabilitiesPanel (final Activity activity, View rootView, TextView totalZakatView, Liabilities liabilities, boolean restoreValues) {
        this.activity       = activity;
        this.rootView       = rootView;
        this.totalZakatView = totalZakatView;
        this.liabilities    = (liabilities == null? new Liabilities() : liabilities);
        this.restoreValues  = restoreValues;

        // find layout objects
        if (this.activity != null) {
            this.liabilities = new Liabilities ();
            // Without an activity or root view no lookups happen and every view field stays null,
            // and the null checks in the other methods then make them do nothing.
            if (rootView != null) {
                headingLayout = rootView.findViewById(R.id.headingLayout);
                if (headingLayout != null) {
                    headingLabel = (TextView) headingLayout.findViewById(R.id.lblHeading);
                    if (headingLabel != null) {
                        JsonHelper.setLabel(activity, R.string.general_liabilities, headingLabel);
                    }

                    // clear button
                    clearButton = (Button) headingLayout.findViewById(R.id.btnClear);
                    if (clearButton != null) {
                        clearButton.setOnClickListener(new LiabilitiesClearListener (this));
                    }
                }

                // The four rows reuse the child ids lblTitle, txtEstimatedValue and
                // lblZakatPayable, so each lookup is made inside its own row layout; searching
                // rootView would return the first row's view every time.
                loansFriendsLayout = rootView.findViewById(R.id.layoutControl1);
                if (loansFriendsLayout != null) {
                    loansFriendsTitle = (TextView) loansFriendsLayout.findViewById(R.id.lblTitle);
                    if (loansFriendsTitle != null) {
                        JsonHelper.setLabel(activity, R.string.loans_taken_friends_relatives, loansFriendsTitle);
                    }
                    loansFriendsInput = (EditText) loansFriendsLayout.findViewById(R.id.txtEstimatedValue);
                    loansFriendsZakat = (TextView) loansFriendsLayout.findViewById(R.id.lblZakatPayable);
                }
                banksLayout = rootView.findViewById(R.id.layoutControl2);
                if (banksLayout != null) {
                    banksTitle = (TextView) banksLayout.findViewById(R.id.lblTitle);
                    if (banksTitle != null) {
                        JsonHelper.setLabel(activity, R.string.loans_taken_from_banks_institutions, banksTitle);
                    }
                    banksInput = (EditText) banksLayout.findViewById(R.id.txtEstimatedValue);
                    banksZakat = (TextView) banksLayout.findViewById(R.id.lblZakatPayable);
                }
                taxLayout = rootView.findViewById(R.id.layoutControl3);
                if (taxLayout != null) {
                    taxTitle = (TextView) taxLayout.findViewById(R.id.lblTitle);
                    if (taxTitle != null) {
                        JsonHelper.setLabel(activity, R.string.income_tax_wealth_tax_payable, taxTitle);
                    }
                    taxInput = (EditText) taxLayout.findViewById(R.id.txtEstimatedValue);
                    taxZakat = (TextView) taxLayout.findViewById(R.id.lblZakatPayable);
                }
                totalLayout = rootView.findViewById(R.id.layoutControl4);
                if (totalLayout != null) {
                    totalTitle = (TextView) totalLayout.findViewById(R.id.lblTitle);
                    if (totalTitle != null) {
                        JsonHelper.setLabel(activity, R.string.total_liabilities, totalTitle);
                    }
                    // The total row has a value label instead of an input, so it gets no watcher
                    // and is only written by updateTotal and the restore block.
                    totalValue = (TextView) totalLayout.findViewById(R.id.lblEstimatedValue);
                    totalZakat = (TextView) totalLayout.findViewById(R.id.lblZakatPayable);
                }
            }
        }
        // The model is taken from the argument here, after the view lookups, so the restore below
        // reads the caller's data; a null argument gives a fresh Liabilities.
        this.liabilities   = (liabilities == null? new Liabilities() : liabilities);
        // No watchers exist yet during construction, so filling the inputs here causes no
        // recalculation or saving.
        if (restoreValues) {
            // restore values
            ValueEntry loansFriends = this.liabilities.loansFriends;
            if (loansFriendsInput != null && loansFriendsZakat != null && loansFriends != null) {
                // An amount of zero or below is shown as an empty input rather than a number; for
                // example 0.0 leaves the field blank.
                JsonHelper.fillInput(JsonHelper.newBuilder(""), loansFriends.estimatedValue > 0? loansFriends.estimatedValue : "", loansFriendsInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), loansFriends.zakatPayable, loansFriendsZakat);
            }
            ValueEntry loansBanks = this.liabilities.banks;
            if (banksInput != null && banksZakat != null && loansBanks != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), loansBanks.estimatedValue > 0? loansBanks.estimatedValue : "", banksInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), loansBanks.zakatPayable, banksZakat);
            }
            ValueEntry tax = this.liabilities.tax;
            if (taxInput != null && taxZakat != null && tax != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), tax.estimatedValue > 0? tax.estimatedValue : "", taxInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), tax.zakatPayable, taxZakat);
            }
            ValueEntry total = this.liabilities.total;
            if (totalValue != null && totalZakat != null && total != null) {
                // Same rule as the inputs: a total of zero or below leaves the value label empty,
                // while the zakat figure is always written.
                totalValue.setText(JsonHelper.newBuilder("").append(total.estimatedValue > 0? total.estimatedValue : "").toString());
                totalZakat.setText(JsonHelper.newBuilder("").append(total.zakatPayable).toString());
                // updateTotal then replaces the restored total with the negated sum of the
                // restored inputs, so the input fields, not the saved total, decide what is shown.
                updateTotal();
            }
        }
    }

    /**
     * Must run after construction for edits to reach the model; calling it twice adds a second
     * watcher to each input, so each keystroke would recompute and save twice.
     */
    public void attachWatchers () {

        // loans from friends watcher
        watchInput (loansFriendsInput, loansFriendsZakat);

        // loans from banks watcher
        watchInput (banksInput, banksZakat);

        // income/wealth tax payable watcher
        watchInput (taxInput, taxZakat);
    }

    /**
     * Only onTextChanged does work: it sets the row label to 2.5% of the parsed amount, so 400
     * gives 10.0, or to the zero string when the field is emptied. It then refreshes both totals
     * and saves.
     */
    public final void watchInput (final EditText input, final TextView zakatView) {
        if (input != null && zakatView != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                }
                @Override public void afterTextChanged (Editable s) {
                }
                @Override public void onTextChanged (CharSequence s, int start, int before, int count) {
                    if (s != null && ! s.toString().isEmpty()) {
                        // Text that is not a valid double yet, such as a lone ".", counts as 0.
                        double v = JsonHelper.parseInput(s.toString());
                        zakatView.setText(JsonHelper.newBuilder("").append(v * 0.025).toString());
                    }
                    else {
                        JsonHelper.setLabel(activity, R.string.zero, zakatView);
                    }
                    updateTotal();
                    updateTotalZakat();
                    // Runs last because it reads totalValue and totalZakat back from their labels,
                    // which the two calls above have just refreshed.
                    saveValues (input, zakatView);
                }
            });
        }
    }

    // Shows the negated sum of the three inputs in the total row; the result is always 0
    public final double updateTotal () {
        double total = 0.00;
        // All four views must exist; if any one is missing, the total row is left unchanged.
        if (loansFriendsInput != null && banksInput != null && taxInput != null && totalValue != null) {
            // Blank fields count as 0.00, so one blank input does not stop the others being
            // summed; inputs 100, 200 and 50 make the total row show -350.
            double a = JsonHelper.parseInput(JsonHelper.isBlank(loansFriendsInput)? "0.00" : loansFriendsInput.getText().toString());
            double b = JsonHelper.parseInput(JsonHelper.isBlank(banksInput)?  "0.00" : banksInput.getText().toString());
            double c = JsonHelper.parseInput(JsonHelper.isBlank(taxInput)?    "0.00" : taxInput.getText().toString());
            total -= (a + b + c);
            JsonHelper.setValue("", total, totalValue);
        }
        return 0.00;
    }

    /**
     * Works from the three row zakat labels as displayed, not from the model, negates their sum,
     * and writes it to the panel total and to the caller's view.
     */
    public final double updateTotalZakat () {
        double total = 0.00;
        // If any of these five views is missing, nothing is shown and the model's zakatPayable is
        // set to 0, because total keeps its starting value.
        if (totalZakatView != null && loansFriendsZakat != null && banksZakat != null && taxZakat != null && totalZakat != null) {
            double a = Double.parseDouble(loansFriendsZakat.getText().toString().isEmpty()? "0.00" : loansFriendsZakat.getText().toString());
            double b = Double.parseDouble(banksZakat.getText().toString().isEmpty()?  "0.00" : banksZakat.getText().toString());
            double c = Double.parseDouble(taxZakat.getText().toString().isEmpty()?    "0.00" : taxZakat.getText().toString());
            // Labels 2.5, 5.0 and 1.25 give -8.75.
            total -= (a + b + c);
            JsonHelper.setValue("", total, totalZakat);
            JsonHelper.setValue("", total, totalZakatView);
        }
        if (liabilities != null) {
            liabilities.zakatPayable = total;
        }
        return total;
    }

    /**
     * Replaces, rather than edits, the model entry for the changed input, then rebuilds the total
     * entry from the total labels.
     */
    private void saveValues (EditText control, TextView zakatView) {
        if (liabilities == null) return;
        if (control != null && zakatView != null) {
            double value = 0.00;
            if (control.getText() != null) {
                if (! JsonHelper.isBlank(control)) {
                    String t = control.getText().toString();
                    value = JsonHelper.parseInput(t);
                }
            }
            // The zakat is read back from the label that onTextChanged just wrote, so the model
            // stores the displayed figure.
            double zakat = JsonHelper.readValue(zakatView);
            ValueEntry e = new ValueEntry ();
            e.estimatedValue = value;
            e.zakatPayable = zakat;
            // The slot is chosen by which input fired; an input that matches none of the three
            // still refreshes the total entry below.
            if (control.equals(loansFriendsInput)) {
                liabilities.loansFriends = e;
            }
            else if (control.equals(banksInput)) {
                liabilities.banks = e;
            }
            else if (control.equals(taxInput)) {
                liabilities.tax = e;
            }
            value = JsonHelper.readValue(totalValue);
            zakat = JsonHelper.readValue(totalZakat);
            e = new ValueEntry ();
            e.estimatedValue = value;
            e.zakatPayable = zakat;
            liabilities.total = e;
        }
    }

    /**
     * If watchers are attached, each setText below fires onTextChanged, which shows the zero
     * string, recomputes totals and saves into the new model; the label resets after that set the
     * views to zero either way.
     */
    public void reset () {

        // reset liabilities
        liabilities = new Liabilities ();

        // reset text boxes
        if (loansFriendsInput != null) {
            loansFriendsInput.setText("");
        }
        if (banksInput != null) {
            banksInput.setText("");
        }
        if (taxInput != null) {
            taxInput.setText("");
        }

        // reset zakat labels
        if (loansFriendsZakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, loansFriendsZakat);
        }
        if (banksZakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, banksZakat);
        }
        if (taxZakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, taxZakat);
        }
        if (totalZakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, totalZakat);
        }
        if (totalValue != null) {
            // The total value row is reset directly, since updateTotal is not called here.
            JsonHelper.setLabel(activity, R.string.zero, totalValue);
        }

        // update total zakat
        updateTotalZakat ();
    }
}
