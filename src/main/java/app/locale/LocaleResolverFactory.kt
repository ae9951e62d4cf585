/*
 * Creates a fresh LocaleResolver on each call, typed as LocaleProvider.
 */
package app.locale

internal object LocaleResolverFactory {
    fun createLocaleResolver(): LocaleProvider {
        return LocaleResolver()
    }
}
