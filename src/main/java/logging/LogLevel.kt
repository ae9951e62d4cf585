package logging

/** The player SDK's log levels, under the logging package where some callers import them. */
typealias LogLevel = app.player3.LogLevel
