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
)
