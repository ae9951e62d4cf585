/*
 * Pairs a data protection scope with its consent string.
 */
package app.consent

data class DataProtectionConsent(
    val dataProtectionScope: DataProtectionScope,
    val dataProtectionString: String,
)
