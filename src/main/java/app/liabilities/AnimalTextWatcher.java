/*
 * Recomputes the livestock zakat payable label from each edit of the animal form's value input. It
 * then refreshes the form total and stores the value and payable as a new livestock entry in the
 * form's model. Only onTextChanged does work.
 */
package app.liabilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.util.JsonHelper;
import app.zakat.model.ValueEntry;

import com.fentavio.zakatcalculator.R;

public class AnimalTextWatcher implements TextWatcher {
    public final AnimalForm form;
    public final EditText input;
    public final TextView display;

    public AnimalTextWatcher(AnimalForm form, TextView display, EditText input){
        this.form = form;
        this.display = display;
        this.input = input;
    }//End
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence item, int i, int i1, int i2) {
        // Empty text shows the zero label; because updateTotal and saveInputs run after both
        // branches, the total and model follow either one.
        if (item != null && !item.toString().isEmpty()) {
            // For example, 400 gives "10.0"; text that is no number yet, such as ".", counts as 0.
            double amount = JsonHelper.parseInput(item.toString());
            String msg = JsonHelper.newBuilder("").append(amount * 0.025).toString();
            this.display.setText(msg); //display the zakat payable.
        } else {
            JsonHelper.setLabel(this.form.activity, R.string.zero, this.display);
        }
        this.form.updateTotal();
        // Runs after the label is set, so the payable it saves is the text just written.
        saveInputs(this.form, this.input, this.display);

    }//End

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Update the model for the class.
     */
    private static void saveInputs(AnimalForm form, EditText typeInput, TextView payable) {
        // Blank input is saved as 0.00, and the entry is stored only when the watched input is the
        // form's value input, so a watcher on any other field changes nothing.
        if (null != form.model && null != typeInput && null != payable) {
            //Grab the entries from the fields.
            double value = JsonHelper.parseInput((typeInput.getText() != null && !JsonHelper.isBlank(typeInput)) ?
                    typeInput.getText().toString() : "0.00");
            double netZakat = JsonHelper.readValue(payable);

            //Create the new compact.
            ValueEntry entry = new ValueEntry();
            entry.estimatedValue = value;
            entry.zakatPayable = netZakat;
            if (typeInput.equals(form.valueInput)) {
                form.model.livestock = entry;
            }
        }
    }//Ebd...

}//End Instance...
