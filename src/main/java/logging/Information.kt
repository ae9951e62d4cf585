package logging

/**
 * The app's logger under the name some callers use for informational tracing; it reaches the same
 * sinks as [Log2].
 */
typealias Information = Log2
