/*
 * Wraps one BusinessZakatForm2, fixed at construction. onClick resets it and never reads the
 * clicked view.
 */
package app.liabilities;

import android.view.View;

/**
 * Any click on an attached view resets the owning form.
 */
public class PartnershipClearListener implements View.OnClickListener {
    public final BusinessZakatForm2 owner;

    public PartnershipClearListener(BusinessZakatForm2 form) {
        owner = form;
    }

    @Override
    public void onClick(View v) {
        owner.reset();
    }
}
