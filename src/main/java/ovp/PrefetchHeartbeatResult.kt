package ovp

/**
 * The heartbeat set-up the prefetch concurrency exchange returns: the same data as
 * [ovp.playback.OvpHeartbeatPayload] (url, period, allowed misses), which the client hands on to the
 * non-DRM auth heartbeat.
 */
typealias PrefetchHeartbeatResult = ovp.playback.OvpHeartbeatPayload
