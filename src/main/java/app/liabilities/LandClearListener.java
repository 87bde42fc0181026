/*
 * Holds the LandCalculator given at construction and, on every click from any view, empties its
 * row and total.
 */
package app.liabilities;

import android.view.View;

/**
 * Routes the heading's clear button to clearAll.
 */
public class LandClearListener implements View.OnClickListener {
    public final LandCalculator calculator;

    public LandClearListener(LandCalculator pCalculator) {
        calculator = pCalculator;
    }

    @Override
    public void onClick(View v) {
        calculator.clearAll();
    }
}
