/*
 * Holds session content given directly as manifest URLs, an asset type and optional DRM settings.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.ovp.PlaybackType

public data class RawSessionItem(
    val manifestUrls: List<String>,
    override val assetType: PlaybackType,
    val drmType: DrmType = DrmType.None,
    val licenseAcquisitionUrl: String? = null,
) : SessionItem() {
    /**
     * Taken from the first URL, so an empty manifestUrls list makes this throw
     * NoSuchElementException.
     */
    override val identifier: String
        get() = manifestUrls.first()

    /**
     * Wraps one URL in a single-element list.
     */
    public constructor(
        manifestUrl: String,
        assetType: PlaybackType,
        drmType: DrmType = DrmType.None,
        licenseAcquisitionUrl: String? = null,
    ) : this(
        listOf(manifestUrl),
        assetType,
        drmType,
        licenseAcquisitionUrl,
    )
}
