package heartbeaterrors

/**
 * Thrown when a heartbeat timer is started while another one is still running; the running one
 * must be stopped first.
 */
class HeartbeatAlreadyRunningException(message: String) : IllegalStateException(message)
