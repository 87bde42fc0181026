/*
 * Public fields only: three rows default to null and the total to 0.0.
 */
package app.zakat.model;

/**
 * Agriculture produce section.
 */
public class AgricultureData {
    public ValueEntry rainWater, irrigation, partialRainWater;
    public double zakatPayable;
}
