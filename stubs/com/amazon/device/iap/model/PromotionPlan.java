// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form (see PurchasingService). Only what the store billing listeners read.
package com.amazon.device.iap.model;

/** A promotion's price for a number of billing periods. */
public final class PromotionPlan {
    private final String promotionPrice;
    private final String promotionPricePeriod;
    private final int promotionPriceCycles;

    public PromotionPlan(String promotionPrice, String promotionPricePeriod, int promotionPriceCycles) {
        this.promotionPrice = promotionPrice;
        this.promotionPricePeriod = promotionPricePeriod;
        this.promotionPriceCycles = promotionPriceCycles;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getPromotionPricePeriod() {
        return promotionPricePeriod;
    }

    public int getPromotionPriceCycles() {
        return promotionPriceCycles;
    }
}
