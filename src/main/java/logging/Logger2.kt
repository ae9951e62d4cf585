package logging

/**
 * The player's logger under the name some callers import; the same type as [Logger].
 */
typealias Logger2 = Logger
