/*
 * Returns the user agent from the system supplier, or else a Mozilla-style string built from the
 * build properties and locale.
 */
package com.sky.core.player.sdk.util

import java.util.Locale

internal class SystemUserAgentProvider(
    private val buildPropProvider: BuildPropProvider,
    private val locale: Locale,
    private val systemUserAgentProvider: () -> String,
) : UserAgentProvider {

    override val userAgent: String
        get() {
            // A throwing supplier counts as no value.
            val providedUserAgent = runCatching {
                systemUserAgentProvider()
            }.getOrNull()

            // Null or empty both trigger the fallback.
            return if (providedUserAgent.isNullOrEmpty()) {
                "Mozilla/5.0 (${buildDefaultUserAgent()})"
            } else {
                providedUserAgent
            }
        }

    /**
     * Example: version "13", locale en_GB, codename "REL", model "M1" and id "AB12" give "Android
     * 13; en-gb; M1 Build/AB12".
     */
    private fun buildDefaultUserAgent() = buildString {
        append("Android ")
        append(buildPropProvider.version.ifEmpty { "1.0" })

        append("; ")
        // A blank language defaults to "en"; the country is added only if present.
        append(locale.language.ifBlank { "en" }.lowercase())
        if (locale.country.isNotEmpty()) {
            append("-" + locale.country.lowercase())
        }

        if (buildPropProvider.codename == "REL" && buildPropProvider.model.isNotEmpty()) {
            append("; " + buildPropProvider.model)
        }

        if (buildPropProvider.id.isNotEmpty()) {
            append(" Build/" + buildPropProvider.id)
        }
    }

    companion object
}
