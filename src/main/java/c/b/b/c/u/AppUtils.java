/*
 * Stateless static helpers behind a private constructor. The amount helpers take strings and parse
 * them with Double.parseDouble, so null or non-numeric text throws.
 */
package c.b.b.c.u;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentavio.zakatcalculator.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import c.b.b.b.a.j;

/**
 * The app's shared helpers: the selectable years, amount formats, sharing and the ad request.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The calendar's year and the nine before it, newest first, in a list callers may extend. */
    public static ArrayList<String> selectableYears(Calendar calendar) {
        ArrayList<String> years = new ArrayList<>();
        // Reads the given calendar's YEAR field, so callers choose where the list starts; entry i
        // holds that year minus i.
        int year = calendar.get(Calendar.YEAR);
        for (int i = 0; i < 10; i++) {
            years.add(String.valueOf(year - i));
        }
        return years;
    }

    /** What remains to pay: "0" when paid in full, negative when more was paid. */
    public static String remainingAmount(String total, String paid) {
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, e.g. 100 minus
        // 40.5 gives "59.5".
        return new DecimalFormat("#.##").format(Double.parseDouble(total) - Double.parseDouble(paid));
    }

    /** An amount as the year list shows it, e.g. "1,000". */
    public static String formatAmount(String amount) {
        // DecimalFormat uses only the last grouping interval, so digits group in threes: "1234567"
        // gives "1,234,567". No fraction digits are kept, and rounding is half-even, so "2.5"
        // gives "2".
        return new DecimalFormat("##,##,##,###").format(Double.parseDouble(amount));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser wraps the send intent, so the activity started is ACTION_CHOOSER with the
        // send intent in its EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public static void requestAd(Context context, j interstitialAd) {
        interstitialAd.c();
    }
}
