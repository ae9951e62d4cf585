package logging

/**
 * The app's logger; callers that name it `Log` reach the same sinks as [Log2].
 */
typealias Log = Log2
