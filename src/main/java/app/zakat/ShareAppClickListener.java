package app.zakat;

import android.view.View;

import com.fentavio.zakatcalculator.AboutActivity;

/**
 * Button handler on the About screen; each click passes the activity to AppUtils.shareApp.
 */
public class ShareAppClickListener implements View.OnClickListener {

    public final AboutActivity aboutActivity;

    public ShareAppClickListener(AboutActivity aboutActivity)
    {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        c.b.b.c.u.AppUtils.shareApp(aboutActivity);
    }
}
