package app.liabilities;

import android.view.View;

/**
 * Forwards a click to the section's clear().
 */
public class LandedPropertyClearListener implements View.OnClickListener {
    public final AssetSection calculator;

    public LandedPropertyClearListener(AssetSection pCalculator) {

        calculator = pCalculator;
    }

    @Override
    public void onClick(View v) {
        calculator.clear();
    }
}
