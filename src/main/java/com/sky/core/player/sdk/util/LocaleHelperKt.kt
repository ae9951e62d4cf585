/*
 * Compares a language code with another string, ignoring case. Only the receiver is parsed as a
 * language tag. It matches on the raw code, language-country, the three-letter language-country,
 * the language alone, or the three-letter language alone. For example, "en-GB" matches "eng".
 */
@file:JvmName("LocaleHelperKt")

package com.sky.core.player.sdk.util

import java.util.Locale
import java.util.MissingResourceException

fun String.isSameLanguage(other: String): Boolean = matchLanguage(this, other)

private fun matchLanguage(code1: String, code2: String): Boolean {
    Locale.forLanguageTag(code1).let { locale ->
        val country = locale.country
        val language = locale.language
        val isO3Language = try {
            locale.isO3Language
        } catch (e: MissingResourceException) {
            // Falls back to the two-letter language when there is no three-letter code.
            locale.language
        }

        return (
                code1.equals(code2, true) ||
                        "$language-$country".equals(code2, true) ||
                        "$isO3Language-$country".equals(code2, true) ||
                        language.equals(code2, true) ||
                        isO3Language.equals(code2, true)
                )
    }
}
