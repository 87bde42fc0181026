/*
 * Clear-all confirmation for the add-Zakat screen. A click shows a light-themed AlertDialog with
 * yes and no. Yes clears the eleven section fields of AddZakatActivity in a fixed order and then
 * closes the dialog; no closes it without changes. The sections are read from the activity inside
 * the callback, so the action follows the screen's state when the user answers.
 */
package app.zakat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentavio.zakatcalculator.AddZakatActivity;
import com.fentavio.zakatcalculator.R;

public class ClearAllValuesListener implements View.OnClickListener {

    /**
     * Source of the dialog context, the texts and the sections to clear.
     */
    public final AddZakatActivity addZakatActivity;

    public ClearAllValuesListener(AddZakatActivity addZakatActivity) {
        this.addZakatActivity = addZakatActivity;
    }

    @Override
    public void onClick(View v) {

        // The dialog is tied to the add screen's window and uses the light device-default theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(addZakatActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(addZakatActivity.getResources().getString(R.string.do_want_to_clear_all_values))
                .setTitle(addZakatActivity.getResources().getString(R.string.app_name))
                .setPositiveButton(addZakatActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    // Yes path: every section that exists is emptied, and the gold-to-liabilities
                    // order mirrors the update and duplicate screens.
                    public void onClick(DialogInterface dialog, int id) {
                        // Each section is null-checked separately, so a missing section does not
                        // stop the rest. The clearing call differs by type (clearAll, reset,
                        // clear), so a new section needs its own guarded line here.
                        if (addZakatActivity.goldSection != null) {
                            addZakatActivity.goldSection.clearAll();
                        }

                        if (addZakatActivity.preciousStonesSection != null) {
                            addZakatActivity.preciousStonesSection.reset();
                        }

                        if (addZakatActivity.silverSection != null) {
                            addZakatActivity.silverSection.clear();
                        }

                        if (addZakatActivity.cashInHandBankSection != null) {
                            addZakatActivity.cashInHandBankSection.reset();
                        }

                        if (addZakatActivity.fundsInvestmentsSection != null) {
                            addZakatActivity.fundsInvestmentsSection.clear();
                        }

                        if (addZakatActivity.landPropertySection != null) {
                            addZakatActivity.landPropertySection.clearAll();
                        }

                        if (addZakatActivity.businessSection != null) {
                            addZakatActivity.businessSection.reset();
                        }

                        if (addZakatActivity.partnershipFirmsSection != null) {
                            addZakatActivity.partnershipFirmsSection.reset();
                        }

                        if (addZakatActivity.agricultureProduceSection != null) {
                            addZakatActivity.agricultureProduceSection.clear();
                        }

                        if (addZakatActivity.animalFarmingSection != null) {
                            addZakatActivity.animalFarmingSection.clear();
                        }

                        if (addZakatActivity.generalLiabilitiesSection != null) {
                            addZakatActivity.generalLiabilitiesSection.reset();
                        }

                        // The prompt closes once the clearing loop has finished.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(addZakatActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    // No keeps all entered values.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // The newly created dialog is not yet showing, so it is shown on every click.
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
