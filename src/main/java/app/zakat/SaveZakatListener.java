/*
 * Dialog button handler that stores one string value under one key through the activity's
 * preferences editor and commits it. Only when commit reports success does it close the dialog and
 * show a success message, whose OK button then finishes AddZakatActivity.
 */
package app.zakat;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fentavio.zakatcalculator.AddZakatActivity;
import com.fentavio.zakatcalculator.R;

public class SaveZakatListener implements DialogInterface.OnClickListener {

    public final AddZakatActivity activity;
    /**
     * Key and value are fixed when the listener is built, so each button writes exactly this pair.
     */
    public final String key;
    public final String value;

    public SaveZakatListener(AddZakatActivity activity, String key, String value)
    {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.preferencesEditor.putString(key, value);

        // commit's boolean picks the path. On false nothing further happens here: no success
        // message appears and the activity stays open.
        boolean committed = activity.preferencesEditor.commit();

        if (committed) {

            // The first dialog is closed before the success message opens, so only one is visible
            // at a time.
            dialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setMessage(activity.getResources().getString(R.string.save_successful_message))
                    .setTitle(activity.getResources().getString(R.string.app_name))
                    .setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The add screen ends only after the user acknowledges the save.
                            activity.finish();
                        }
                    });

            final AlertDialog alertDialog = builder.create();
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }
}
