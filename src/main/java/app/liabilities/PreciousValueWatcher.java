/*
 * Keeps the precious-stones row up to date as the user types: each change sets the payable label
 * to 2.5% of the amount, or to the zero string when empty, then asks the form to recompute its
 * total and stores the amount and payable as the form's result.valuation.
 */
package app.liabilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.zakatcalculator.R;

import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

public class PreciousValueWatcher implements TextWatcher
{
    //==================================================================================================================
    // members
    
    public final PreciousStonesForm form;
    public final TextView payableView;
    public final EditText inputView;
    
    //==================================================================================================================
    // functions
    
    public PreciousValueWatcher(PreciousStonesForm frm, TextView payable, EditText input)
    {
        form = frm;
        payableView = payable;
        inputView = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {}

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3)
    {
        if (s != null && !s.toString().isEmpty())
        {
            // Example: 4000 gives 100.0. Text that is not a double yet, such as ".", counts as 0.
            double val = JsonHelper.parseInput(s.toString());
            payableView.setText(JsonHelper.newBuilder("").append(val * 0.025).toString());
        }
        else
            JsonHelper.setLabel(form.activity, R.string.zero, payableView);

        // The total is recomputed after the payable is set, since computeTotal reads the payable
        // label.
        form.computeTotal();        

        // save input and result to result object
        EditText input = inputView;
        TextView payable = payableView;
        // form.result is read at each change, so after a reset the entry goes into the new result
        // object.
        if (form.result != null && input != null && payable != null)
        {
            double value = JsonHelper.parseInput(
                input.getText() != null && !JsonHelper.isBlank(input) ? input.getText().toString() : "0.00"
            );
            // The zakat is read back from the label so the stored entry matches the screen.
            double zakat = JsonHelper.readValue(payable);
            ValueEntry jo = new ValueEntry();
            jo.estimatedValue = value;
            jo.zakatPayable = zakat;

            // The entry is stored only for the form's own stones input; any other input leaves
            // result unchanged.
            if (input.equals(form.stonesInput))
                form.result.valuation = jo;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
