package config

/** The app's configuration, one class under both package names. */
typealias AppConfig = appconfig.AppConfig
