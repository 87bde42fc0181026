/*
 * Save button on the add screen. With a non-empty year it calls AddZakatActivity.saveZakatRecord
 * at once and leaves the screen open. With an empty year it shows an error dialog. That dialog's
 * OK re-reads the spinner: if a year is now set it saves and finishes the activity, and if not it
 * shows a long toast with the same error message.
 */
package app.zakat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.fentavio.zakatcalculator.AddZakatActivity;
import com.fentavio.zakatcalculator.R;

public class SaveZakatYearClickListener implements View.OnClickListener {

    public final AddZakatActivity addZakatActivity;

    public SaveZakatYearClickListener(AddZakatActivity addZakatActivity) {
        this.addZakatActivity = addZakatActivity;
    }

    @Override
    public void onClick(View view) {
        // The spinner must hold a selected item here, as its text is taken without a null check.
        String yearSelected = addZakatActivity.yearSpinner.getSelectedItem().toString();
        if(yearSelected != null && !yearSelected.isEmpty() && !yearSelected.equalsIgnoreCase(""))
        {
            // The direct path saves but does not finish the activity; only the path through the
            // error dialog calls finish.
            AddZakatActivity.saveZakatRecord(addZakatActivity);
        }
        else
        {
            // Reached when the year text is empty; the user is told to pick a year first.
            AlertDialog.Builder builder = new AlertDialog.Builder(addZakatActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setMessage(addZakatActivity.getResources().getString(R.string.select_zakat_year_error_message))
                    .setTitle(addZakatActivity.getResources().getString(R.string.app_name))
                    .setPositiveButton(addZakatActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // A null spinner makes OK do nothing beyond the dialog's own closing.
                            if(addZakatActivity.yearSpinner != null) {
                                // This re-reads the spinner inside the OK callback and shadows the
                                // outer variable, so the value checked is the one current when OK
                                // is tapped.
                                String yearSelected = addZakatActivity.yearSpinner.getSelectedItem().toString();
                                if(!yearSelected.equalsIgnoreCase("")) {
                                    dialog.dismiss();

                                    // The dialog is dismissed before saving, so the save and the
                                    // finish run with no dialog left open.
                                    AddZakatActivity.saveZakatRecord(addZakatActivity);

                                    addZakatActivity.finish();
                                } else {
                                    // Still no year: the error repeats as a long toast instead of
                                    // saving.
                                    Toast.makeText(addZakatActivity, addZakatActivity.getResources().getString(R.string.select_zakat_year_error_message), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

            AlertDialog alertDialog = builder.create();
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }
}
