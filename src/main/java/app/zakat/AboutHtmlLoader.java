package app.zakat;

import android.graphics.Color;

import com.fentavio.zakatcalculator.AboutActivity;

/**
 * Runnable that renders the activity's aboutHtml into its contentView.
 */
public class AboutHtmlLoader implements Runnable {

    public final AboutActivity aboutActivity;

    @Override
    public void run() {
        // The body wrapper forces left-to-right layout with 13px grey text.
        // loadData would read the '#' of a colour as the start of a URL fragment and drop the rest.
        aboutActivity.contentView.loadDataWithBaseURL(null, "<body dir='ltr' style='font-size:13px;color:#666666;'>" + aboutActivity.aboutHtml + "</body>", "text/html", "UTF-8", null);
        aboutActivity.contentView.setBackgroundColor(Color.TRANSPARENT);
    }

    public AboutHtmlLoader(AboutActivity aboutActivity)
    {
        this.aboutActivity = aboutActivity;
    }
}
