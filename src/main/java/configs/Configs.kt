package configs

import appconfig.AppConfig

/**
 * The app's remote configuration, merged from its sources; get() answers the current one.
 */
interface Configs {
    fun get(): AppConfig
}
