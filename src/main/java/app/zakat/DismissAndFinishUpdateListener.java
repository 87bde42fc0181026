/*
 * Dialog button handler that closes its dialog and then finishes UpdateZakatActivity, leaving the
 * update screen; which button fired does not matter.
 */
package app.zakat;

import android.content.DialogInterface;

import com.fentavio.zakatcalculator.UpdateZakatActivity;

public class DismissAndFinishUpdateListener implements DialogInterface.OnClickListener {

    public final UpdateZakatActivity updateZakatActivity;

    public DismissAndFinishUpdateListener(UpdateZakatActivity updateZakatActivity) {
        this.updateZakatActivity = updateZakatActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The dialog is closed before the activity ends, so it does not outlive the activity's
        // window.
        dialog.dismiss();

        updateZakatActivity.finish();
    }
}
