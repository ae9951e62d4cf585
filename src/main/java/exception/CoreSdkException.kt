package exception

/**
 * Why the core player SDK could not be registered and initialised: the message of the last
 * failed attempt, or a fixed one when no attempt gave an error.
 */
class CoreSdkException(message: String?) : Exception(message)
