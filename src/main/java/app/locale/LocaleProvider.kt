/*
 * Contract for supplying the current locale list and parsing language tags into Locale objects.
 */
package app.locale

import java.util.Locale

interface LocaleProvider {
    val locales: LocaleInfoList

    fun resolveLocale(languageTag: String): Locale
}
