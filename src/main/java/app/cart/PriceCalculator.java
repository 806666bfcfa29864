/*
 * Cart queries; CartPresenter answers both by reading its cart database on every call.
 */
package app.cart;

/**
 * The cart's total and item count.
 */
public interface PriceCalculator {
    int calculateTotal(Boolean gold);

    int getItemCount();
}
