/*
 * Settings for one download: the content, its preferred bit rate and optional metadata.
 */
package com.dortano.feature.downloads.model

data class DownloadOptions(
    val contentId: DownloadItem.ContentId,
    val preferredBitRate: Int,
    val metaData: DownloadItem.DownloadMetadata?
)
