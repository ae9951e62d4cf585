/*
 * Lists the two data protection scopes a consent string covers.
 */
package app.consent

enum class DataProtectionScope {
    GDPR, US_PRIVACY
}
