/*
 * Value holder for prefetch heartbeat inputs; contentId and serviceKey may be null, the rest not.
 */
package ovp.playback

import playback.assets.AssetType

data class HeartbeatInitParamsForPrefetchWithoutDrmAuth(
        val prePlayoutId: String,
        val metadataToken: String,
        val playbackType: AssetType,
        val contentId: String?,
        val serviceKey: String?,
)
