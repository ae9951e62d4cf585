package app.util

/**
 * Shared empty stack trace used by exceptions that skip capturing their stack.
 */
internal val emptyStackTrace: Array<StackTraceElement> = arrayOf()
