/*
 * Confirmation flow behind the clear-all button of the update-Zakat screen. A click opens a
 * light-themed yes/no AlertDialog. On yes, eleven calculator fields of UpdateZakatActivity are
 * cleared in a fixed order, from gold through general liabilities. On no, nothing changes. The
 * fields are looked up on the activity inside the callback, so they reflect the screen's state
 * when the user answers.
 */
package app.zakat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentavio.zakatcalculator.R;
import com.fentavio.zakatcalculator.UpdateZakatActivity;

public class ClearAllUpdateListener implements View.OnClickListener {

    /**
     * Supplies the dialog context, the string resources and the calculator fields that get
     * cleared.
     */
    public final UpdateZakatActivity updateZakatActivity;

    public ClearAllUpdateListener(UpdateZakatActivity updateZakatActivity) {
        this.updateZakatActivity = updateZakatActivity;
    }

    @Override
    public void onClick(View v) {

        // The activity is the dialog's owner window and the source of its texts; the theme
        // argument selects the light device-default style.
        AlertDialog.Builder builder = new AlertDialog.Builder(updateZakatActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(updateZakatActivity.getResources().getString(R.string.do_want_to_clear_all_values))
                .setTitle(updateZakatActivity.getResources().getString(R.string.app_name))
                .setPositiveButton(updateZakatActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    // Only the yes button reaches this reset sequence; the order matches the other
                    // clear-all listeners, so the forms empty in the same order on every screen.
                    public void onClick(DialogInterface dialog, int id) {
                        // A null calculator is skipped rather than dereferenced, and the remaining
                        // calculators are still reset. Each type has its own clearing method
                        // (clearAll, reset or clear), so adding a calculator means adding its own
                        // guarded call here.
                        if (updateZakatActivity.goldCalculator != null) {
                            updateZakatActivity.goldCalculator.clearAll();
                        }

                        if (updateZakatActivity.preciousStonesCalculator != null) {
                            updateZakatActivity.preciousStonesCalculator.reset();
                        }

                        if (updateZakatActivity.silverCalculator != null) {
                            updateZakatActivity.silverCalculator.clear();
                        }

                        if (updateZakatActivity.cashInHandCalculator != null) {
                            updateZakatActivity.cashInHandCalculator.reset();
                        }

                        if (updateZakatActivity.fundsCalculator != null) {
                            updateZakatActivity.fundsCalculator.clear();
                        }

                        if (updateZakatActivity.landCalculator != null) {
                            updateZakatActivity.landCalculator.clearAll();
                        }

                        if (updateZakatActivity.businessCalculator != null) {
                            updateZakatActivity.businessCalculator.reset();
                        }

                        if (updateZakatActivity.sharedFirmsCalculator != null) {
                            updateZakatActivity.sharedFirmsCalculator.reset();
                        }

                        if (updateZakatActivity.agricultureCalculator != null) {
                            updateZakatActivity.agricultureCalculator.clear();
                        }

                        if (updateZakatActivity.animalFarmingCalculator != null) {
                            updateZakatActivity.animalFarmingCalculator.clear();
                        }

                        if (updateZakatActivity.generalLiabilitiesCalculator != null) {
                            updateZakatActivity.generalLiabilitiesCalculator.reset();
                        }

                        // Dismissed only after every non-null calculator has been cleared.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(updateZakatActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    // Declining simply closes the prompt.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // create() yields a dialog that is not yet showing, so this always displays the new
        // prompt.
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
