// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form (see PurchasingService). Only what the store billing listeners read.
package com.amazon.device.iap.model;

public enum ProductType {
    SUBSCRIPTION
}
