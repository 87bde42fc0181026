/*
 * LandCalculator.addListeners attaches this watcher to the estimated-value input, and only
 * onTextChanged does any work. It writes the zakat label first, then has the calculator read that
 * label into the total, and then builds a ValueEntry from the input and label text. The label must
 * be written before both later steps, because both read it back.
 */
package app.liabilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.zakatcalculator.R;

import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

/**
 * Keeps the land row in step: zakat is 2.5% of the entered value, then the total and the saved
 * entry are updated.
 */
public class LandValueWatcher implements TextWatcher {
    public final LandCalculator calculator;
    public final TextView zakatView;
    public final EditText inputView;

    public LandValueWatcher(LandCalculator pCalculator, TextView pOutputView, EditText pInputView) {
        calculator = pCalculator;
        zakatView = pOutputView;
        inputView = pInputView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if(text != null && !text.toString().isEmpty()) {
            // parseInput turns partial text such as "." into 0, so the label shows 0.0 instead of
            // the edit throwing.
            double cost = JsonHelper.parseInput(text.toString());
            // Uses Double's default text form rather than a two-decimal formatter, so 1000 shows
            // as "25.0".
            zakatView.setText(JsonHelper.newBuilder("").append(cost * 0.025).toString());
        }
        else {
            // Empty text shows the zero string resource rather than 0.0.
            JsonHelper.setLabel(calculator.activity, R.string.zero, zakatView);
        }

        // Must follow the label update, since calculateTotal reads the zakat label.
        calculator.calculateTotal();

        if(calculator.valuation != null && inputView != null && zakatView != null) {
            double value = 0;

            if(inputView.getText() != null && !JsonHelper.isBlank(inputView)) {
                value = JsonHelper.parseInput(inputView.getText().toString());
            }
            else {
                // This is 0, so a blank input saves an estimatedValue of 0.
                value = Double.parseDouble("0.00");
            }

            // Reads back the text just written, e.g. "25.0" for an input of 1000.
            double zakat = JsonHelper.readValue(zakatView);
            ValueEntry entry = new ValueEntry();
            entry.estimatedValue = value;
            entry.zakatPayable = zakat;

            // Stored only when this watcher is on the calculator's own field.
            if(inputView.equals(calculator.landValueInput)) {
                calculator.valuation.value = entry;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
