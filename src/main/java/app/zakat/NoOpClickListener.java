/*
 * Placeholder listener that keeps an AddZakatActivity reference but returns at once on every
 * click, so a view using it ignores taps.
 */
package app.zakat;

import android.view.View;

import com.fentavio.zakatcalculator.AddZakatActivity;

/**
 * Click listener for {@link AddZakatActivity} that does nothing.
 */
public class NoOpClickListener implements View.OnClickListener {

    public final AddZakatActivity addZakatActivity;

    public NoOpClickListener(AddZakatActivity addZakatActivity)
    {
        this.addZakatActivity = addZakatActivity;
    }

    @Override
    public void onClick(View v) {
        return;
    }
}
