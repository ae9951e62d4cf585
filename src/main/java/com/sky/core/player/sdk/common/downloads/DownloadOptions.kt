/*
 * Bundles the settings for one download request; all fields are read-only except
 * usesManifestManipulator. Most fields have defaults, and minQuality is derived from
 * minVideoQualityCap unless given explicitly.
 */
package com.sky.core.player.sdk.common.downloads

import quality.Quality
import quality.VideoQuality

import com.sky.core.player.sdk.common.DrmSecurityLevelMode
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.data.OvpSessionData

data class DownloadOptions(
    val contentId: String,
    val trackSelector: DownloadTrackSelector = BitrateTrackSelector(),
    val minimumFreeDiskSpaceToTryDownloadInBytes: Long = 200_000_000L,
    val metaData: HashMap<String, String>? = null,
    val drmSecurityLevelMode: DrmSecurityLevelMode = DrmSecurityLevelMode.INTERNAL_ALLOWLIST,
    var usesManifestManipulator: Boolean = false,
    val audioLanguages: @JvmSuppressWildcards Set<String> = setOf(),
    val enableAudioTrackFiltering: Boolean = true,
    val minVideoQualityCap: VideoQuality = VideoQuality.DEFAULT,
    public val minQuality: Quality? = minVideoQualityCap.defaultQuality(),
    val ovpSessionData: OvpSessionData? = null,
    val onOvpResponse: (initiateDownloadResponse: InitiateDownloadResponse) -> HashMap<String, String>? = { null }
) {
    init {
        // Validation runs at construction, so passing null for minQuality skips Quality.check
        // entirely.
        minQuality?.let { Quality.check(it, "DownloadOptions.minVideoQualityCap") }
    }
}
