/*
 * Runs one calculator block of eight asset rows. Each row pairs an estimated-value field with a
 * zakat label, under a heading with a clear button and a shared total label. The constructor finds
 * every row's views inside the root view, sets their titles and, when asked to restore, fills
 * fields and labels from the FundsData model. After bindInputs, each edit recomputes that row's
 * zakat, refreshes the total through calculateTotal and writes a new ValueEntry into the model.
 * clear resets the model, the fields and the labels, then recomputes the total.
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

import app.util.JsonHelper;
import app.zakat.model.FundsData;
import app.zakat.model.ValueEntry;

/**
 * Every view field is public and stays null when its view is not found. Each method checks a field
 * before using it, so a layout that lacks a row just skips that row.
 */
public class AssetSection {
    /**
     * Used to set labels from string resources and to read the zero string. View lookup in the
     * constructor runs only when this is non-null.
     */
    public Activity activity;
    public View rootView;
    /**
     * Shared label for the sum of all eight rows, written only by calculateTotal.
     */
    public TextView totalView;

    /**
     * Model that edits are written into. clear puts a new instance here, so any reference to the
     * earlier object stops receiving later edits.
     */
    public FundsData values;
    /**
     * Copy of the constructor's restore argument; the restore step in the constructor reads the
     * parameter directly.
     */
    public boolean loadValues;

    public Button clearButton;

    public View headingLayout;
    public TextView headingLabel;

    /**
     * Every row below follows the same pattern. A container is found by its own id, and inside it
     * the title, value input and zakat label are found by the same shared ids. So only the
     * container tells the rows apart.
     */
    public View loansReceivableLayout;
    public TextView loansTitle;
    public EditText loansValueInput;
    public TextView loansZakatView;

    public View bondsLayout;
    public TextView bondsTitle;
    public EditText bondsValueInput;
    public TextView bondsZakatView;

    public View providentFundLayout;
    public TextView providentFundTitle;
    public EditText providentValueInput;
    public TextView providentZakatView;

    public View insuranceLayout;
    public TextView insuranceTitle;
    public EditText insuranceValueInput;
    public TextView insuranceZakatView;

    public View sharesLayout;
    public TextView sharesTitle;
    public EditText sharesValueInput;
    public TextView sharesZakatView;

    public View depositsLayout;
    public TextView depositsTitle;
    public EditText depositsValueInput;
    public TextView depositsZakatView;

    public View chitsLayout;
    public TextView chitsTitle;
    public EditText chitsValueInput;
    public TextView chitsZakatView;

    public View otherLayout;
    public TextView otherTitle;
    public EditText otherValueInput;
    public TextView otherZakatView;

