/*
 * Click handler for the main screen that builds a new ZakatYearDialog from the activity's
 * interstitial ad and preferences on every click, then opens its prerequisite dialog.
 */
package app.zakat;

import android.view.View;

import app.zakat.dialog.ZakatYearDialog;

import com.fentavio.zakatcalculator.MainActivity;

public class AddZakatClickListener implements View.OnClickListener {

    public final MainActivity mainActivity;

    public AddZakatClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
       // A fresh dialog object is created per click, so nothing carries over from an earlier one;
       // three empty strings and two false flags are passed as they stand.
       new ZakatYearDialog(mainActivity, mainActivity.interstitialAd, mainActivity.preferences).showPrerequisiteDialog("", "", "", false, false);
    }
}
