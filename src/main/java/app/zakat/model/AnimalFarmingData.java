/*
 * One livestock row and a section total; a fresh instance holds null and 0.0.
 */
package app.zakat.model;

/**
 * Animal farming section.
 */
public class AnimalFarmingData {
    public ValueEntry livestock;
    public double zakatPayable;
}
