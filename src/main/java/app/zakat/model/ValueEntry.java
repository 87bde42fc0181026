/*
 * LandValueWatcher builds a new one on each edit from the input's number and the zakat label.
 */
package app.zakat.model;

/**
 * One row of a section: the amount entered and the zakat on it.
 */
public class ValueEntry {
    public double estimatedValue;
    public double zakatPayable;
}
