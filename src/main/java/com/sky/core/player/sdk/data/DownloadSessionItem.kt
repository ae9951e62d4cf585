/*
 * Represents a downloaded asset as a session item by wrapping a DownloadItem. The DRM type is read
 * back from that item's offline metadata. A secondary constructor builds the DownloadItem from
 * just a stream URL, asset id and DRM type. It writes the DRM name into the metadata so the
 * drmType getter can find it later.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadLicenseInformation
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType

data class DownloadSessionItem(
    val recordId: Long,
    val item: DownloadItem,
    val startOfCreditsInMilliseconds: Long? = null
) : SessionItem() {

    override val identifier: String
        get() = item.assetId

    override val assetType: PlaybackType
        get() = PlaybackType.Download

    /**
     * Matches the drm-type metadata string against enum names exactly. A missing map, missing key
     * or unknown name gives null. For example, "Widevine" yields Widevine, but "widevine" yields
     * null.
     */
    val drmType: DrmType?
        get() = item.offlineMetadata()?.get("drm-type")
            ?.let { stringValue -> DrmType.entries.firstOrNull { drmType -> drmType.name == stringValue } }

    /**
     * @param downloadStreamUrl The URL of the downloaded asset
     */
    constructor(downloadStreamUrl: String, recordId: Long, assetId: String, drmType: DrmType): this(
        recordId,
        createDownloadItem(downloadStreamUrl, assetId, drmType)
    )

    companion object {
        // Marks the item as already downloaded, with an empty content id and the stream URL as its
        // content URL. The asset id doubles as the title, and the license has no expiry or
        // delivery limit.
        private fun createDownloadItem(downloadStreamUrl: String, assetId: String, drmType: DrmType): DownloadItem {
            val item = DownloadItem(
                contentId = "",
                contentUrl = downloadStreamUrl,
                assetId = assetId,
                assetTitle = assetId,
                downloadState = DownloadState.Downloaded,
                offlineTransport = OVP.Transport.fromManifestUrl(downloadStreamUrl),
                licenseInformation = DownloadLicenseInformation(
                    expiration = null,
                    remainingDeliveries = null,
                    drmLicenseInfo = hashMapOf()
                )
            )
            // If offlineMetadata returns null, both writes are skipped and drmType later reads
            // null.
            item.offlineMetadata()?.put("stream-keys", "")
            item.offlineMetadata()?.put("drm-type", drmType.name)
            return item
        }
    }
}