    /**
     * A null fundsData means an empty model is used. restore decides whether the model's entries
     * are copied into the views. Views are looked up only when both activity and rootView are
     * non-null, otherwise every view field stays null.
     */
    public AssetSection(Activity activity, View rootView, TextView totalView, FundsData fundsData, boolean restore) {
        this.activity = activity;
        this.rootView = rootView;
        this.totalView = totalView;
        values = fundsData != null ? fundsData : new FundsData();
        loadValues = restore;
        if (this.activity != null) {
            values = new FundsData();
            if (this.rootView != null) {
                headingLayout = this.rootView.findViewById(R.id.headingLayout);
                if (headingLayout != null) {
                    headingLabel = headingLayout.findViewById(R.id.lblHeading);
                    if (headingLabel != null) {
                        JsonHelper.setLabel(this.activity, R.string.zakat_on_loans_investments_funds_shares_etc, headingLabel);
                    }

                    clearButton = headingLayout.findViewById(R.id.btnClear);
                    if (clearButton != null) {
                        // The listener is handed this whole section rather than single views.
                        clearButton.setOnClickListener(new FundsClearListener(this));
                    }
                }

                // Rows are mapped to asset kinds only by these position ids, layoutControl1
                // through layoutControl8. Reordering the rows in the layout means changing these
                // lookups and the labels set on them.
                loansReceivableLayout = this.rootView.findViewById(R.id.layoutControl1);
                if (loansReceivableLayout != null) {
                    loansTitle = loansReceivableLayout.findViewById(R.id.lblTitle);
                    if (loansTitle != null) {
                        JsonHelper.setLabel(this.activity, R.string.loans_receivable_from_friends_and_relatives, loansTitle);
                    }
                    // Input and label are stored without null checks here; the restore step,
                    // calculateTotal and addValueWatcher test them before use.
                    loansValueInput = loansReceivableLayout.findViewById(R.id.txtEstimatedValue);
                    loansZakatView = loansReceivableLayout.findViewById(R.id.lblZakatPayable);
                }

                bondsLayout = this.rootView.findViewById(R.id.layoutControl2);
                if (bondsLayout != null) {
                    bondsTitle = bondsLayout.findViewById(R.id.lblTitle);
                    if (bondsTitle != null) {
                        JsonHelper.setLabel(this.activity, R.string.investment_in_govt_bonds, bondsTitle);
                    }
                    bondsValueInput = bondsLayout.findViewById(R.id.txtEstimatedValue);
                    bondsZakatView = bondsLayout.findViewById(R.id.lblZakatPayable);
                }

                providentFundLayout = this.rootView.findViewById(R.id.layoutControl3);
                if (providentFundLayout != null) {
                    providentFundTitle = providentFundLayout.findViewById(R.id.lblTitle);
                    if (providentFundTitle != null) {
                        JsonHelper.setLabel(this.activity, R.string.provident_fund_contribution, providentFundTitle);
                    }
                    providentValueInput = providentFundLayout.findViewById(R.id.txtEstimatedValue);
                    providentZakatView = providentFundLayout.findViewById(R.id.lblZakatPayable);
                }

                insuranceLayout = this.rootView.findViewById(R.id.layoutControl4);
                if (insuranceLayout != null) {
                    insuranceTitle = insuranceLayout.findViewById(R.id.lblTitle);
                    if (insuranceTitle != null) {
                        JsonHelper.setLabel(this.activity, R.string.insurance_premiums_including_bonus, insuranceTitle);
                    }
                    insuranceValueInput = insuranceLayout.findViewById(R.id.txtEstimatedValue);
                    insuranceZakatView = insuranceLayout.findViewById(R.id.lblZakatPayable);
                }

                sharesLayout = this.rootView.findViewById(R.id.layoutControl5);
                if (sharesLayout != null) {
                    sharesTitle = sharesLayout.findViewById(R.id.lblTitle);
                    if (sharesTitle != null) {
                        JsonHelper.setLabel(this.activity, R.string.value_of_shares_including_dividends, sharesTitle);
                    }
                    sharesValueInput = sharesLayout.findViewById(R.id.txtEstimatedValue);
                    sharesZakatView = sharesLayout.findViewById(R.id.lblZakatPayable);
                }

                depositsLayout = this.rootView.findViewById(R.id.layoutControl6);
                if (depositsLayout != null) {
                    depositsTitle = depositsLayout.findViewById(R.id.lblTitle);
                    if (depositsTitle != null) {
                        JsonHelper.setLabel(this.activity, R.string.government_security_deposits_adrs_etc, depositsTitle);
                    }
                    depositsValueInput = depositsLayout.findViewById(R.id.txtEstimatedValue);
                    depositsZakatView = depositsLayout.findViewById(R.id.lblZakatPayable);
                }

                chitsLayout = this.rootView.findViewById(R.id.layoutControl7);
                if (chitsLayout != null) {
                    chitsTitle = chitsLayout.findViewById(R.id.lblTitle);
                    if (chitsTitle != null) {
                        JsonHelper.setLabel(this.activity, R.string.investment_in_private_chits_funds_etc, chitsTitle);
                    }
                    chitsValueInput = chitsLayout.findViewById(R.id.txtEstimatedValue);
                    chitsZakatView = chitsLayout.findViewById(R.id.lblZakatPayable);
                }

                otherLayout = this.rootView.findViewById(R.id.layoutControl8);
                if (otherLayout != null) {
                    otherTitle = otherLayout.findViewById(R.id.lblTitle);
                    if (otherTitle != null) {
                        JsonHelper.setLabel(this.activity, R.string.other_sources_of_wealth, otherTitle);
                    }
                    otherValueInput = otherLayout.findViewById(R.id.txtEstimatedValue);
                    otherZakatView = otherLayout.findViewById(R.id.lblZakatPayable);
                }
            }
        }

        // Whatever was assigned earlier, the model is settled here from the argument. The caller's
        // FundsData object itself becomes the one that later edits are written into.
        values = fundsData != null ? fundsData : new FundsData();

        // Restore runs after all lookups so it can write into the views just found. A row is
        // skipped when its input, its label or its model entry is null.
        if (restore) {
            ValueEntry loansEntry = values.loans;
            if (loansValueInput != null && loansZakatView != null && loansEntry != null) {
                // Only a positive estimated value is passed as a Double; zero or a negative value
                // passes an empty string instead. For example, an entry of 1500.0 passes 1500.0,
                // while 0.0 passes "".
                JsonHelper.fillInput(JsonHelper.newBuilder(""), loansEntry.estimatedValue > 0 ? Double.valueOf(loansEntry.estimatedValue) : "", loansValueInput);
                // The label takes the stored zakatPayable as saved; it is not recomputed from the
                // estimated value here.
                JsonHelper.setValue(JsonHelper.newBuilder(""), loansEntry.zakatPayable, loansZakatView);
            }

            ValueEntry bondsEntry = values.bonds;
            if (bondsValueInput != null && bondsZakatView != null && bondsEntry != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), bondsEntry.estimatedValue > 0 ? Double.valueOf(bondsEntry.estimatedValue) : "", bondsValueInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), bondsEntry.zakatPayable, bondsZakatView);
            }

            ValueEntry providentEntry = values.providentFund;
            if (providentValueInput != null && providentZakatView != null && providentEntry != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), providentEntry.estimatedValue > 0 ? Double.valueOf(providentEntry.estimatedValue) : "", providentValueInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), providentEntry.zakatPayable, providentZakatView);
            }

            ValueEntry insuranceEntry = values.insurance;
            if (insuranceValueInput != null && insuranceZakatView != null && insuranceEntry != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), insuranceEntry.estimatedValue > 0 ? Double.valueOf(insuranceEntry.estimatedValue) : "", insuranceValueInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), insuranceEntry.zakatPayable, insuranceZakatView);
            }

            ValueEntry sharesEntry = values.shares;
            if (sharesValueInput != null && sharesZakatView != null && sharesEntry != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), sharesEntry.estimatedValue > 0 ? Double.valueOf(sharesEntry.estimatedValue) : "", sharesValueInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), sharesEntry.zakatPayable, sharesZakatView);
            }

            ValueEntry depositsEntry = values.deposits;
            if (depositsValueInput != null && depositsZakatView != null && depositsEntry != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), depositsEntry.estimatedValue > 0 ? Double.valueOf(depositsEntry.estimatedValue) : "", depositsValueInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), depositsEntry.zakatPayable, depositsZakatView);
            }

            ValueEntry chitsEntry = values.chits;
            if (chitsValueInput != null && chitsZakatView != null && chitsEntry != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), chitsEntry.estimatedValue > 0 ? Double.valueOf(chitsEntry.estimatedValue) : "", chitsValueInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), chitsEntry.zakatPayable, chitsZakatView);
            }

            ValueEntry otherEntry = values.otherSources;
            if (otherValueInput != null && otherZakatView != null && otherEntry != null) {
                JsonHelper.fillInput(JsonHelper.newBuilder(""), otherEntry.estimatedValue > 0 ? Double.valueOf(otherEntry.estimatedValue) : "", otherValueInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), otherEntry.zakatPayable, otherZakatView);
            }
        }
    }

    /**
     * Returns the summed zakat and also stores it in values.zakatPayable. The sum is read back from
     * the label text, not from the model.
     */
    public final double calculateTotal() {
        double total = 0.0;
        // All eight labels and totalView must exist. If any is missing, nothing is shown and
        // zakatPayable becomes 0.0.
        if (totalView != null && loansZakatView != null && bondsZakatView != null && providentZakatView != null &&
                insuranceZakatView != null && sharesZakatView != null && depositsZakatView != null &&
                chitsZakatView != null && otherZakatView != null) {
            // Sum the zakat payable of every row and show it in the total view
            total = JsonHelper.readValue(loansZakatView, 0.0);
            // Each call is given the running result of the call before it, starting from 0.0 for
            // the first row. Keep the eight reads chained this way, because passing a fresh 0.0 to
            // any call would drop the rows before it.
            total = JsonHelper.readValue(bondsZakatView, total);
            total = JsonHelper.readValue(providentZakatView, total);
            total = JsonHelper.readValue(insuranceZakatView, total);
            total = JsonHelper.readValue(sharesZakatView, total);
            total = JsonHelper.readValue(depositsZakatView, total);
            total = JsonHelper.readValue(chitsZakatView, total);
            total = JsonHelper.readValue(otherZakatView, total);
            // The label shows the same value that is returned and stored in the model.
            JsonHelper.setValue("", total, totalView);
        }
        // values is assigned in the constructor and in clear, so this check only matters if a
        // caller sets the public field to null.
        if (values != null) {
            values.zakatPayable = total;
        }
        return total;
    }

    /**
     * Watchers are attached only here, not in the constructor, so the restore step's field writes
     * do not trigger recomputation. Each call adds another watcher to every field, so calling it
     * twice doubles the work done per edit.
     */
    public void bindInputs() {
        addValueWatcher(loansValueInput, loansZakatView);
        addValueWatcher(bondsValueInput, bondsZakatView);
        addValueWatcher(providentValueInput, providentZakatView);
        addValueWatcher(insuranceValueInput, insuranceZakatView);
        addValueWatcher(sharesValueInput, sharesZakatView);
        addValueWatcher(depositsValueInput, depositsZakatView);
        addValueWatcher(chitsValueInput, chitsZakatView);
        addValueWatcher(otherValueInput, otherZakatView);
    }

    /**
     * Does nothing when either view is null, so a missing row gets no watcher. All work happens in
     * onTextChanged; the before and after hooks are empty.
     */
    public final void addValueWatcher(EditText input, TextView zakatView) {
        if (input != null && zakatView != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A null or empty text resets the row instead of computing a zakat from it.
                    if (s != null && !s.toString().isEmpty()) {
                        // The parsed value times 0.025 is appended to an empty builder for the
                        // label. For example, 2000 gives 50.0.
                        double value = JsonHelper.parseInput(s.toString());
                        // Zakat payable is 2.5% of the entered value
                        zakatView.setText(JsonHelper.newBuilder("").append(value * 0.025).toString());
                    } else {
                        // Writing the zero string into the field changes its text, which fires
                        // this watcher again with that text. That second pass sets the label and
                        // stores the entry too.
                        input.setText(activity.getResources().getString(R.string.zero));
                        JsonHelper.setLabel(activity, R.string.zero, zakatView);
                    }

                    // Runs only after the row's label is set, because the total is read back from
                    // the labels and not from the model.
                    calculateTotal();

                    // Store the row's values in the matching entry of the data model
                    if (values != null && input != null && zakatView != null) {
                        // The estimated value is read again from the field rather than from s,
                        // with "0.00" used when the field is blank.
                        double estimatedValue = JsonHelper.parseInput(input.getText() != null && !JsonHelper.isBlank(input) ? input.getText().toString() : "0.00");
                        // Read back from the label just written, so the model stores whatever the
                        // label now holds.
                        double zakatPayable = JsonHelper.readValue(zakatView);
                        // A new entry replaces the old one on every edit; existing entries are
                        // never changed in place.
                        ValueEntry entry = new ValueEntry();
                        entry.estimatedValue = estimatedValue;
                        entry.zakatPayable = zakatPayable;

                        // The field reference decides which model slot gets the entry. An input
                        // that matches none of the eight fields leaves the model unchanged.
                        if (input.equals(loansValueInput)) {
                            values.loans = entry;
                        } else if (input.equals(bondsValueInput)) {
                            values.bonds = entry;
                        } else if (input.equals(providentValueInput)) {
                            values.providentFund = entry;
                        } else if (input.equals(insuranceValueInput)) {
                            values.insurance = entry;
                        } else if (input.equals(sharesValueInput)) {
                            values.shares = entry;
                        } else if (input.equals(depositsValueInput)) {
                            values.deposits = entry;
                        } else if (input.equals(chitsValueInput)) {
                            values.chits = entry;
                        } else if (input.equals(otherValueInput)) {
                            values.otherSources = entry;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Replaces the model first, then empties each field and sets each label to the zero string. If
     * bindInputs has run, each setText("") fires that row's watcher, which writes the zero text
     * into the field and stores an entry in the new model.
     */
    public void clear() {
        this.values = new FundsData();
        if (loansValueInput != null) {
            loansValueInput.setText("");
        }
        if (bondsValueInput != null) {
            bondsValueInput.setText("");
        }
        if (providentValueInput != null) {
            providentValueInput.setText("");
        }
        if (insuranceValueInput != null) {
            insuranceValueInput.setText("");
        }
        if (sharesValueInput != null) {
            sharesValueInput.setText("");
        }
        if (depositsValueInput != null) {
            depositsValueInput.setText("");
        }
        if (chitsValueInput != null) {
            chitsValueInput.setText("");
        }
        if (otherValueInput != null) {
            otherValueInput.setText("");
        }

        // Labels are set after all the fields, so the zero string written here is the final label
        // text, whatever the watchers set while the fields were being emptied.
        if (loansZakatView != null) {
            JsonHelper.setLabel(activity, R.string.zero, loansZakatView);
        }
        if (bondsZakatView != null) {
            JsonHelper.setLabel(activity, R.string.zero, bondsZakatView);
        }
        if (providentZakatView != null) {
            JsonHelper.setLabel(activity, R.string.zero, providentZakatView);
        }
        if (insuranceZakatView != null) {
            JsonHelper.setLabel(activity, R.string.zero, insuranceZakatView);
        }
        if (sharesZakatView != null) {
            JsonHelper.setLabel(activity, R.string.zero, sharesZakatView);
        }
        if (depositsZakatView != null) {
            JsonHelper.setLabel(activity, R.string.zero, depositsZakatView);
        }
        if (chitsZakatView != null) {
            JsonHelper.setLabel(activity, R.string.zero, chitsZakatView);
        }
        if (otherZakatView != null) {
            JsonHelper.setLabel(activity, R.string.zero, otherZakatView);
        }
        // Refreshes totalView and sets zakatPayable on the new model.
        calculateTotal();
    }
}
