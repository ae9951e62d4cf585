package config

/** The app's current configuration, one interface under both names: get() answers the current one. */
typealias ConfigProvider = configs.Configs
