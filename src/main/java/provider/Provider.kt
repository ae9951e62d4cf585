package provider

/** The app's configuration source under the name its users inject; get() answers the current one. */
typealias Provider = configs.Configs
