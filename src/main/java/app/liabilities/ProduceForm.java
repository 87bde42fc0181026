/*
 * Binds the agricultural produce section of a zakat screen to an AgricultureData model, with three
 * rows for rain-fed, irrigated and partly rain-fed produce. The constructor finds each row's
 * title, value input and payable label and, when restoring, refills them from the rainWater,
 * irrigation and partialRainWater entries. bindInputs then attaches one watcher per row. Each
 * watcher rewrites that row's payable, recomputes the combined total through updateTotal and saves
 * the row into its model slot. clear swaps in a fresh model and blanks every row before
 * recomputing the total.
 */
package app.liabilities;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.JsonHelper;
import app.zakat.model.AgricultureData;
import app.zakat.model.ValueEntry;

import com.fentavio.zakatcalculator.R;

public class ProduceForm {
    /**
     * Also read by the watchers and clear to look up the zero label text.
     */
    public Activity activity;
    public View root; //The current main parent of the set.
    public View headingLayout, rainLayout, irrigatedLayout, partialLayout;
    public TextView headingLabel, rainTitle, irrigatedTitle, partialTitle;
    public EditText rainInput, irrigatedInput, partialInput;
    public TextView rainPayable, irrigatedPayable, partialPayable;
    public Button clearButton;
    public AgricultureData model;
    /**
     * Shared total display; without it updateTotal writes nothing and leaves the model total at 0.
     */
    public TextView totalLabel;

    /**
     * Read only in the constructor, to decide whether saved entries are copied into the rows.
     */
    public boolean restoring;

    public ProduceForm(Activity context,
                            View lay,
                            TextView totalLabel,
                            AgricultureData model,
                            boolean restoring){
        this.activity = context;
        this.root = lay;
        this.totalLabel = totalLabel;
        this.model = (model != null) ? model : new AgricultureData();
        this.restoring = restoring;
        if(null != this.activity){
            this.model = new AgricultureData();
            if(null != this.root){
                //Grab the various column references.
                this.headingLayout = this.root.findViewById(R.id.headingLayout);
                if(null != this.headingLayout){
                    this.headingLabel = (TextView)this.headingLayout.findViewById(R.id.lblHeading);
                    if(null != this.headingLabel){
                        JsonHelper.setLabel(this.activity, R.string.zakat_on_agricultural_produce, this.headingLabel);
                    }
                    this.clearButton = (Button)this.headingLayout.findViewById(R.id.btnClear);
                    if(null != this.clearButton){
                        this.clearButton.setOnClickListener(new ProduceClearListener(this));
                    }
                }
                // The three row layouts use the same child ids, so each row's views are found by
                // searching inside its own layout rather than the root.
                this.rainLayout = this.root.findViewById(R.id.layoutControl1);
                if(null != this.rainLayout){
                    this.rainTitle = (TextView)this.rainLayout.findViewById(R.id.lblTitle);
                    if(null != this.rainTitle){
                        JsonHelper.setLabel(this.activity, R.string.produce_dependent_on_rain_water, this.rainTitle);
                    }
                    this.rainInput = (EditText)this.rainLayout.findViewById(R.id.txtEstimatedValue);
                    this.rainPayable  = (TextView)this.rainLayout.findViewById(R.id.lblZakatPayable);
                }
                this.irrigatedLayout = this.root.findViewById(R.id.layoutControl2);
                if(null != this.irrigatedLayout){
                    this.irrigatedTitle = (TextView)this.irrigatedLayout.findViewById(R.id.lblTitle);
                    if(null != this.irrigatedTitle){
                        JsonHelper.setLabel(this.activity, R.string.produce_totally_dependent_on_artificial_irrigation, this.irrigatedTitle);
                    }
                    this.irrigatedInput = (EditText)this.irrigatedLayout.findViewById(R.id.txtEstimatedValue);
                    this.irrigatedPayable = (TextView)this.irrigatedLayout.findViewById(R.id.lblZakatPayable);
                }
                this.partialLayout = this.root.findViewById(R.id.layoutControl3);
                if(null != this.partialLayout){
                    this.partialTitle = (TextView)this.partialLayout.findViewById(R.id.lblTitle);
                    if(null != this.partialTitle){
                        JsonHelper.setLabel(this.activity, R.string.produce_dependent_partially_on_rain_water, this.partialTitle);
                    }
                    this.partialInput = (EditText)this.partialLayout.findViewById(R.id.txtEstimatedValue);
                    this.partialPayable = (TextView)this.partialLayout.findViewById(R.id.lblZakatPayable);
                }

            }
        }

        if (null == model) {
            model = new AgricultureData();
        }
        // The final model is the caller's data, or a fresh AgricultureData when none was given;
        // the earlier assignments are replaced here.
        this.model = model;
        // Each row is restored independently: a row is skipped when its input, payable label or
        // saved entry is missing. A saved value of zero or less leaves its input empty, while the
        // saved payable is still shown.
        if (this.restoring) {
            //Handle restoration for the first
            ValueEntry detail = model.rainWater;
            ValueEntry entry = detail;
            if (null != this.rainInput && null != this.rainPayable && null != entry) {
                //Populate the fields first.
                JsonHelper.fillInput(JsonHelper.newBuilder(""), (detail.estimatedValue > 0) ? detail.estimatedValue : "", this.rainInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, this.rainPayable);
            }
            //Handle restoration for the second
            detail = this.model.irrigation;
            entry = detail;
            if (null != this.irrigatedInput && null != this.irrigatedPayable && null != entry) {
                //Populate the fields first.
                JsonHelper.fillInput(JsonHelper.newBuilder(""), (detail.estimatedValue > 0) ? detail.estimatedValue : "", this.irrigatedInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, this.irrigatedPayable);
            }
            //Handle restoration for the third
            detail = this.model.partialRainWater;
            entry = detail;
            if (null != this.partialInput && null != this.partialPayable && null != entry) {
                //Populate the fields first.
                JsonHelper.fillInput(JsonHelper.newBuilder(""), (detail.estimatedValue > 0) ? detail.estimatedValue : "", this.partialInput);
                JsonHelper.setValue(JsonHelper.newBuilder(""), entry.zakatPayable, this.partialPayable);
            }
        }

    }//End Instance

