// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form (see PurchasingService). Only what the store billing listeners read.
package com.amazon.device.iap.model;

import java.util.List;

/** The answer to a subscription change: its status, the user and the changed subscription's receipts. */
public final class ModifySubscriptionResponse {
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED
    }

    private final RequestStatus requestStatus;
    private final UserData userData;
    private final List<Receipt> receipts;

    public ModifySubscriptionResponse(RequestStatus requestStatus, UserData userData, List<Receipt> receipts) {
        this.requestStatus = requestStatus;
        this.userData = userData;
        this.receipts = receipts;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }
}
