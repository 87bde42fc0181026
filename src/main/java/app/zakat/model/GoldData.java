/*
 * Four ItemValuation rows that carry a weight and a price, one plain ValueEntry row, and a double
 * total.
 */
package app.zakat.model;

/**
 * Gold section: four carat rows, other gold valuables and the section total.
 */
public class GoldData {
    public ItemValuation carat24, carat22, carat21, carat18;
    public ValueEntry otherValuables;
    public double zakatPayable;
}
