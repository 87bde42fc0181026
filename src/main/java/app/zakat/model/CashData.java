/*
 * Four ValueEntry rows and a double total, with no behaviour of its own.
 */
package app.zakat.model;

/**
 * Cash in hand and bank section.
 */
public class CashData {
    public ValueEntry cashInHand, savingsAccounts, currentAccounts, currency;
    public double zakatPayable;
}
