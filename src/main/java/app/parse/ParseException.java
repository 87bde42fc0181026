/*
 * Checked exception holding only a message; printStackTrace simply defers to the inherited
 * behavior.
 */
package app.parse;

public class ParseException extends Exception {
    public ParseException(String message) { super(message); }
    @Override
    public void printStackTrace() { super.printStackTrace(); }
}
