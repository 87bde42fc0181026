package app.zakat;

import android.view.View;

import com.fentavio.zakatcalculator.UpdateZakatActivity;

/**
 * Save button on the update screen that calls UpdateZakatActivity.saveZakatData only when the
 * selected year text is non-empty; an empty year is ignored without any message.
 */
public class SaveUpdateZakatClickListener implements View.OnClickListener {

    public final UpdateZakatActivity updateZakatActivity;

    public SaveUpdateZakatClickListener(UpdateZakatActivity updateZakatActivity) {
        this.updateZakatActivity = updateZakatActivity;
    }

    @Override
    public void onClick(View view) {
        // The selected item must be non-null, because its text is taken without a check.
        String yearSelected = updateZakatActivity.yearSpinner.getSelectedItem().toString();
        if (yearSelected != null && !yearSelected.isEmpty() && !yearSelected.equalsIgnoreCase("")) {
            UpdateZakatActivity.saveZakatData(updateZakatActivity);
        }
    }
}
