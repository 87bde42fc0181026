/*
 * Every field is a String, amounts included, so numbers arrive here as text.
 */
package app.zakat.model;

/**
 * One row of the year list; Gson reads the bundled list by these names.
 */
public class ZakatItem {
    public String year, summary, paidAmount, totalAmount, month, islamicDate, amountPrefix;
}
