// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form (see PurchasingService). Only what the store billing listeners read.
package com.amazon.device.iap.model;

/** The store's signed-in user. */
public final class UserData {
    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
