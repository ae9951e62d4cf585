package com.dortano.feature.browse

/**
 * A failed fetch as it is logged: wraps the failure's cause and keeps its message, so the log entry
 * names the failure and carries its stack.
 */
class ErrorEvent(cause: Throwable) : Exception(cause.message, cause)