    /**
     * Bind event listeners for input field.
     */
    public void bindInputs(){
        //Bind the onChange events
        this.watchInput(this.rainInput, this.rainPayable);
        this.watchInput(this.irrigatedInput, this.irrigatedPayable);
        this.watchInput(this.partialInput, this.partialPayable);

    }//End...

    /**
     * Watch the input for this section and keep its payable label, the total and the model in step.
     */
    public final void watchInput(final EditText input, final TextView payable){
        // A row whose input or payable was not found gets no watcher, so edits there are not
        // reflected in its label, the total or the model.
        if(null != input && null != payable){
            // The anonymous watcher captures this row's input and payable, so each row rewrites
            // only its own label while updateTotal recomputes from all three.
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence item, int i, int i1, int i2) {
                    if (item != null && !item.toString().isEmpty()) {
                        // The same 2.5% rate applies to every section, so 400 gives "10.0". Text
                        // that is no number yet, such as "." or "-", counts as 0.
                        double amount = JsonHelper.parseInput(item.toString());
                        String msg = JsonHelper.newBuilder("").append(amount * 0.025).toString();
                        payable.setText(msg); //assign to payable.
                    } else {
                        // Clearing the field shows the zero label text, which updateTotal then
                        // reads like any other payable.
                        JsonHelper.setLabel(activity, R.string.zero, payable);
                    }
                    updateTotal();
                    // saveInputs identifies the row by comparing the captured input against the
                    // form's three input fields, which decides the model slot it replaces.
                    saveInputs(input, payable);
                }//End

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }//End 

    /**
     * Update the total for this form.
     * @return the zakat payable on all produce
     */
    public final double updateTotal() {
        double sum = 0;
        // Nothing is summed or written unless the total label exists.
        if (null != this.totalLabel) {
            TextView rainLbl = this.rainPayable;
            TextView irrigatedLbl = this.irrigatedPayable;
            TextView partialLbl = this.partialPayable;
            // The total is written only when all three payable labels exist; otherwise sum stays 0
            // and model.zakatPayable becomes 0 as well.
            if (null != rainLbl && null != irrigatedLbl && null != partialLbl) {
                // Each readValue call is given the result of the previous one, beginning at 0, and
                // the last result is what gets written to the total label and returned.
                sum = JsonHelper.readValue(rainLbl, 0);
                sum = JsonHelper.readValue(irrigatedLbl, sum);
                sum = JsonHelper.readValue(partialLbl, sum);
                JsonHelper.setValue("", sum, this.totalLabel);
            }
        }

        if (null != this.model) {
            // Stored even when it is 0, so the model's total matches this call's return value.
            this.model.zakatPayable = sum;
        }
        return sum;
    }//End

    /**
     * Update the model for the class.
     */
    private void saveInputs(EditText typeInput, TextView payable) {
        // Blank or missing input text is saved as 0.00; the payable is taken from the label as
        // displayed, not recomputed from the value.
        if (null != this.model && null != typeInput && null != payable) {
            //Grab the entries from the fields.
            double value = JsonHelper.parseInput((typeInput.getText() != null && !JsonHelper.isBlank(typeInput)) ?
                    typeInput.getText().toString() : "0.00");
            double netZakat = JsonHelper.readValue(payable);

            //Create the new compact.
            ValueEntry entry = new ValueEntry();
            entry.estimatedValue = value;
            entry.zakatPayable = netZakat;
            // An input that matches none of the three fields is ignored and the model is left
            // unchanged.
            if (typeInput.equals(this.rainInput)) {
                this.model.rainWater = entry;
            } else if (typeInput.equals(this.irrigatedInput)) {
                this.model.irrigation = entry;
            } else if (typeInput.equals(this.partialInput)) {
                this.model.partialRainWater = entry;
            }
        }
    }//Ebd...

    public void clear(){
        // The fresh model is in place before the setText calls below, so any watchers they fire
        // save empty rows into it rather than into the discarded model.
        this.model = new AgricultureData();
        if(null != this.rainInput){
            this.rainInput.setText("");
        }
        if(null != this.irrigatedInput){
            this.irrigatedInput.setText("");
        }
        if(null != this.partialInput){
            this.partialInput.setText("");
        }
        // Payables are reset to the zero label explicitly, which also covers rows that have no
        // watcher bound.
        if(null != this.rainPayable){
            JsonHelper.setLabel(activity, R.string.zero, this.rainPayable);
        }
        if(null != this.irrigatedPayable){
            JsonHelper.setLabel(activity, R.string.zero, this.irrigatedPayable);
        }
        if(null != this.partialPayable){
            JsonHelper.setLabel(activity, R.string.zero, this.partialPayable);
        }
        // Recomputes from the reset labels, leaving the total label and model.zakatPayable at the
        // zero value.
        this.updateTotal();

    }//End

}//End Instance...
