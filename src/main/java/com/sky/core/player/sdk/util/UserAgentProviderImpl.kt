/*
 * Builds a browser-style user agent on every read, unless the injected source returns a non-empty
 * string, in which case that string is used. Any exception from the source is ignored. Otherwise
 * the text is assembled from build properties and the locale.
 */
package com.sky.core.player.sdk.util

import android.os.Build
import java.util.Locale

internal class UserAgentProviderImpl(
    private val buildProps: BuildPropProviderImpl,
    private val locale: Locale,
    private val uaSource: UserAgentSource,
) : UserAgentProvider {
    override val userAgent: String get() {
        val already = runCatching { uaSource() }.getOrNull()
        if (!already.isNullOrEmpty()) return already

        return StringBuilder()
            .append("Mozilla/5.0 (")
            // System
            .apply {
                append("Android ")
                buildProps.version.let {
                    // An empty version is written as 1.0.
                    if (it.isEmpty()) append("1.0")
                    else append(it)
                }
                append("; ")
                // Language en with country GB gives en-gb. A blank language falls back to en.
                val language = locale.language.let {
                    if (it.isBlank()) "en"
                    else it.lowercase()
                }
                append(language)
                if (locale.country.isNotEmpty()) {
                    append("-").append(locale.country.lowercase())
                }

                // The model is added only when the codename equals REL.
                if ((buildProps.codename) == "REL") {
                    if (buildProps.model.isNotEmpty()) {
                        append("; ").append(buildProps.model)
                    }
                }

                // With every part present, the result looks like Mozilla/5.0 (Android 13; en-gb;
                // M1 Build/X1).
                if (buildProps.id.isNotEmpty()) {
                    append(" Build/").append(buildProps.id)
                }
            }
            // Close System
            .append(")")
            .toString()
    }
}
