package com.shopify.buy3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Shopify Storefront model types the app reads (not served by Maven Central).
 * Only the getters the app calls; the app builds these from the shop server's JSON.
 */
public class Storefront {

    public static class Image implements Serializable {
        private final String src;

        public Image(String src) {
            this.src = src;
        }

        public String getSrc() {
            return src;
        }
    }

    public static class SelectedOption implements Serializable {
        private final String name;
        private final String value;

        public SelectedOption(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class ProductVariant implements Serializable {
        private final String id;
        private final String title;
        private final String price;
        private final Image image;
        private final List<SelectedOption> selectedOptions = new ArrayList<>();

        public ProductVariant(String id, String title, String price, Image image) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.image = image;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public Image getImage() {
            return image;
        }

        public List<SelectedOption> getSelectedOptions() {
            return selectedOptions;
        }
    }

    public static class PageInfo implements Serializable {
        private final boolean hasNextPage;

        public PageInfo(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public boolean getHasNextPage() {
            return hasNextPage;
        }
    }

    public static class Order implements Serializable {
        private final String id;
        private final Integer orderNumber;
        private final String processedAt;
        private final String totalPrice;

        public Order(String id, Integer orderNumber, String processedAt, String totalPrice) {
            this.id = id;
            this.orderNumber = orderNumber;
            this.processedAt = processedAt;
            this.totalPrice = totalPrice;
        }

        public String getId() {
            return id;
        }

        public Integer getOrderNumber() {
            return orderNumber;
        }

        public String getProcessedAt() {
            return processedAt;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }
}
