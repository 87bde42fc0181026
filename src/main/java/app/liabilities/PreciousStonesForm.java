/*
 * Drives the precious-stones section: one input whose payable is 2.5% of the typed value, with
 * that payable also shown as the section total. The constructor finds the row views, labels them,
 * wires the clear button to PreciousClearListener and, when restoring, refills the row from a
 * PreciousStonesData. attachWatcher adds a PreciousValueWatcher that keeps the payable, the total
 * and result.valuation in step with the input, and reset clears the row and result.
 */
package app.liabilities;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.zakatcalculator.R;

import app.zakat.model.PreciousStonesData;
import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

//======================================================================================================================
/**
 * For precious stones screen logic
 * 
 */
public class PreciousStonesForm
{
    //==================================================================================================================
    // members
    
    public Activity activity;              //!< reference to activity
    public View     view;                  //!< reference to layout
    public TextView totalView;             //!< reference to total view
    public boolean  restoreState;          //!< flag to restore state
    
    /**
     * reset replaces this object and the watcher reads form.result on every change, so edits after
     * a reset go into the new object.
     */
    public PreciousStonesData result;      //!< ref to result object
    
    public View headingLayout;             //!< reference to included layout
    public TextView headingLabel;          //!< reference to heading label
    public Button clearButton;             //!< reference to clear button

    public View stonesLayout;              //!< reference to included layout
    public TextView stonesTitle;           //!< reference to title text of control
    public TextView  stonesPayable;        //!< reference to payable text field of control
    public EditText stonesInput;           //!< reference to estimated value text field of control
    
    //==================================================================================================================
    // functions

    public PreciousStonesForm(Activity act, View lay, TextView total, PreciousStonesData res, boolean restore)
    {
        activity = act;
        view = lay;
        totalView = total;
        result = res == null ? new PreciousStonesData() : res;
        restoreState = restore;

        // Views are looked up only with an activity; otherwise every control field stays null and
        // the null checks elsewhere skip their work.
        if (activity != null)
        {
            result = new PreciousStonesData();
            if (view != null)
            {
                headingLayout = view.findViewById(R.id.headingLayout);
                if (headingLayout != null)
                {
                    headingLabel = (TextView) headingLayout.findViewById(R.id.lblHeading);
                    if (headingLabel != null)
                        JsonHelper.setLabel(activity, R.string.zakat_on_precious_stones, headingLabel);
                    
                    clearButton = (Button) headingLayout.findViewById(R.id.btnClear);
                    if (clearButton != null)
                        clearButton.setOnClickListener(new PreciousClearListener(this));
                }

                stonesLayout = view.findViewById(R.id.layoutControl1);
                if (stonesLayout != null)
                {
                    stonesTitle = (TextView) stonesLayout.findViewById(R.id.lblTitle);
                    if (stonesTitle != null)
                        JsonHelper.setLabel(activity, R.string.calculate_precious_stones, stonesTitle);
                    
                    stonesInput = (EditText) stonesLayout.findViewById(R.id.txtEstimatedValue);
                    stonesPayable = (TextView) stonesLayout.findViewById(R.id.lblZakatPayable);
                }
            }
        }
        
        // result ends as the caller's object, or a new empty one when null was passed.
        if (res == null)
            res = new PreciousStonesData();
        result = res;
        // No watcher from attachWatcher exists yet while restoring, so refilling the input does
        // not rewrite result; a saved value of 0 or less returns as an empty input.
        if (restoreState)
        {
            ValueEntry valuationEntry = result.valuation;
            if (stonesInput != null && stonesPayable != null && valuationEntry != null)
            {
                JsonHelper.fillInput(
                    JsonHelper.newBuilder(""),
                    valuationEntry.estimatedValue > 0.00 ? valuationEntry.estimatedValue : "",
                    stonesInput
                );
                JsonHelper.setValue(JsonHelper.newBuilder(""), valuationEntry.zakatPayable, stonesPayable);
            }
        }
    }
    
    /**
     * The total is just the stones payable amount, stored in result.zakatPayable. It stays 0.00 when
     * totalView or the payable label is missing.
     */
    public final double computeTotal()
    {
        double total = 0.00;
        
        if (totalView != null)
        {
            if (stonesPayable != null)
            {
                total = JsonHelper.readValue(stonesPayable, 0.00);
                JsonHelper.setValue("", total, totalView);
            }
        }
        
        // result is updated even when views are missing, storing 0.00.
        if (result != null)
            result.zakatPayable = total;

        return total;        
    }

    /**
     * Call once after construction; each call adds another PreciousValueWatcher, and each of them
     * recomputes on every edit.
     */
    public void attachWatcher()
    {
        EditText input = stonesInput;
        TextView payable = stonesPayable;
        if (input != null && payable != null)
            input.addTextChangedListener(
                new PreciousValueWatcher(this, payable, input)
            );
    }
    
    public void reset()
    {
        // result is replaced before the input is cleared, so a watcher fired by clearing a
        // non-empty input writes into the new object.
        result = new PreciousStonesData();

        if (stonesInput != null)
            stonesInput.setText("");

        // The payable is set to zero directly as well, for when no watcher is attached, and the
        // total is then recomputed from it.
        if (stonesPayable != null)
            JsonHelper.setLabel(activity, R.string.zero, stonesPayable);
        
        computeTotal();
    }
}
