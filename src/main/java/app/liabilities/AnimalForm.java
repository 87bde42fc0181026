/*
 * Binds one livestock-value section of a zakat screen to an AnimalFarmingData model. The
 * constructor looks up the heading, clear button, value input and payable label under the root
 * view, and when restoring fills them from the model's livestock entry. bindInputs must be called
 * afterwards to attach an AnimalTextWatcher, which recomputes the payable label, then runs
 * updateTotal and saves the model on each edit. clear resets the model and fields, and its
 * updateTotal call pushes zero back into the total label and model.zakatPayable. Null checks
 * throughout let missing views be skipped.
 */
package app.liabilities;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.JsonHelper;
import app.zakat.model.AnimalFarmingData;
import app.zakat.model.ValueEntry;

import com.fentavio.zakatcalculator.R;

/**
 * Manages the sections for specifying the value of zakat on animal and fish farming.
 */
public class AnimalForm {
    /**
     * Used to look up label text in the constructor and in clear, and read by the watcher for the
     * zero label.
     */
    public Activity activity;
    public View root; //The current main parent of the set.
    public View headingLayout, controlLayout;
    public TextView headingLabel, titleLabel;
    public EditText valueInput;
    public TextView payableLabel;
    public Button clearButton;
    public AnimalFarmingData model;
    /**
     * Shared total display; without it updateTotal writes nothing and leaves the model total at 0.
     */
    public TextView totalLabel;

    /**
     * Set from the constructor argument; only the constructor reads it, to decide whether saved
     * values are copied into the fields.
     */
    public boolean restoring;

    /**
     * Does nothing unless both the input and the payable label were found; calling it twice
     * registers two watchers on the same input.
     */
    public void bindInputs(){
        //Bind the onChange events
        final EditText valueInp = this.valueInput;
        final TextView payableLbl = this.payableLabel;
        if(null != valueInp && null != payableLbl) {
            valueInp.addTextChangedListener(new AnimalTextWatcher(this, payableLbl, valueInp));
        }
    }//End...

    public AnimalForm(Activity context,
                      View lay,
                      TextView totalLabel,
                      AnimalFarmingData formData,
                      boolean restore) {
        this.activity = context;
        this.root = lay;
        this.totalLabel = totalLabel;
        this.model = (formData != null) ? formData : new AnimalFarmingData();
        this.restoring = restore;
        // Views are looked up only when both activity and root are present; otherwise every view
        // field stays null and later methods skip them.
        if (null != this.activity) {
            this.model = new AnimalFarmingData();
            if (null != this.root) {
                //Grab the various column references.
                this.headingLayout = this.root.findViewById(R.id.headingLayout);
                if (null != this.headingLayout) {
                    this.headingLabel = (TextView) this.headingLayout.findViewById(R.id.lblHeading);
                    if (null != this.headingLabel) {
                        JsonHelper.setLabel(this.activity, R.string.zakat_on_animals_poultry_fish_farming, this.headingLabel);
                    }
                    this.clearButton = (Button)this.headingLayout.findViewById(R.id.btnClear);
                    if(null != this.clearButton){
                        this.clearButton.setOnClickListener(new AnimalClearListener(this));
                    }
                }
                this.controlLayout = this.root.findViewById(R.id.layoutControl1);
                if (null != this.controlLayout) {
                    this.titleLabel = (TextView) this.controlLayout.findViewById(R.id.lblTitle);
                    if (null != this.titleLabel) {
                        JsonHelper.setLabel(this.activity, R.string.animals_birds_more_than, this.titleLabel);
                    }
                    this.valueInput = (EditText) this.controlLayout.findViewById(R.id.txtEstimatedValue);
                    this.payableLabel  = (TextView) this.controlLayout.findViewById(R.id.lblZakatPayable);
                }

            }
        }

        if (null == formData) {
            formData = new AnimalFarmingData();
        }
        // Whatever was assigned above, the model ends up as the caller's data, or a fresh object
        // when none was given, so edits write into the caller's instance.
        this.model = formData;
        if (this.restoring) {
            ValueEntry detail = formData.livestock;
            ValueEntry entry = detail;
            // Restoring needs both views and a saved livestock entry; a saved value of zero or
            // less leaves the input empty instead of showing 0, while the payable is written as
            // saved.
            if (null != this.valueInput && null != this.payableLabel && null != entry) {
                //Populate the fields first.
                JsonHelper.fillInput(JsonHelper.newBuilder(""), (detail.estimatedValue > 0) ? detail.estimatedValue : "", this.valueInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, this.payableLabel);
            }
        }
    }//End Instance

    /**
     * Takes the value JsonHelper.readValue reads from the single payable label, starting from 0,
     * as the total, writes it to the total label and stores it as model.zakatPayable.
     */
    public final double updateTotal() {
        double sum = 0;
        // Without a total label the sum stays 0 and model.zakatPayable is overwritten with 0.
        if (null != this.totalLabel) {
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

    public void  clear() {
        // Replacing the model first means any watcher fired by the setText below writes its
        // livestock entry into the new object, not the discarded one.
        this.model = new AnimalFarmingData();
        if(null != this.valueInput){
            this.valueInput.setText("");
        }
        if(null != this.payableLabel){
            // Sets the payable to the zero label text directly, so updateTotal below reads zero
            // even when no watcher is bound.
            JsonHelper.setLabel(this.activity, R.string.zero, this.payableLabel);
        }
        this.updateTotal();
    }//End CLear

}//End Instance...
