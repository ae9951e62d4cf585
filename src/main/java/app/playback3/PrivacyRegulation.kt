/*
 * Lists privacy regulations and, in a nested enum, consent keys, each tied to a fixed string
 * value.
 */
package app.playback3

enum class PrivacyRegulation {
    GDPR, US_PRIVACY;

    enum class PrivacyConsentKey(private val value: String) {
        USPrivacyKey("usPrivacy"),
        GDPRConsentStringKey("gdprConsentString"),
        GPP("gpp"),
        GPP_SID("gppSid")
    }
}
