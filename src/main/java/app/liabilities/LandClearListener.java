package app.liabilities;

import android.view.View;

/**
 * Routes the heading's clear button to clearAll.
 */
public class LandClearListener implements View.OnClickListener {
    public final PreciousStonesCalculator calculator;

    public LandClearListener(PreciousStonesCalculator pCalculator) {
        calculator = pCalculator;
    }

    @Override
    public void onClick(View v) {
        calculator.clearAll();
    }
}
