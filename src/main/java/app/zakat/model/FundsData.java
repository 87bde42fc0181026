/*
 * Eight ValueEntry rows and a double total, all public fields without logic.
 */
package app.zakat.model;

/**
 * Funds and investments section.
 */
public class FundsData {
    public ValueEntry loans, bonds, providentFund, insurance, shares, deposits, chits, otherSources;
    public double zakatPayable;
}
