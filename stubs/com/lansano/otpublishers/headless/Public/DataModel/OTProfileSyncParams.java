// Stand-in for the consent SDK's cross-device profile sync parameters (the SDK is served by no registry).
package com.lansano.otpublishers.headless.Public.DataModel;

public final class OTProfileSyncParams {
    private final String syncProfile;
    private final String syncProfileAuth;
    private final String identifier;

    private OTProfileSyncParams(String syncProfile, String syncProfileAuth, String identifier) {
        this.syncProfile = syncProfile;
        this.syncProfileAuth = syncProfileAuth;
        this.identifier = identifier;
    }

    public String getSyncProfile() {
        return syncProfile;
    }

    public String getSyncProfileAuth() {
        return syncProfileAuth;
    }

    public String getIdentifier() {
        return identifier;
    }

    public static final class OTProfileSyncParamsBuilder {
        private String syncProfile = "false";
        private String syncProfileAuth;
        private String identifier;

        private OTProfileSyncParamsBuilder() {
        }

        public static OTProfileSyncParamsBuilder newInstance() {
            return new OTProfileSyncParamsBuilder();
        }

        public OTProfileSyncParamsBuilder setSyncProfile(String syncProfile) {
            this.syncProfile = syncProfile;
            return this;
        }

        public OTProfileSyncParamsBuilder setSyncProfileAuth(String syncProfileAuth) {
            this.syncProfileAuth = syncProfileAuth;
            return this;
        }

        public OTProfileSyncParamsBuilder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public OTProfileSyncParams build() {
            return new OTProfileSyncParams(syncProfile, syncProfileAuth, identifier);
        }
    }
}
