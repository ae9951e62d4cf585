/*
 * Log tag used by the locale resolver's error messages.
 */
package app.locale

internal object LocaleTag {
    const val tag = "Locale"
}
