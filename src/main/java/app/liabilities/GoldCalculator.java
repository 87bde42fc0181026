/*
 * Drives the gold section of a zakat form: four carat rows each take a weight and a price per
 * gram, and an other-valuables row takes a value directly. The constructor binds and labels the
 * views and, when restore is set, refills them from a GoldData; addListeners then attaches text
 * watchers. On each edit a watcher recomputes that row's value and 2.5% zakat into its labels.
 * calculateTotal then sums the five zakat labels into the total view, and saveEntry copies the row
 * back into valuation. The labels act as shared state: totals and saved entries are read back from
 * their displayed text.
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

import java.text.DecimalFormat;

import app.zakat.model.GoldData;
import app.zakat.model.ItemValuation;
import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

public class GoldCalculator {
    /**
     * Passed to setLabel for string lookups; when null the constructor binds no views at all.
     */
    public Activity activity;
    public View rootView;
    /**
     * Supplied from outside the section, and only calculateTotal writes to it.
     */
    public TextView totalView;
    /**
     * Written by saveEntry and by the other-valuables watcher, and read on restore; clearAll swaps
     * in a new instance, so a GoldData passed to the constructor stops being updated after a
     * clear.
     */
    public GoldData valuation;
    public boolean hasSavedValues;
    /**
     * Formats every displayed amount with at most two decimals and no trailing zeros, so 500.0
     * shows as "500" and 12.5 as "12.5".
     */
    public final DecimalFormat formatter = new DecimalFormat("#.##");

    public View headingLayout;
    public TextView headingLabel;
    public Button clearButton;

    public View carat24Layout;
    public TextView carat24Title;
    public EditText carat24WeightInput;
    public EditText carat24PriceInput;
    public TextView carat24Value;
    public TextView carat24Zakat;

    public View carat22Layout;
    public TextView carat22Title;
    public EditText carat22WeightInput;
    public EditText carat22PriceInput;
    public TextView carat22Value;
    public TextView carat22Zakat;

    public View carat21Layout;
    public TextView carat21Title;
    public EditText carat21WeightInput;
    public EditText carat21PriceInput;
    public TextView carat21Value;
    public TextView carat21Zakat;

    public View carat18Layout;
    public TextView carat18Title;
    public EditText carat18WeightInput;
    public EditText carat18PriceInput;
    public TextView carat18Value;
    public TextView carat18Zakat;

    /**
     * Other valuables have no weight or price fields: the value is typed directly and only a zakat
     * label is shown.
     */
    public View otherValuablesLayout;
    public TextView otherValuablesTitle;
    public EditText otherValuablesInput;
    public TextView otherValuablesZakat;

    /**
     * Looks up and labels the section's views, then refills them from saved data when restore is
     * set. With a null activity or root view no views are found and the view fields stay null.
     * Every later method checks for null and skips that UI work.
     */
    public GoldCalculator(Activity pActivity, View pMainView, TextView pTotalValueView, GoldData pGoldData, boolean restore) {
        activity = pActivity;
        rootView = pMainView;
        totalView = pTotalValueView;
        valuation = pGoldData;

        if (valuation == null) {
            valuation = new GoldData();
        }

        hasSavedValues = restore;

        if (activity != null) {
            valuation = new GoldData();

            if (rootView != null) {
                // Initialise Heading

                headingLayout = rootView.findViewById(R.id.headingLayout);
                if (headingLayout != null) {
                    headingLabel = (TextView) headingLayout.findViewById(R.id.lblHeading);

                    if (headingLabel != null) {
                        JsonHelper.setLabel(activity, R.string.zakat_on_gold, headingLabel);
                    }

                    clearButton = (Button) headingLayout.findViewById(R.id.btnClear);
                    if (clearButton != null) {
                        // The listener receives this instance, so a clear acts on this
                        // calculator's own fields and valuation.
                        clearButton.setOnClickListener(new GoldClearListener(this));
                    }
                }

                // Initialise Carat 24 Layout

                carat24Layout = rootView.findViewById(R.id.layoutControl1);
                if (carat24Layout != null) {
                    // The ids lblTitle, txtWeightInGMS and the rest repeat in every row, so
                    // lookups go through the row view; searching rootView would return the first
                    // row's views.
                    carat24Title = (TextView) carat24Layout.findViewById(R.id.lblTitle);

                    if (carat24Title != null) {
                        JsonHelper.setLabel(activity, R.string.carat_24_gold_jewellery, carat24Title);
                    }

                    carat24WeightInput = (EditText) carat24Layout.findViewById(R.id.txtWeightInGMS);
                    carat24PriceInput = (EditText) carat24Layout.findViewById(R.id.txtPricePerGMS);
                    carat24Value = (TextView) carat24Layout.findViewById(R.id.lblEstimatedValue);
                    carat24Zakat = (TextView) carat24Layout.findViewById(R.id.lblZakatPayable);
                }

                // Initialise Carat 22 Layout

                carat22Layout = rootView.findViewById(R.id.layoutControl2);
                if (carat22Layout != null) {
                    carat22Title = (TextView) carat22Layout.findViewById(R.id.lblTitle);

                    if (carat22Title != null) {
                        JsonHelper.setLabel(activity, R.string.carat_22_gold_jewellery, carat22Title);
                    }

                    carat22WeightInput = (EditText) carat22Layout.findViewById(R.id.txtWeightInGMS);
                    carat22PriceInput = (EditText) carat22Layout.findViewById(R.id.txtPricePerGMS);
                    carat22Value = (TextView) carat22Layout.findViewById(R.id.lblEstimatedValue);
                    carat22Zakat = (TextView) carat22Layout.findViewById(R.id.lblZakatPayable);
                }

                // Initialise Carat 21 Layout

                carat21Layout = rootView.findViewById(R.id.layoutControl3);
                if (carat21Layout != null) {
                    carat21Title = (TextView) carat21Layout.findViewById(R.id.lblTitle);

                    if (carat21Title != null) {
                        JsonHelper.setLabel(activity, R.string.carat_21_gold_jewellery, carat21Title);
                    }

                    carat21WeightInput = (EditText) carat21Layout.findViewById(R.id.txtWeightInGMS);
                    carat21PriceInput = (EditText) carat21Layout.findViewById(R.id.txtPricePerGMS);
                    carat21Value = (TextView) carat21Layout.findViewById(R.id.lblEstimatedValue);
                    carat21Zakat = (TextView) carat21Layout.findViewById(R.id.lblZakatPayable);
                }

                // Initialise Carat 18 Layout

                carat18Layout = rootView.findViewById(R.id.layoutControl4);
                if (carat18Layout != null) {
                    carat18Title = (TextView) carat18Layout.findViewById(R.id.lblTitle);

                    if (carat18Title != null) {
                        JsonHelper.setLabel(activity, R.string.carat_18_gold_jewellery, carat18Title);
                    }

                    carat18WeightInput = (EditText) carat18Layout.findViewById(R.id.txtWeightInGMS);
                    carat18PriceInput = (EditText) carat18Layout.findViewById(R.id.txtPricePerGMS);
                    carat18Value = (TextView) carat18Layout.findViewById(R.id.lblEstimatedValue);
                    carat18Zakat = (TextView) carat18Layout.findViewById(R.id.lblZakatPayable);
                }

                // Initialise Other Valuables Layout

                otherValuablesLayout = rootView.findViewById(R.id.layoutControl5);
                if (otherValuablesLayout != null) {
                    otherValuablesTitle = (TextView) otherValuablesLayout.findViewById(R.id.lblTitle);

                    if (otherValuablesTitle != null) {
                        JsonHelper.setLabel(activity, R.string.other_gold_valuables, otherValuablesTitle);
                    }

                    // This row reads its input from txtEstimatedValue instead of separate weight
                    // and price ids.
                    otherValuablesInput = (EditText) otherValuablesLayout.findViewById(R.id.txtEstimatedValue);
                    otherValuablesZakat = (TextView) otherValuablesLayout.findViewById(R.id.lblZakatPayable);
                }
            }
        }

        if (pGoldData == null) {
            pGoldData = new GoldData();
        }

        // From here on valuation is the caller's GoldData, or a new one when none was given, and
        // the earlier assignments are replaced. Restore reads from this object, and later edits
        // write into the same object.
        valuation = pGoldData;

        // Restore values if they've been saved
        if (restore) {
            // Restore Carat 24
            if (valuation.carat24 != null) {
                // If addListeners runs after the constructor, these writes fire no watchers, so
                // neither valuation nor the total view is rewritten during restore.
                ItemValuation item = valuation.carat24;
                ValueEntry entry = item.entry;

                // A row is restored only when all four of its views were found and the slot holds
                // an entry; otherwise the row stays as inflated.
                if (carat24WeightInput != null && carat24PriceInput != null &&
                        carat24Value != null && carat24Zakat != null && entry != null) {
                    // A weight of zero or below passes an empty string, leaving the field blank
                    // instead of showing 0. The conditional yields an Object, so fillInput gets
                    // either a boxed Double or a String.
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (item.weight > 0) ? item.weight : "", carat24WeightInput);
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (item.pricePerGram > 0) ? item.pricePerGram : "", carat24PriceInput);
                    // The value and zakat labels take the stored results directly rather than
                    // recomputing price times weight.
                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.estimatedValue, carat24Value);
                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, carat24Zakat);
                }
            }

            // Restore Carat 22
            if (valuation.carat22 != null) {
                ItemValuation item = valuation.carat22;
                ValueEntry entry = item.entry;

                if (carat22WeightInput != null && carat22PriceInput != null &&
                        carat22Value != null && carat22Zakat != null && entry != null) {
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (item.weight > 0) ? item.weight : "", carat22WeightInput);
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (item.pricePerGram > 0) ? item.pricePerGram : "", carat22PriceInput);

                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.estimatedValue, carat22Value);
                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, carat22Zakat);
                }
            }

            // Restore Carat 21
            if (valuation.carat21 != null) {
                ItemValuation item = valuation.carat21;
                ValueEntry entry = item.entry;

                if (carat21WeightInput != null && carat21PriceInput != null &&
                        carat21Value != null && carat21Zakat != null && entry != null) {
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (item.weight > 0) ? item.weight : "", carat21WeightInput);
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (item.pricePerGram > 0) ? item.pricePerGram : "", carat21PriceInput);

                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.estimatedValue, carat21Value);
                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, carat21Zakat);
                }
            }

            // Restore Carat 18
            if (valuation.carat18 != null) {
                ItemValuation item = valuation.carat18;
                ValueEntry entry = item.entry;

                if (carat18WeightInput != null && carat18PriceInput != null &&
                        carat18Value != null && carat18Zakat != null && entry != null) {
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (item.weight > 0) ? item.weight : "", carat18WeightInput);
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (item.pricePerGram > 0) ? item.pricePerGram : "", carat18PriceInput);
                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.estimatedValue, carat18Value);
                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, carat18Zakat);
                }
            }

            // Restore Other Jewellery
            if (valuation.otherValuables != null) {
                // Other valuables are stored as a bare ValueEntry with no weight or price, so
                // restoring them needs only the entry.
                ValueEntry entry = valuation.otherValuables;

                if (otherValuablesInput != null &&
                        otherValuablesZakat != null && entry != null) {
                    // As with the carat weights, a non-positive estimated value leaves the input
                    // blank.
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (entry.estimatedValue > 0) ? entry.estimatedValue : "", otherValuablesInput);
                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, otherValuablesZakat);
                }
            }
        }
    }

    /**
     * Attaches watchers to each row whose views were all found. Call it once: each call adds
     * another set of watchers, and every edit would then run its work once per set.
     */
    public void addListeners() {
        attachPairWatchers(carat24WeightInput, carat24PriceInput, carat24Value, carat24Zakat);
        attachPairWatchers(carat22WeightInput, carat22PriceInput, carat22Value, carat22Zakat);
        attachPairWatchers(carat21WeightInput, carat21PriceInput, carat21Value, carat21Zakat);
        attachPairWatchers(carat18WeightInput, carat18PriceInput, carat18Value, carat18Zakat);

        if (otherValuablesInput != null && otherValuablesZakat != null) {
            otherValuablesInput.addTextChangedListener(new OtherValuablesWatcher(this, otherValuablesZakat, otherValuablesInput));
        }
    }

    /**
     * Both fields of a row get a watcher that uses the new text of the field that changed plus the
     * current text of the other field, so either edit on its own updates the row.
     */
    public final void attachPairWatchers(EditText inWeight, EditText inPrice, TextView outValue, TextView outZakat) {
        if (inWeight != null && inPrice != null && outValue != null && outZakat != null) {
            inWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // Results update only when both fields have text. With this field filled and
                    // the other empty, the value and zakat labels keep what they last showed, yet
                    // the total and the saved entry still rerun from those labels.
                    if(text != null && !text.toString().isEmpty()) {
                        final String inputPrice = inPrice.getText().toString();
                        double price = 0.00;
                        double weight = 0.00;
                        double result = 0.00;

                        if(outValue != null && outZakat != null && inputPrice != null && !inputPrice.isEmpty()) {
                            weight = JsonHelper.parseInput(text.toString());
                            price = JsonHelper.parseInput(inputPrice);
                            // Value is price times weight and zakat is 2.5% of it: 10 g at 50 per
                            // gram gives 500, shown as "500", with zakat 12.5.
                            result = (price * weight);
                            outValue.setText(formatter.format(result));
                            outZakat.setText(formatter.format(result * 0.025));
                        }
                    }
                    else {
                        // Emptying this field resets both labels from the zero string resource
                        // before the total is recomputed.
                        JsonHelper.setLabel(activity, R.string.zero, outValue);
                        JsonHelper.setLabel(activity, R.string.zero, outZakat);
                    }

                    // The total is recomputed before saving, and saveEntry then reads the labels
                    // just written, so both reflect this edit.
                    calculateTotal();
                    saveEntry(GoldCalculator.this, inWeight, inPrice, outValue, outZakat);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            inPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    if(text != null && !text.toString().isEmpty()) {
                        // The weight is read from the other field at the moment the price changes,
                        // not from a cached value.
                        final String inputWeight = inWeight.getText().toString();
                        double price = 0.00;
                        double weight = 0.00;
                        double result = 0.00;

                        if (outValue != null && outZakat != null && inputWeight != null && !inputWeight.isEmpty()) {
                            // Same computation as the weight watcher with the roles swapped; the
                            // 0.025 rate appears in both watchers and in OtherValuablesWatcher, so
                            // a rate change must touch all three.
                            price = JsonHelper.parseInput(text.toString());
                            weight = JsonHelper.parseInput(inputWeight);
                            result = (price * weight);
                            outValue.setText(formatter.format(result));
                            outZakat.setText(formatter.format(result * 0.025));
                        }
                    }
                    else {
                        JsonHelper.setLabel(activity, R.string.zero, outValue);
                        JsonHelper.setLabel(activity, R.string.zero, outZakat);
                    }

                    calculateTotal();
                    saveEntry(GoldCalculator.this, inWeight, inPrice, outValue, outZakat);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Sums the zakat as shown in the five labels, so the labels, not valuation, feed the total. If
     * totalView or any label is missing, the result is 0 and that 0 is still stored in
     * valuation.zakatPayable.
     */
    public final double calculateTotal() {
        double result = 0;

        if (totalView != null && carat24Zakat != null && carat22Zakat != null &&
                carat21Zakat != null && carat18Zakat != null && otherValuablesZakat != null) {
            // Each call adds the label's amount to the running sum
            result = JsonHelper.readValue(carat24Zakat, 0.00);
            result = JsonHelper.readValue(carat22Zakat, result);
            result = JsonHelper.readValue(carat21Zakat, result);
            result = JsonHelper.readValue(carat18Zakat, result);
            result = JsonHelper.readValue(otherValuablesZakat, result);
            // The total is shown only when all five labels exist; with any label missing,
            // totalView keeps its previous text.
            totalView.setText(formatter.format(result));
        }

        if (valuation != null) {
            valuation.zakatPayable = result;
        }

        return result;
    }

    /**
     * Starts a new GoldData before touching the views. With listeners attached, each setText("")
     * below fires a watcher that resets the row and calls saveEntry, so the new valuation ends
     * with items whose weight and price are 0 instead of null slots.
     */
    public void clearAll() {
        valuation = new GoldData();

        if (carat24WeightInput != null) {
            carat24WeightInput.setText("");
        }

        if (carat22WeightInput != null) {
            carat22WeightInput.setText("");
        }

        if (carat21WeightInput != null) {
            carat21WeightInput.setText("");
        }

        if (carat18WeightInput != null) {
            carat18WeightInput.setText("");
        }

        if (carat24PriceInput != null) {
            carat24PriceInput.setText("");
        }

        if (carat22PriceInput != null) {
            carat22PriceInput.setText("");
        }

        if (carat21PriceInput != null) {
            carat21PriceInput.setText("");
        }

        if (carat18PriceInput != null) {
            carat18PriceInput.setText("");
        }

        if (otherValuablesInput != null) {
            otherValuablesInput.setText("");
        }

        // The labels are also reset directly, which covers rows whose watchers were never
        // attached.
        if (carat24Value != null) {
            JsonHelper.setLabel(activity, R.string.zero, carat24Value);
        }

        if (carat22Value != null) {
            JsonHelper.setLabel(activity, R.string.zero, carat22Value);
        }

        if (carat21Value != null) {
            JsonHelper.setLabel(activity, R.string.zero, carat21Value);
        }

        if (carat18Value != null) {
            JsonHelper.setLabel(activity, R.string.zero, carat18Value);
        }

        if (carat24Zakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, carat24Zakat);
        }

        if (carat22Zakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, carat22Zakat);
        }

        if (carat21Zakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, carat21Zakat);
        }

        if (carat18Zakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, carat18Zakat);
        }

        if (otherValuablesZakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, otherValuablesZakat);
        }

        // Refreshes the total view and stores the new total in the new valuation.
        calculateTotal();
    }

    // Stores a carat row's inputs and results in the slot matching its weight field
    public static void saveEntry(GoldCalculator calculator,
                                 EditText inWeight, EditText inPrice,
                                 TextView outValue, TextView outZakat) {
        // Does nothing when valuation or any of the four views is missing.
        if (calculator.valuation != null && inWeight != null && inPrice != null &&
                outValue != null && outZakat != null) {
            double weight = 0;
            double price = 0;

            // Blank or missing text counts as 0 for both weight and price.
            if (inWeight.getText() != null && !JsonHelper.isBlank(inWeight)) {
                weight = JsonHelper.parseInput(inWeight.getText().toString());
            } else {
                weight = Double.parseDouble("0.00");
            }

            if (inPrice.getText() != null && !JsonHelper.isBlank(inPrice)) {
                price = JsonHelper.parseInput(inPrice.getText().toString());
            } else {
                price = Double.parseDouble("0.00");
            }

            // Value and zakat are read back from the labels, so the stored figures are the
            // displayed ones rounded by formatter, not the unrounded product.
            double value = JsonHelper.readValue(outValue);
            double zakat = JsonHelper.readValue(outZakat);
            // A new ItemValuation replaces the slot on every edit, so item objects taken from
            // valuation earlier do not see later changes.
            ValueEntry entry = new ValueEntry();
            entry.estimatedValue = value;
            entry.zakatPayable = zakat;
            ItemValuation item = new ItemValuation();
            item.entry = entry;
            item.weight = weight;
            item.pricePerGram = price;

            // The row is identified by its weight field; a field that matches none of the four
            // carat fields builds the item and then drops it.
            if (inWeight.equals(calculator.carat24WeightInput)) {
                calculator.valuation.carat24 = item;
            }
            else if (inWeight.equals(calculator.carat22WeightInput)) {
                calculator.valuation.carat22 = item;
            }
            else if (inWeight.equals(calculator.carat21WeightInput)) {
                calculator.valuation.carat21 = item;
            }
            else if (inWeight.equals(calculator.carat18WeightInput)) {
                calculator.valuation.carat18 = item;
            }
        }
    }
}
