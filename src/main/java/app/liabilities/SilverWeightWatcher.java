/*
 * Mirrors SilverPriceWatcher for the other silver input: each change multiplies the typed amount
 * by weightInput's number to give the value label, and puts 2.5% of that in the zakat label. Every
 * edit then refreshes the SilverForm's total and passes both inputs and both labels to saveInputs.
 * Only onTextChanged acts.
 */
package app.liabilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.zakatcalculator.R;

import app.util.JsonHelper;

//======================================================================================================================
/**
 * Watcher that recomputes value and Zakat from the entered text and the weight input
 * 
 */
public class SilverWeightWatcher implements TextWatcher
{
    //==================================================================================================================
    // members
    public final SilverForm form;
    /**
     * Read as the second factor on every non-empty edit, with no null check before getText, so it
     * must be set.
     */
    public final EditText weightInput;
    public final TextView valueView;
    public final TextView zakatView;
    /**
     * Only handed on to saveInputs; the product uses the typed text and weightInput alone.
     */
    public final EditText priceInput;
    
    //==================================================================================================================
    // functions
    public SilverWeightWatcher(SilverForm frm, EditText weight, TextView value, TextView zakat, EditText price)
    {
        form = frm;
        weightInput = weight;
        valueView = value;
        zakatView = zakat;
        priceInput = price;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {}

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3)
    {
        // Value = weight × typed amount, e.g. 10 × 50 = 500.0 with zakat 12.5. When the weight is
        // empty, value and zakat keep their previous text.
        if (s != null && !s.toString().isEmpty())
        {
            String weightInputStr = weightInput.getText().toString();
            if (valueView != null && zakatView != null && weightInputStr != null && !weightInputStr.isEmpty()
            ) {
                // A lone "." or "-" parses as 0, so mid-typing the labels show 0.0 rather than
                // failing.
                double typed = JsonHelper.parseInput(s.toString());
                double val = JsonHelper.parseInput(weightInputStr) * typed;
                // Double's default text form: 200 shows as 200.0, and products of ten million or
                // more appear in exponent form such as 1.0E7.
                valueView.setText(String.valueOf(val));
                zakatView.setText(JsonHelper.newBuilder("").append(val * 0.025).toString());
            }
        }
        else
        {
            // Empty typed text zeroes both labels, whatever the weight.
            JsonHelper.setLabel(form.activity, R.string.zero, valueView);
            // The zero labels come from the form's activity resources, so that activity must be
            // set.
            JsonHelper.setLabel(form.activity, R.string.zero, zakatView);
        }
        // The total is updated before saving, and both run on every edit.
        form.updateTotal();
        // priceInput is passed before weightInput here; SilverPriceWatcher passes them the other
        // way round.
        SilverForm.saveInputs(
            form, priceInput, weightInput, valueView, zakatView
        );
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
