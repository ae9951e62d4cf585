/*
 * Privacy regimes; DetailKey maps each consent detail to the string key it is stored under.
 */
package com.sky.core.player.addon.common.session

enum class DataProtectionScope {
    GDPR,
    US_PRIVACY;

    enum class DetailKey(val value: String) {
        USPrivacyKey("usPrivacy"),
        GDPRConsentStringKey("gdprConsentString"),
        GPP("gpp"),
        GPP_SID("gppSid")
    }
}
