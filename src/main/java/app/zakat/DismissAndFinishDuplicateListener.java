/*
 * Dialog button handler that closes the dialog and then ends the DuplicateZakatActivity it was
 * given; the pressed button's id is ignored.
 */
package app.zakat;

import android.content.DialogInterface;

import com.fentavio.zakatcalculator.DuplicateZakatActivity;

public class DismissAndFinishDuplicateListener implements DialogInterface.OnClickListener {

    public final DuplicateZakatActivity duplicateZakatActivity;

    public DismissAndFinishDuplicateListener(DuplicateZakatActivity duplicateZakatActivity) {
        this.duplicateZakatActivity = duplicateZakatActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Dismissing before finish() keeps the dialog from staying attached to a window that is
        // being torn down.
        dialog.dismiss();

        duplicateZakatActivity.finish();
    }
}
