/*
 * Click handler on the About screen that starts OpenLicenseActivity from the stored activity each
 * time. It is null-checked first, so a listener built with null does nothing.
 */
package app.zakat;

import android.content.Intent;
import android.view.View;

import com.fentavio.zakatcalculator.AboutActivity;
import com.fentavio.zakatcalculator.OpenLicenseActivity;

public class OpenLicenseClickListener implements View.OnClickListener {

    public final AboutActivity aboutActivity;

    @Override
    public void onClick(View view) {
        if (aboutActivity != null) {
            aboutActivity.startActivity(new Intent(aboutActivity, OpenLicenseActivity.class));
        }
    }

    public OpenLicenseClickListener(AboutActivity aboutActivity)
    {
        this.aboutActivity = aboutActivity;
    }
}
