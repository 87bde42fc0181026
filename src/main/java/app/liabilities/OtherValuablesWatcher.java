/*
 * Watches the other-valuables input. Each edit shows 2.5% of the typed value in the zakat label
 * and refreshes the calculator's total. It then stores the typed value and the displayed zakat as
 * valuation.otherValuables.
 */
package app.liabilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.zakatcalculator.R;

import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

public class OtherValuablesWatcher implements TextWatcher {
    public final GoldCalculator calculator;
    public final TextView zakatView;
    public final EditText inputView;

    public OtherValuablesWatcher(GoldCalculator pCalculator, TextView pOutputView, EditText pInputView) {
        calculator = pCalculator;
        zakatView = pOutputView;
        inputView = pInputView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // An empty field resets the label from the zero string resource; otherwise typing 200
        // shows 5.
        if(text != null && !text.toString().isEmpty()) {
            double cost = JsonHelper.parseInput(text.toString());
            zakatView.setText(calculator.formatter.format(cost * 0.025));
        }
        else {
            JsonHelper.setLabel(calculator.activity, R.string.zero, zakatView);
        }

        // The total is recomputed from the label just set, before the entry is stored.
        calculator.calculateTotal();

        if (calculator.valuation != null && inputView != null && zakatView != null) {
            double value = 0;

            if (inputView.getText() != null && !JsonHelper.isBlank(inputView)) {
                value = JsonHelper.parseInput(inputView.getText().toString());
            } else {
                value = Double.parseDouble("0.00");
            }

            double zakat = JsonHelper.readValue(zakatView);
            ValueEntry entry = new ValueEntry();
            entry.estimatedValue = value;
            entry.zakatPayable = zakat;

            // The entry is saved only when this watcher's field is the calculator's own
            // other-valuables input, so a watcher on another field updates labels but saves
            // nothing.
            if (inputView.equals(calculator.otherValuablesInput)) {
                calculator.valuation.otherValuables = entry;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
