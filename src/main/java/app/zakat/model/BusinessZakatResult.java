/*
 * Five public ValueEntry rows plus a total; a new instance starts with null rows and 0.0.
 */
package app.zakat.model;

/**
 * Shared partnership firms section: the net worth rows and the section total.
 */
public class BusinessZakatResult {
    public ValueEntry capital, loans, withdrawals, profit, netWorth;
    public double zakatPayable;
}
