/*
 * Values are fixed by constructors here, whereas the SDK's generated types are filled from GraphQL
 * responses through setters.
 */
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
        /**
         * Price is a plain string here; the SDK returns a typed money value.
         */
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

        private Product product;

        public Product getProduct() {
            return product;
        }

        public ProductVariant setProduct(Product product) {
            this.product = product;
            return this;
        }
    }

    public static class Product implements Serializable {
        private final String title;

        public Product(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Empty here; the SDK's page info carries next-page and previous-page flags.
     */
    public static class PageInfo implements Serializable {
    }

    public static class Order implements Serializable {
        private final String id;
        private final Integer orderNumber;
        /**
         * A plain string here; the SDK returns processedAt as a date-time object.
         */
        private final String processedAt;
        /**
         * Also a string here, where the SDK returns a typed amount.
         */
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

        private String subtotalPrice;
        private String totalShippingPrice;
        private MailingAddress shippingAddress;
        private OrderLineItemConnection lineItems = new OrderLineItemConnection();

        public String getSubtotalPrice() {
            return subtotalPrice;
        }

        public Order setSubtotalPrice(String subtotalPrice) {
            this.subtotalPrice = subtotalPrice;
            return this;
        }

        public String getTotalShippingPrice() {
            return totalShippingPrice;
        }

        public Order setTotalShippingPrice(String totalShippingPrice) {
            this.totalShippingPrice = totalShippingPrice;
            return this;
        }

        public MailingAddress getShippingAddress() {
            return shippingAddress;
        }

        public Order setShippingAddress(MailingAddress shippingAddress) {
            this.shippingAddress = shippingAddress;
            return this;
        }

        public OrderLineItemConnection getLineItems() {
            return lineItems;
        }
    }

    public static class MailingAddress implements Serializable {
        private final String name;
        private final String address1;
        private final String address2;
        private final String city;
        private final String zip;
        private final String country;

        public MailingAddress(String name, String address1, String address2, String city, String zip, String country) {
            this.name = name;
            this.address1 = address1;
            this.address2 = address2;
            this.city = city;
            this.zip = zip;
            this.country = country;
        }

        public String getName() {
            return name;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getZip() {
            return zip;
        }

        public String getCountry() {
            return country;
        }
    }

    public static class OrderLineItemConnection implements Serializable {
        private final List<OrderLineItemEdge> edges = new ArrayList<>();

        public List<OrderLineItemEdge> getEdges() {
            return edges;
        }
    }

    public static class OrderLineItemEdge implements Serializable {
        private final OrderLineItem node;

        public OrderLineItemEdge(OrderLineItem node) {
            this.node = node;
        }

        public OrderLineItem getNode() {
            return node;
        }
    }

    public static class OrderLineItem implements Serializable {
        private final Integer quantity;
        private final ProductVariant variant;

        public OrderLineItem(Integer quantity, ProductVariant variant) {
            this.quantity = quantity;
            this.variant = variant;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public ProductVariant getVariant() {
            return variant;
        }
    }
}
