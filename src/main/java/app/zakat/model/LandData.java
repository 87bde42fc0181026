/*
 * Filled by LandCalculator: value by its watcher and zakatPayable by calculateTotal.
 */
package app.zakat.model;

/**
 * Land and property section: one row and the section total.
 */
public class LandData {
    public ValueEntry value;
    public double zakatPayable;
}
