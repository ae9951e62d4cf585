package exception

/**
 * The player SDK could not be set up for want of its configuration; the player repositories turn
 * it into their configuration error code.
 */
class NullConfigurationException(message: String? = null) : Exception(message)
