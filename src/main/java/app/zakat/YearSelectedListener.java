/*
 * Watches the year spinner on the add screen and warns when the chosen year already exists as a
 * key in the activity's preferences. The warning fills the year into a resource message in place
 * of TAG_YEAR. Its yes and no buttons both only close it, so the selection and any entered values
 * stay as they are.
 */
package app.zakat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.fentavio.zakatcalculator.AddZakatActivity;
import com.fentavio.zakatcalculator.R;

public class YearSelectedListener implements AdapterView.OnItemSelectedListener {

    public final AddZakatActivity addZakatActivity;

    public YearSelectedListener(AddZakatActivity addZakatActivity) {
        this.addZakatActivity = addZakatActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected item's text is the year; it is read from the spinner rather than from
        // position, but both refer to the same entry.
        String yearSelected = this.addZakatActivity.yearSpinner.getSelectedItem().toString();

        // The year text itself is the preference key. If no entry exists under it, the selection
        // passes silently; a spinner also reports its initial selection, so an existing
        // preselected year warns as the screen opens.
        if(this.addZakatActivity.preferences.contains(yearSelected))
        {
            // show a prompt: dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(addZakatActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // String.replace swaps every TAG_YEAR in the message for the selected year text.
            String dialogMessage = addZakatActivity.getResources().getString(R.string.selected_year_data_already_exists).replace("TAG_YEAR", addZakatActivity.yearSpinner.getSelectedItem().toString());

            builder.setMessage(dialogMessage)
                    .setTitle(addZakatActivity.getResources().getString(R.string.app_name))
                    .setPositiveButton(addZakatActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        // Yes neither clears nor loads anything; it only closes the warning.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(addZakatActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        // No behaves the same as yes: the dialog closes and nothing else changes.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * With nothing selected there is no year to check.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
