package com.sky.core.player.sdk.common.downloads

import app.playout.StreamFormat
import download.DownloadStatus

/**
 * The common representation of one download handed from the download engine to the application
 * (notifications, requirements, observers). The content id comes first, so `DownloadItem(contentId)`
 * gives a minimal item that callers complete with `copy`.
 */
data class DownloadItem(
    val contentId: String = "",
    val id: String = "",
    val url: String = "",
    val assetId: String = "",
    val state: DownloadStatus = DownloadStatus.Queued,
    val transport: StreamFormat = StreamFormat.DASH,
    val estimatedBitrateBPS: Int = 0,
    val availableDownloadSizeKb: Long = 0,
    val estimatedTotalDownloadSizeKb: Long = 0,
    val metaData: HashMap<String, String?>? = null,
    val licenseInformation: DownloadLicenseInformation? = null,
    val bookmark: Bookmark? = null,
) {
    /**
     * The item's metadata with the licence's offline metadata laid over it (the licence wins on a
     * shared key); null when neither has any.
     */
    val mergedOfflineMetaData: HashMap<String, String?>?
        get() {
            val offline = licenseInformation?.offlineMetaData
            if (metaData == null && offline == null) return null
            return HashMap<String, String?>().apply {
                metaData?.let { putAll(it) }
                offline?.let { putAll(it) }
            }
        }
}
