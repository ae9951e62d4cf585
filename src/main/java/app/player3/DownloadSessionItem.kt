/*
 * Presents a downloaded item as a session item with Download playback type and its asset id as
 * identifier.
 */
package app.player3

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.ovp.PlaybackType

internal data class DownloadSessionItem(
    val recordId: Long,
    val item: DownloadItem,
    val startOfCreditsInMilliseconds: Long? = null
) : SessionItemBase() {
    override val playbackType: PlaybackType
        get() = PlaybackType.Download

    /**
     * Matched by exact enum name, so "Widevine" maps but "widevine" gives null, as does a missing
     * key.
     */
    val drmType: DrmType?
        get() = item.mergedOfflineMetaData?.get("drm-type")?.let { rawValue ->
            DrmType.entries.firstOrNull { it.name == rawValue }
        }

    override val identifier: String
        get() = item.assetId

    companion object
}
