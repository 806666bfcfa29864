/*
 * Holds a title, a subtitle and an int quantity for display, set in the constructor and read
 * through getters; the fields are public and can still be changed directly.
 */
package app.binding.model;

public class QuantityItem {
    public int quantity;
    public String subtitle;
    public String title;

    public QuantityItem(String title, int quantity, String subtitle) {
        this.title = title;
        this.quantity = quantity;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getTitle() {
        return this.title;
    }
}
