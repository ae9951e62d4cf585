// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form (see PurchasingService). Only what the store billing listeners read.
package com.amazon.device.iap.model;

import java.util.List;

/** A product the store sells: its SKU, its price as the store shows it, and its promotions. */
public final class Product {
    private final String sku;
    private final String price;
    private final List<Promotion> promotions;

    public Product(String sku, String price, List<Promotion> promotions) {
        this.sku = sku;
        this.price = price;
        this.promotions = promotions;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }
}
