/*
 * Metadata token and heartbeat parameters, plus a flag marking prefetch use.
 */
package ovp.playback

import heartbeat.model.V2HeartbeatParams

class PrefetchHeartbeatParams(
    val metadataToken: String,
    val isPrefetch: Boolean,
    val heartbeatParams: V2HeartbeatParams,
)
