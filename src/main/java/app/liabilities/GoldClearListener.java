/*
 * Ties a clear button to one GoldCalculator given at construction; each click empties it through
 * clearAll and ignores the clicked view.
 */
package app.liabilities;

import android.view.View;

/**
 * Forwards every click on the clear button to the calculator's clearAll.
 */
public class GoldClearListener implements View.OnClickListener {

    public final GoldCalculator calculator;

    public GoldClearListener (GoldCalculator activity) {
        super();
        calculator = activity;
    }

    @Override
    public void onClick(View view) {
        calculator.clearAll();
    }
}
