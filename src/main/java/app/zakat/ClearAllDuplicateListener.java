/*
 * Asks the user to confirm, then empties the calculator forms on the duplicate-Zakat screen. Each
 * click builds a light-themed yes/no AlertDialog. The yes callback walks eleven form fields of
 * DuplicateZakatActivity in a fixed order and clears each one that is present. No only closes the
 * dialog. The listener owns no state of its own: it reads the activity's fields when yes is
 * tapped, not when the dialog is built.
 */
package app.zakat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentavio.zakatcalculator.DuplicateZakatActivity;
import com.fentavio.zakatcalculator.R;

public class ClearAllDuplicateListener implements View.OnClickListener {

    /**
     * The screen whose form fields are cleared; onClick uses it both as the dialog's context and
     * as the holder of the forms.
     */
    public final DuplicateZakatActivity duplicateZakatActivity;

    public ClearAllDuplicateListener(DuplicateZakatActivity duplicateZakatActivity) {
        this.duplicateZakatActivity = duplicateZakatActivity;
    }

    @Override
    public void onClick(View v) {

        // The builder's context is the activity, so the dialog belongs to that screen; the theme
        // argument fixes the light device-default look.
        AlertDialog.Builder builder = new AlertDialog.Builder(duplicateZakatActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(duplicateZakatActivity.getResources().getString(R.string.do_want_to_clear_all_values))
                .setTitle(duplicateZakatActivity.getResources().getString(R.string.app_name))
                .setPositiveButton(duplicateZakatActivity.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            // Runs only on yes. Because the fields are read at this moment, a form
                            // assigned after the dialog opened is still cleared, and one set to
                            // null meanwhile is skipped.
                            public void onClick(DialogInterface dialog, int id) {
                                // Each form is checked for null on its own, so a missing form
                                // skips just that step and the later forms still clear. The forms
                                // expose different method names (clearAll, reset, clear), so a new
                                // form type must be added here with its own call.
                                if (duplicateZakatActivity.goldCalculator != null) {
                                    duplicateZakatActivity.goldCalculator.clearAll();
                                }

                                if (duplicateZakatActivity.preciousStonesForm != null) {
                                    duplicateZakatActivity.preciousStonesForm.reset();
                                }

                                if (duplicateZakatActivity.silverForm != null) {
                                    duplicateZakatActivity.silverForm.clear();
                                }

                                if (duplicateZakatActivity.cashForm != null) {
                                    duplicateZakatActivity.cashForm.reset();
                                }

                                if (duplicateZakatActivity.assetSection != null) {
                                    duplicateZakatActivity.assetSection.clear();
                                }

                                if (duplicateZakatActivity.landCalculator != null) {
                                    duplicateZakatActivity.landCalculator.clearAll();
                                }

                                if (duplicateZakatActivity.businessZakatForm != null) {
                                    duplicateZakatActivity.businessZakatForm.reset();
                                }

                                if (duplicateZakatActivity.businessZakatForm2 != null) {
                                    duplicateZakatActivity.businessZakatForm2.reset();
                                }

                                if (duplicateZakatActivity.produceForm != null) {
                                    duplicateZakatActivity.produceForm.clear();
                                }

                                if (duplicateZakatActivity.animalForm != null) {
                                    duplicateZakatActivity.animalForm.clear();
                                }

                                if (duplicateZakatActivity.liabilitiesPanel != null) {
                                    duplicateZakatActivity.liabilitiesPanel.reset();
                                }
                                // Closing comes last, after every present form has been cleared.
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(duplicateZakatActivity.getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            // No leaves every entered value untouched.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                );

        AlertDialog alertDialog = builder.create();
        // A dialog fresh from create() is not yet showing, so each click shows its own new dialog.
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
