/*
 * Save button on the duplicate screen: it reads the year spinner's text and calls
 * DuplicateZakatActivity.saveDuplicateZakat only when that text is non-empty; otherwise the click
 * shows nothing.
 */
package app.zakat;

import android.view.View;

import com.fentavio.zakatcalculator.DuplicateZakatActivity;

public class SaveDuplicateZakatClickListener implements View.OnClickListener {

    public final DuplicateZakatActivity duplicateZakatActivity;

    public SaveDuplicateZakatClickListener(DuplicateZakatActivity duplicateZakatActivity) {
        this.duplicateZakatActivity = duplicateZakatActivity;
    }

    @Override
    public void onClick(View view) {
        // The spinner must have a selected item, since toString is called on it directly.
        String yearSelected = duplicateZakatActivity.yearSpinner.getSelectedItem().toString();
        if(yearSelected != null && !yearSelected.isEmpty() && !yearSelected.equalsIgnoreCase(""))
        {
            DuplicateZakatActivity.saveDuplicateZakat(duplicateZakatActivity);
        }
    }
}
