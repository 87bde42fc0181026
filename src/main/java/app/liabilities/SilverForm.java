/*
 * Binds the silver section of a zakat screen, where the user enters a weight and a price per gram,
 * to a SilverData model. The constructor finds the weight and price inputs plus the estimated
 * value and payable labels, and when restoring refills them from the model's valuation and its
 * entry. bindInputs attaches a weight watcher and a price watcher. The public static saveInputs
 * takes the form explicitly and stores both inputs and both labels as one ItemValuation.
 * updateTotal mirrors the payable into the total label and model, and clear resets all four fields
 * and the model.
 */
package app.liabilities;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.JsonHelper;
import app.zakat.model.ItemValuation;
import app.zakat.model.SilverData;
import app.zakat.model.ValueEntry;

import com.fentavio.zakatcalculator.R;

/**
 * Support the user input and calculation of silver related Zakat.
 */
public class SilverForm {
    public Activity activity;
    public View root; //The current main parent of the set.
    public View headingLayout, controlLayout;
    public TextView headingLabel, titleLabel;
    public EditText priceInput, weightInput;
    public TextView valueLabel, payableLabel;
    public Button clearButton;
    public SilverData model;
    /**
     * Shared total display; without it updateTotal writes nothing and leaves the model total at 0.
     */
    public TextView totalLabel;

    /**
     * Read only in the constructor, to decide whether the saved valuation is copied into the
     * fields.
     */
    public boolean restoring;

