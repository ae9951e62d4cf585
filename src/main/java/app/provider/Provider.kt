package app.provider

/** The app's configuration source under the name its injecting classes use. */
typealias Provider = configs.Configs
