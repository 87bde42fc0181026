/*
 * Keeps one BusinessZakatForm for its whole life and resets it on each click; the clicked view is
 * never read.
 */
package app.liabilities;

import android.view.View;

/**
 * Clicking hands the reset of the business form to its reset method.
 */
public class BusinessZakatClearListener implements View.OnClickListener {

    public final BusinessZakatForm form;
    public BusinessZakatClearListener(BusinessZakatForm ref){
        this.form = ref;
    }//End Instance...

    @Override
    public void onClick(View v) {
        form.reset();
    }
}
