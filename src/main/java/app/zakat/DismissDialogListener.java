/*
 * Dialog button handler that only closes the dialog; the stored AddZakatActivity and the button id
 * are never read.
 */
package app.zakat;

import android.content.DialogInterface;

import com.fentavio.zakatcalculator.AddZakatActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final AddZakatActivity addZakatActivity;

    public DismissDialogListener(AddZakatActivity addZakatActivity) {
        this.addZakatActivity = addZakatActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
