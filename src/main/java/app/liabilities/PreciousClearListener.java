/*
 * Click listener for the precious-stones clear button: each click calls reset on the form it was
 * built with, which empties the input and result and recomputes the total.
 */
package app.liabilities;

import android.view.View;

public class PreciousClearListener implements View.OnClickListener
{
    //==================================================================================================================
    // members
    public final PreciousStonesForm form;
    
    //==================================================================================================================
    // functions
    
    public PreciousClearListener(PreciousStonesForm frm)
    {
        form = frm;
    }

    /**
    * On click handler for clear button
    */
    @Override
    public void onClick(View view)
    {
        this.form.reset();
    }
}
