package app.liabilities;

import android.view.View;

/**
 * Any click on an attached view resets the owning form.
 */
public class ClearClickListener2 implements View.OnClickListener {
    public final BusinessZakatForm2 owner;

    public ClearClickListener2(BusinessZakatForm2 form) {
        owner = form;
    }

    @Override
    public void onClick(View v) {
        owner.reset();
    }
}
