package logging

/**
 * The app's logger under the name some callers import; the same sinks as [Log2].
 */
typealias AppLog = Log2
