package app.zakat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentavio.zakatcalculator.DuplicateZakatActivity;
import com.fentavio.zakatcalculator.R;

/**
 * Confirmation prompt that empties every section on the duplicate-zakat screen. It mirrors
 * ClearAllValuesListener but uses this activity's field names.
 */
public class ClearAllDuplicateListener implements View.OnClickListener {

    public final DuplicateZakatActivity duplicateZakatActivity;

    public ClearAllDuplicateListener(DuplicateZakatActivity duplicateZakatActivity) {
        this.duplicateZakatActivity = duplicateZakatActivity;
    }

    @Override
    public void onClick(View v) {

        // Built with the device default light theme, whatever the activity theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(duplicateZakatActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(duplicateZakatActivity.getResources().getString(R.string.do_want_to_clear_all_values))
                .setTitle(duplicateZakatActivity.getResources().getString(R.string.app_name))
                .setPositiveButton(duplicateZakatActivity.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            // Sections are null-checked one by one, so a missing section is
                            // skipped without stopping the others.
                            public void onClick(DialogInterface dialog, int id) {
                                // Each section keeps its own clear method name (clearAll, reset or
                                // clear); match it when adding a section.
                                if (duplicateZakatActivity.goldSection != null) {
                                    duplicateZakatActivity.goldSection.clearAll();
                                }

                                if (duplicateZakatActivity.preciousStonesSection != null) {
                                    duplicateZakatActivity.preciousStonesSection.reset();
                                }

                                if (duplicateZakatActivity.silverSection != null) {
                                    duplicateZakatActivity.silverSection.clear();
                                }

                                if (duplicateZakatActivity.cashInHandBankSection != null) {
                                    duplicateZakatActivity.cashInHandBankSection.reset();
                                }

                                if (duplicateZakatActivity.fundsInvestmentsSection != null) {
                                    duplicateZakatActivity.fundsInvestmentsSection.clear();
                                }

                                if (duplicateZakatActivity.landPropertySection != null) {
                                    duplicateZakatActivity.landPropertySection.clearAll();
                                }

                                if (duplicateZakatActivity.businessSection != null) {
                                    duplicateZakatActivity.businessSection.reset();
                                }

                                // Here the partnership and agriculture fields are named
                                // partnershipSection and agricultureSection.
                                if (duplicateZakatActivity.partnershipSection != null) {
                                    duplicateZakatActivity.partnershipSection.reset();
                                }

                                if (duplicateZakatActivity.agricultureSection != null) {
                                    duplicateZakatActivity.agricultureSection.clear();
                                }

                                if (duplicateZakatActivity.animalFarmingSection != null) {
                                    duplicateZakatActivity.animalFarmingSection.clear();
                                }

                                if (duplicateZakatActivity.liabilitiesSection != null) {
                                    duplicateZakatActivity.liabilitiesSection.reset();
                                }
                                // The dialog is dismissed only after every section has been
                                // cleared.
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(duplicateZakatActivity.getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            // Choosing no closes the prompt and keeps all entered values.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                );

        AlertDialog alertDialog = builder.create();
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
