/*
 * Wraps one Storefront.Order in a Serializable holder and offers static binders that write its
 * order number, total price and processed date into TextViews. The date binder turns a date-time
 * text into a long month-name form, and falls back to the bare date part when the text doesn't
 * split as expected.
 */
package app.binding.model;

import android.widget.TextView;

import com.shopify.buy3.Storefront;

import java.io.Serializable;

public class OrderDateBinder implements Serializable {
    public Storefront.Order orderDate;

    public void ignoreInt(int i) {}

    public Storefront.Order getOrderDate() {
        return this.orderDate;
    }

    public void setOrderDate(Storefront.Order orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * A null order throws NullPointerException here, as in every binder of this class.
     */
    public static void bindHashTag(TextView textView, Storefront.Order order) {
        textView.setText("#" + order.getOrderNumber());
    }

    public static void bindPrice(TextView textView, Storefront.Order order) {
        // The total is concatenated through its toString, so the shown text is whatever that
        // object prints, after a "$ " prefix.
        textView.setText("$ " + order.getTotalPrice());
    }

    public static void bindFormattedDate(TextView textView, Storefront.Order order) {
        // date-time text: the date part comes before "T"
        String[] orderDate = String.valueOf(order.getProcessedAt()).split("T");
        String date = orderDate[0];
        try {
            // A value with no "T", or a date part with fewer than three dash-separated pieces,
            // throws inside the try, and the catch shows the raw date part instead.
            String time = orderDate[1];
            String[] parts = date.split("-");
            String year = parts[0];
            String month = parts[1];
            String day = parts[2];
            String strMonth = month;
            // Maps the two-digit month to its English name; any other text, such as "1" or "13",
            // falls through default and is shown as it is.
            switch (month) {
                case "01":
                    strMonth = "January";
                    break;
                case "02":
                    strMonth = "February";
                    break;
                case "03":
                    strMonth = "March";
                    break;
                case "04":
                    strMonth = "April";
                    break;
                case "05":
                    strMonth = "May";
                    break;
                case "06":
                    strMonth = "June";
                    break;
                case "07":
                    strMonth = "July";
                    break;
                case "08":
                    strMonth = "August";
                    break;
                case "09":
                    strMonth = "September";
                    break;
                case "10":
                    strMonth = "October";
                    break;
                case "11":
                    strMonth = "November";
                    break;
                case "12":
                    strMonth = "December";
                    break;
                default:
                    break;
            }
            // A processed-at text whose date part is YYYY-03-05 becomes "March 05, YYYY": the day
            // keeps its leading zero, and the time after "T" is read only so that a missing one
            // trips the fallback.
            date = strMonth + " " + day + ", " + year;
            textView.setText(date);
        } catch (Exception e) {
            textView.setText(date);
        }
    }
}
