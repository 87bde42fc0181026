/*
 * Resets the bound silver form when the clear button it is attached to is clicked.
 */
package app.liabilities;

import android.view.View;

public class SilverClearListener implements View.OnClickListener {
    public final SilverForm form;
    public SilverClearListener(SilverForm form){
        this.form = form;
    }//End

    @Override
    public void onClick(View v) {
        this.form.clear();
    }
}
