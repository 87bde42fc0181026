/*
 * One ValueEntry row and a double total; a new instance holds null and 0.0.
 */
package app.zakat.model;

/**
 * Precious stones section: one row and the section total.
 */
public class PreciousStonesData {
    public ValueEntry valuation;
    public double zakatPayable;
}
