package heartbeat

import app.ovp.error.HeartbeatError

/**
 * A heartbeat was asked for a playback type it cannot serve (for example preauthorising a
 * download or a preview); [statusCode] names the failure.
 */
class InvalidPlaybackTypeException(override val statusCode: String) : HeartbeatError()
