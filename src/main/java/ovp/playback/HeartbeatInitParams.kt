/*
 * Pairs a metadata token with V2 heartbeat parameters; both are required, non-null.
 */
package ovp.playback

import heartbeat.model.V2HeartbeatParams

class HeartbeatInitParams(
        val metadataToken: String,
        val heartbeatParams: V2HeartbeatParams)
