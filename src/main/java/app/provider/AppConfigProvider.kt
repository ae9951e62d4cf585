/*
 * A single-method interface that supplies the AppConfig, which a lambda can implement through SAM
 * conversion.
 */
package app.provider

import config.AppConfig

internal fun interface AppConfigProvider {
    fun get(): AppConfig
}
