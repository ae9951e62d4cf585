// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form (see PurchasingService). Only what the store billing listeners read.
package com.amazon.device.iap.model;

import java.util.List;

/** A product's promotion and its plans. */
public final class Promotion {
    private final String promotionType;
    private final List<PromotionPlan> promotionPlans;

    public Promotion(String promotionType, List<PromotionPlan> promotionPlans) {
        this.promotionType = promotionType;
        this.promotionPlans = promotionPlans;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public List<PromotionPlan> getPromotionPlans() {
        return promotionPlans;
    }
}
