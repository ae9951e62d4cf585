package com.sky.core.player.sdk.common.session

/**
 * Data protection scopes that define the legal requirements and context within
 * which data processing must be assessed and applied.
 */
enum class DataProtectionScope {
    GDPR, US_PRIVACY;

    /**
     * The value strings are the keys used when passing scope details.
     */
    enum class DetailKey(val value: String) {
        USPrivacyKey("usPrivacy"),
        GDPRConsentStringKey("gdprConsentString"),
        GPP("gpp"),
        GPP_SID("gppSid")
    }
}
