package errorreport

/**
 * An error that is reported (logged) while the app goes on running.
 */
class NonFatalError(message: String? = null) : Exception(message)
