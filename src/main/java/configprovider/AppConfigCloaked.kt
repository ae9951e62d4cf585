package configprovider

/**
 * The name some interceptors give the app's remote configuration: get() answers the current
 * AppConfig, as [configs.Configs] does.
 */
typealias AppConfigCloaked = configs.Configs
