/*
 * Returns the locale's BCP 47 tag through Locale.toLanguageTag.
 */
package app.locale

import java.util.Locale

fun Locale.toLanguageTagString(): String = toLanguageTag()
