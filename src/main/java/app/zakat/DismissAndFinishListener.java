/*
 * Dialog button handler for the add screen: any button it is attached to closes the dialog and
 * then finishes AddZakatActivity.
 */
package app.zakat;

import android.content.DialogInterface;

import com.fentavio.zakatcalculator.AddZakatActivity;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {

    public final AddZakatActivity addZakatActivity;

    public DismissAndFinishListener(AddZakatActivity addZakatActivity) {
        this.addZakatActivity = addZakatActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The dialog goes first so that it is not left attached to the finishing activity's
        // window.
        dialog.dismiss();

        addZakatActivity.finish();
    }
}
