/*
 * Binds one LiabilitiesPanel, fixed at construction, to any number of views; a click on any of
 * them resets that panel.
 */
package app.liabilities;

import android.view.View;

public class LiabilitiesClearListener implements View.OnClickListener {

    public final LiabilitiesPanel form;

    /**
     * Click handler bound to a LiabilitiesPanel.
     */
    public LiabilitiesClearListener(final LiabilitiesPanel form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // Delegates every click to the panel's reset; the clicked view is ignored.
        this.form.reset();
    }
}
