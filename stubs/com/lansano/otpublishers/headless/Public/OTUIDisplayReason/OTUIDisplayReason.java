// Stand-in for the consent SDK's reason for showing one of its screens (the SDK is served by no registry).
package com.lansano.otpublishers.headless.Public.OTUIDisplayReason;

public class OTUIDisplayReason {
    private final int code;
    private final String description;

    public OTUIDisplayReason(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getResponseCode() {
        return code;
    }

    public String getResponseMessage() {
        return description;
    }
}
