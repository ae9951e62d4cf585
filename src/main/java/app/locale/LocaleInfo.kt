/*
 * Wraps a Locale and compares, hashes and prints it by its BCP 47 language tag, so two wrappers
 * with equal tags are equal. The string constructor and getFirst both go through the shared
 * resolver in LocaleResolverHolder.
 */
package app.locale

import java.util.Locale

class LocaleInfo(val locale: Locale) {
    /**
     * A malformed tag is logged by the resolver and may come back as the undetermined locale.
     */
    constructor(languageTag: String) : this(LocaleResolverHolder.resolver.resolveLocale(languageTag))

    val languageTag: String
        get() = locale.toLanguageTagString()

    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false

        if (other !is LocaleInfo)
            return false

        if (this === other)
            return true

        return languageTag == other.languageTag
    }

    override fun hashCode(): Int {
        return languageTag.hashCode()
    }

    override fun toString(): String {
        return languageTag
    }

    companion object {
        fun getFirst(): LocaleInfo {
            return LocaleResolverHolder.resolver.locales.get(0)
        }
    }
}