    public SilverForm(Activity context,
                      View lay,
                      TextView totalLabel,
                      SilverData data,
                      boolean restore) {
        this.activity = context;
        this.root = lay;
        this.totalLabel = totalLabel;
        this.model = (data != null) ? data : new SilverData();
        this.restoring = restore;
        if (null != this.activity) {
            this.model = new SilverData();
            if (null != this.root) {
                //Grab the various column references.
                this.headingLayout = this.root.findViewById(R.id.headingLayout);
                if (null != this.headingLayout) {
                    this.headingLabel = (TextView) this.headingLayout.findViewById(R.id.lblHeading);
                    if (null != this.headingLabel) {
                        JsonHelper.setLabel(this.activity, R.string.zakat_on_silver, this.headingLabel);
                    }
                    this.clearButton = (Button) this.headingLayout.findViewById(R.id.btnClear);
                    if(null != this.clearButton){
                        this.clearButton.setOnClickListener(new SilverClearListener(this));
                    }
                }
                this.controlLayout = this.root.findViewById(R.id.layoutControl1);
                if (null != this.controlLayout) {
                    this.titleLabel = (TextView) this.controlLayout.findViewById(R.id.lblTitle);
                    if (null != this.titleLabel) {
                        JsonHelper.setLabel(this.activity, R.string.include_household_silver_jewellery, this.titleLabel);
                    }
                    this.weightInput = (EditText) this.controlLayout.findViewById(R.id.txtWeightInGMS);
                    this.priceInput = (EditText) this.controlLayout.findViewById(R.id.txtPricePerGMS);
                    this.valueLabel = (TextView) this.controlLayout.findViewById(R.id.lblEstimatedValue);
                    this.payableLabel = (TextView) this.controlLayout.findViewById(R.id.lblZakatPayable);
                }

            }
        }

        if (null == data) {
            data = new SilverData();
        }
        // The model ends as the caller's data, or a fresh SilverData when none was given; earlier
        // assignments are replaced here.
        this.model = data;
        if (this.restoring) {
            ItemValuation detail = data.valuation;
            // A missing valuation yields a null entry, which skips restoring, so the null check on
            // entry below also guards the reads of detail.
            ValueEntry entry = (null != detail) ? detail.entry : null;
            // Restoring needs all four views; a weight or price of zero or less leaves that input
            // empty, while the estimated value and payable are written as saved.
            if (null != this.weightInput && null != this.priceInput && null != this.valueLabel
                    && null != this.payableLabel && null != entry) {
                //Populate the fields first.
                JsonHelper.fillInput(JsonHelper.newBuilder(""), (detail.weight > 0) ? detail.weight : "", this.weightInput);
                JsonHelper.fillInput(JsonHelper.newBuilder(""), (detail.pricePerGram > 0) ? detail.pricePerGram : "", this.priceInput);

                JsonHelper.setValue(JsonHelper.newBuilder(""), entry.estimatedValue, this.valueLabel);
                JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, this.payableLabel);
            }
        }

    }//End Instance

    /**
     * Bind event listeners for input field.
     */
    public void bindInputs(){
        //Bind the onChange events
        final EditText weightInp = this.weightInput;
        final EditText priceInp = this.priceInput;
        final TextView valueLbl = this.valueLabel;
        final TextView payableLbl = this.payableLabel;
        // Both watchers are attached only when all four views exist; each is given the other input
        // along with both labels.
        if(null != weightInp && null != priceInp && null != valueLbl && null != payableLbl) {
            weightInp.addTextChangedListener(new SilverWeightWatcher(this, priceInp, valueLbl, payableLbl, weightInp));
            priceInp.addTextChangedListener(new SilverPriceWatcher(this, weightInp, valueLbl, payableLbl, priceInp));
        }
    }//End...

    /**
     * Update the total for this form.
     * @return the zakat payable on silver
     */
    public final double updateTotal() {
        double sum = 0;
        // Without a total label the sum stays 0 and model.zakatPayable is overwritten with 0.
        if (null != this.totalLabel) {
            // Only the payable label feeds the total; the estimated value label is not part of it.
            TextView monthly = this.payableLabel;
            if (null != monthly) {
                sum = JsonHelper.readValue(monthly, 0);
                JsonHelper.setValue("", sum, this.totalLabel);
            }
        }
        if (null != this.model) {
            this.model.zakatPayable = sum;
        }
        return sum;
    }//End

    /**
     * Update the model for the class.
     */
    public static void saveInputs(SilverForm form, EditText weightInGMS,
                                  EditText pricePerGMS, TextView price, TextView payable) {
        // A missing model or view makes this a no-op; a blank weight or price is saved as 0.00.
        if (null != form.model && null != weightInGMS && null != pricePerGMS
                && null != price && null != payable) {
            //Grab the entries from the fields.
            double weight = JsonHelper.parseInput((weightInGMS.getText() != null && !JsonHelper.isBlank(weightInGMS)) ?
                    weightInGMS.getText().toString() : "0.00");
            double pricePerGM = JsonHelper.parseInput((pricePerGMS.getText() != null && !JsonHelper.isBlank(pricePerGMS)) ?
                    pricePerGMS.getText().toString() : "0.00");
            // The estimated value and payable are read back from the labels as displayed, not
            // recomputed from weight and price.
            double estValue = JsonHelper.readValue(price);
            double netZakat = JsonHelper.readValue(payable);

            //Create the new compact.
            ValueEntry entry = new ValueEntry();
            entry.estimatedValue = estValue;
            entry.zakatPayable = netZakat;

            // A new ItemValuation wraps the entry together with weight and price, replacing the
            // previous valuation as a whole.
            ItemValuation invested = new ItemValuation();
            invested.entry = entry;
            invested.weight = weight;
            invested.pricePerGram = pricePerGM;
            //Match the input field to the model slot.
            if (weightInGMS.equals(form.weightInput)) {
                // Reached only when the weight argument is the form's own weight input; any other
                // field passed as weightInGMS leaves the model unchanged.
                form.model.valuation = invested;
            }
        }
    }//Ebd...

    /**
     * Reset and clear the form.
     */
    public void clear(){
        // The model is replaced first, so any watchers fired by the setText calls below save into
        // the fresh object.
        this.model = new SilverData();
        if(null != this.weightInput){
            this.weightInput.setText("");
        }
        if(null != this.priceInput){
            this.priceInput.setText("");
        }
        // Both labels are reset explicitly, and the payable must be zero before updateTotal below
        // reads it.
        if(null != this.valueLabel){
            JsonHelper.setLabel(activity, R.string.zero, valueLabel);
        }
        if(null != this.payableLabel){
            JsonHelper.setLabel(activity, R.string.zero, payableLabel);
        }
        this.updateTotal();
    }//End


}//End Instance...
