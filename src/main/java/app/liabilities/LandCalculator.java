/*
 * Owns the land and property block of the zakat form and the LandData behind it. The constructor
 * binds the heading, the clear button and the one value row, and on request copies a saved entry
 * back into the row. addListeners must then attach a LandValueWatcher, after which each edit flows
 * watcher → zakat label → calculateTotal → totalView and valuation. LandClearListener sends the
 * clear button to clearAll, which starts a new LandData and recomputes. The watcher and
 * calculateTotal both write into the valuation field, so they fill whichever object it currently
 * refers to.
 */
package app.liabilities;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.zakatcalculator.R;

import app.zakat.model.LandData;
import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

/**
 * Single-row section with one estimated value, zakat at 2.5% of it, and a total equal to that
 * zakat. Its saved data is kept in a LandData.
 */
public class LandCalculator {
    /**
     * Also used by LandValueWatcher and clearAll to load the zero string into the zakat label.
     */
    public Activity activity;
    public View rootView;
    public TextView totalView;
    /**
     * clearAll swaps in a new object rather than zeroing this one, so a reference taken earlier
     * keeps the old values.
     */
    public LandData valuation;
    public boolean hasSavedValues;

    public View headingLayout;
    public TextView headingLabel;
    public Button clearButton;

    public View landLayout;
    public TextView landTitle;
    public EditText landValueInput;
    public TextView landZakat;

    /**
     * Looks up and labels the views, then refills them from saved data when restore is set. With
     * a null activity or root view, the view fields stay null and later methods skip their UI
     * work.
     */
    public LandCalculator(Activity pActivity,
                                  View pMainView,
                                  TextView pTotalValueView,
                                  LandData pLandData,
                                  boolean restore) {
        activity = pActivity;
        rootView = pMainView;
        totalView = pTotalValueView;
        valuation = pLandData;

        if(valuation == null) {
            valuation = new LandData();
        }

        hasSavedValues = restore;

        if(activity != null) {
            valuation = new LandData();

            if (rootView != null) {
                // Initialise Heading

                headingLayout = (View) rootView.findViewById(R.id.headingLayout);
                // Every lookup is null-checked, so a layout lacking one of these ids leaves just
                // that field null instead of throwing.
                if(headingLayout != null) {
                    headingLabel = (TextView) headingLayout.findViewById(R.id.lblHeading);

                    if(headingLabel != null) {
                        JsonHelper.setLabel(activity, R.string.zakat_on_landed_property, headingLabel);
                    }

                    clearButton = (Button) headingLayout.findViewById(R.id.btnClear);
                    if(clearButton != null) {
                        // The listener keeps this instance, so its clicks run clearAll here.
                        clearButton.setOnClickListener(new LandClearListener(LandCalculator.this));
                    }
                }

                // Initialise Land Layout
                landLayout = (View) rootView.findViewById(R.id.layoutControl1);
                // Only layoutControl1 is searched, which gives the section exactly one input and
                // one zakat label.
                if(landLayout != null) {
                    landTitle = (TextView) landLayout.findViewById(R.id.lblTitle);

                    if(landTitle != null) {
                        JsonHelper.setLabel(activity, R.string.calculate_precious_stones, landTitle);
                    }

                    landValueInput = (EditText) landLayout.findViewById(R.id.txtEstimatedValue);
                    // Restore, addListeners and clearAll's view updates all need these two views;
                    // without them those steps leave the UI alone.
                    landZakat = (TextView) landLayout.findViewById(R.id.lblZakatPayable);
                }
            }
        }

        if(pLandData == null) {
            pLandData = new LandData();
        }

        // Whatever was assigned above, valuation ends as the passed-in data, or as a fresh
        // LandData when none was given.
        valuation = pLandData;

        // Restore saved values
        if(restore) {
            // Restore Land
            if(valuation.value != null) {
                ValueEntry entry = valuation.value;

                // A saved value of 0 or less leaves the input blank. Text set here fires no
                // watcher as long as addListeners runs afterwards.
                if(landValueInput != null && landZakat != null && entry != null) {
                    JsonHelper.fillInput(JsonHelper.newBuilder(""), (entry.estimatedValue > 0) ? entry.estimatedValue : "", landValueInput);
                    // Appending a double to the empty builder prints its default form, so a saved
                    // 25 comes back as 25.0.
                    JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, landZakat);
                }
            }
        }
    }

    /**
     * Call once, since each call adds another watcher to the input.
     */
    public void addListeners() {
        // Without both views no watcher is attached, and edits then change neither the label, the
        // total nor valuation.
        if(landValueInput != null && landZakat != null) {
            landValueInput.addTextChangedListener(new LandValueWatcher(LandCalculator.this, landZakat, landValueInput));
        }
    }

    /**
     * The total is just the one zakat label. If it or totalView is missing, 0 is stored in
     * valuation.zakatPayable.
     */
    public final double calculateTotal() {
        double result = 0;

        if(totalView != null && landZakat != null) {
            // Adds the label's number to 0.00: a label reading 25.0 gives 25.0, which totalView
            // then shows as 25.0.
            result = JsonHelper.readValue(landZakat, 0.00);
            JsonHelper.setValue("", result, totalView);
        }

        if (valuation != null) {
            valuation.zakatPayable = result;
        }

        return result;
    }

    /**
     * Once listeners are added, blanking the input fires LandValueWatcher, which stores a zeroed
     * entry in the new LandData. The explicit reset and total cover the case without a watcher.
     */
    public void clearAll() {
        // A fresh object starts with a null value entry and a zakatPayable of 0.
        valuation = new LandData();

        if(landValueInput != null) {
            landValueInput.setText("");
        }

        if(landZakat != null) {
            JsonHelper.setLabel(activity, R.string.zero, landZakat);
        }

        // Runs last so the total and the new valuation's zakatPayable are read from the zeroed
        // label.
        calculateTotal();
    }
}
