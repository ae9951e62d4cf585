// Stand-in for the consent SDK's look-and-feel parameters (the SDK is served by no registry).
package com.lansano.otpublishers.headless.Public.DataModel;

public final class OTUXParams {
    private final String sdkTheme;

    private OTUXParams(String sdkTheme) {
        this.sdkTheme = sdkTheme;
    }

    public String getOTSDKTheme() {
        return sdkTheme;
    }

    public static final class OTUXParamsBuilder {
        private String sdkTheme;

        private OTUXParamsBuilder() {
        }

        public static OTUXParamsBuilder newInstance() {
            return new OTUXParamsBuilder();
        }

        public OTUXParamsBuilder setOTSDKTheme(String theme) {
            this.sdkTheme = theme;
            return this;
        }

        public OTUXParams build() {
            return new OTUXParams(sdkTheme);
        }
    }
}
