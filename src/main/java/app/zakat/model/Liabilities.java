/*
 * Four ValueEntry rows and a double total, public and without behaviour.
 */
package app.zakat.model;

/**
 * General liabilities section: three rows, the total row and the section total.
 */
public class Liabilities {
    public ValueEntry loansFriends, banks, tax, total;
    public double zakatPayable;
}
