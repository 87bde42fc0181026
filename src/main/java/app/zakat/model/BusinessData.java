/*
 * Plain holder of six public ValueEntry rows and a section total, which default to null and 0.0.
 */
package app.zakat.model;

/**
 * Business section: stock and debts, their total row and the section total.
 */
public class BusinessData {
    public ValueEntry saleableStock, damagedStock, creditReceivable, supplierPayable, badDebts, totalStock;
    public double zakatPayable;
}
