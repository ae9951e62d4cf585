/*
 * Decides whether the receiver's language tag matches another tag. A null tag never matches, and
 * an ISO3 lookup that fails falls back to the plain language code.
 */
package app.media.dash

import java.util.Locale
import java.util.MissingResourceException

@Suppress("KDocMissingDocumentation")
fun String.matchesLanguage(other: String?): Boolean {
    if (other == null) return false
    val locale1 = Locale.forLanguageTag(this)
    val country = locale1.country
    val language1 = locale1.language
    // Falls back to the plain language code when no ISO3 code is available
    val iso3Language1 = try {
        locale1.isO3Language
    } catch (e: MissingResourceException) {
        locale1.language
    }
    val locale2 = Locale.forLanguageTag(other)
    val iso3Language2 = try {
        locale2.isO3Language
    } catch (e: MissingResourceException) {
        locale2.language
    }

    // Any one case-insensitive equality is enough. For example, "en-GB" against "eng" gives
    // language "en", country "GB" and ISO3 "eng", which equals other.
    return equals(other, ignoreCase = true) ||
        "$language1-$country".equals(other, ignoreCase = true) ||
        "$iso3Language1-$country".equals(other, ignoreCase = true) ||
        language1.equals(other, ignoreCase = true) ||
        iso3Language1.equals(other, ignoreCase = true) ||
        iso3Language1.equals(iso3Language2, ignoreCase = true)
}
