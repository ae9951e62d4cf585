// Stand-in for the consent SDK's start-up parameters (the SDK is served by no registry).
package com.lansano.otpublishers.headless.Public.DataModel;

public final class OTSdkParams {
    private final String countryCode;
    private final OTUXParams uxParams;
    private final OTProfileSyncParams profileSyncParams;
    private final boolean createProfile;

    private OTSdkParams(SdkParamsBuilder builder) {
        this.countryCode = builder.countryCode;
        this.uxParams = builder.uxParams;
        this.profileSyncParams = builder.profileSyncParams;
        this.createProfile = builder.createProfile;
    }

    public String getOTCountryCode() {
        return countryCode;
    }

    public OTUXParams getOTUXParams() {
        return uxParams;
    }

    public OTProfileSyncParams getProfileSyncParams() {
        return profileSyncParams;
    }

    public boolean getCreateProfile() {
        return createProfile;
    }

    public static final class SdkParamsBuilder {
        private String countryCode;
        private OTUXParams uxParams;
        private OTProfileSyncParams profileSyncParams;
        private boolean createProfile;

        private SdkParamsBuilder() {
        }

        public static SdkParamsBuilder newInstance() {
            return new SdkParamsBuilder();
        }

        public SdkParamsBuilder setOTCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public SdkParamsBuilder setOTUXParams(OTUXParams uxParams) {
            this.uxParams = uxParams;
            return this;
        }

        public SdkParamsBuilder setProfileSyncParams(OTProfileSyncParams profileSyncParams) {
            this.profileSyncParams = profileSyncParams;
            return this;
        }

        /** Takes "true" or "false", as the sync flag is given. */
        public SdkParamsBuilder shouldCreateProfile(String createProfile) {
            this.createProfile = Boolean.parseBoolean(createProfile);
            return this;
        }

        public OTSdkParams build() {
            return new OTSdkParams(this);
        }
    }
}
