package provider

/** The app's configuration source under the name the loading view injects. */
typealias ConfigsProvider = configs.Configs
