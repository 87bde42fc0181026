/*
 * Static helpers only, behind a private constructor. Numbers go into views through StringBuilder
 * or string concatenation, so they show Double's default text such as 25.0. Numbers come back out
 * through Double.parseDouble.
 */
package app.util;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;

/**
 * Text helpers shared by the zakat forms: labels from resources, numbers in and out of views, and
 * JSON segments of a stored record.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    public static void setLabel(Context context, int resId, TextView view) {
        // The view shows the string resource's text, so callers pass R.string ids.
        view.setText(context.getString(resId));
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends to the caller's builder, so any text already in it becomes a prefix. The Object
     * parameter lets callers pass a number or an empty string.
     */
    public static void fillInput(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setValue(StringBuilder builder, double value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setValue(String prefix, double value, TextView view) {
        view.setText(prefix + value);
    }

    /** The view's text as a number; an empty view reads as 0. */
    public static double readValue(TextView view) {
        // Unlike parseInput, this does not catch NumberFormatException, so a label holding
        // non-numeric text throws.
        return isBlank(view) ? 0 : Double.parseDouble(view.getText().toString());
    }

    /** Typed text as a number; text that is not one yet, such as a lone "." or "-", reads as 0. */
    public static double parseInput(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double readValue(TextView view, double sum) {
        // Returns sum plus the view's number: with sum 0.00, a label reading "25.0" gives 25.0.
        return sum + readValue(view);
    }

    public static boolean isBlank(TextView view) {
        return view.getText().toString().isEmpty();
    }

    /** Parses one record segment; a blank segment or a JSON null gives null. */
    public static <T> T fromJson(String json, Class<T> type) {
        // Trimming first means padded text, or a padded null, also returns null. A new Gson
        // instance is made on each call.
        if (json == null || json.trim().isEmpty() || json.trim().equals("null")) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }
}
