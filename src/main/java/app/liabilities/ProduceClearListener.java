/*
 * Resets the bound produce form when the clear button it is attached to is clicked.
 */
package app.liabilities;

import android.view.View;

public class ProduceClearListener implements View.OnClickListener {
    public final ProduceForm form;
    public ProduceClearListener(ProduceForm fm){
        form = fm;
    }//End...
    @Override
    public void onClick(View v) {
        form.clear();
    }
}
