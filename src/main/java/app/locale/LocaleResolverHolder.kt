/*
 * Holds one process-wide LocaleProvider, created when this object first loads.
 */
package app.locale

internal object LocaleResolverHolder {
    val resolver: LocaleProvider = LocaleResolverFactory.createLocaleResolver()
}
