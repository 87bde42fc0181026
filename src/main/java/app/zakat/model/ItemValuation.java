/*
 * Plain fields: weight and pricePerGram default to 0.0 and entry to null.
 */
package app.zakat.model;

/**
 * A weighed row: its weight, its price per gram and the resulting entry.
 */
public class ItemValuation {
    public ValueEntry entry;
    public double weight;
    public double pricePerGram;
}
