/*
 * Placeholder click listener for the duplicate screen: it holds the activity yet returns straight
 * away, so taps on the view it is set on have no effect.
 */
package app.zakat;

import android.view.View;

import com.fentavio.zakatcalculator.DuplicateZakatActivity;

/**
 * Click listener for {@link DuplicateZakatActivity} that does nothing.
 */
public class NoOpDuplicateClickListener implements View.OnClickListener {

    public final DuplicateZakatActivity duplicateZakatActivity;

    public NoOpDuplicateClickListener(DuplicateZakatActivity duplicateZakatActivity) {
        this.duplicateZakatActivity = duplicateZakatActivity;
    }

    @Override
    public void onClick(View v) {
        return;
    }
}
