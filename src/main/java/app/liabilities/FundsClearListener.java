/*
 * Binds a clear button to one AssetSection, fixed at construction, so each click clears that same
 * section whatever view fired it.
 */
package app.liabilities;

import android.view.View;

/**
 * Forwards a click to the section's clear().
 */
public class FundsClearListener implements View.OnClickListener {
    public final AssetSection calculator;

    public FundsClearListener(AssetSection pCalculator) {

        calculator = pCalculator;
    }

    @Override
    public void onClick(View v) {
        calculator.clear();
    }
}
