/*
 * Resets the bound animal form when the clear button it is attached to is clicked.
 */
package app.liabilities;

import android.view.View;

public class AnimalClearListener implements View.OnClickListener {
    public final AnimalForm form;
    public AnimalClearListener(AnimalForm form){
        this.form = form;
    }//End
    @Override
    public void onClick(View v) {
        form.clear();
    }
}
