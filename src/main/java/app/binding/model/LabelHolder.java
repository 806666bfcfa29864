/*
 * Holds order-summary strings set one by one through setters, and supplies a static binder that
 * writes a dollar-prefixed price into a TextView. Only caption, title and subtitle have getters;
 * orderId, description, address, subtotal and total are reachable only as public fields.
 */
package app.binding.model;

import android.annotation.SuppressLint;
import android.widget.TextView;

public class LabelHolder {
    public String caption;
    public String subtitle;
    public String title;
    public String orderId;
    public String description;
    public String address;
    public String subtotal;
    public String total;

    public void ignoreE(String str) {}

    public void ignoreB(String str) {}

    public void ignoreA(String str) {}

    public void ignoreF(String str) {}

    public void ignoreH(String str) {}

    public String getCaption() {
        return this.caption;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSubtitle(String subTitle) {
        this.subtitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * No null or blank check is made: a null text shows as "$ null", and "12.50" becomes "$ 12.50"
     * with a space after the sign. The lint suppression covers building display text by
     * concatenation instead of from a resource.
     */
    @SuppressLint({"SetTextI18n"})
    public static void bindPrice(TextView textView, String text) {
        textView.setText("$ " + text);
    }
}
