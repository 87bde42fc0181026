/*
 * One ItemValuation row and a double total, with public fields only.
 */
package app.zakat.model;

/**
 * Silver section: one weighed row and the section total.
 */
public class SilverData {
    public ItemValuation valuation;
    public double zakatPayable;
}
