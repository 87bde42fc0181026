/*
 * Ties a clear button to one CashZakatForm. The form is fixed at construction, so every click
 * resets that same form.
 */
package app.liabilities;

import android.view.View;

public class CashZakatClearListener implements View.OnClickListener {

    public final CashZakatForm form;

    /**
     * Click handler for the cash form's clear button.
     */
    public CashZakatClearListener(final CashZakatForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // Resets the whole form; the clicked view is ignored.
        this.form.reset();
    }
}
