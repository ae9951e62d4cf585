package app.player3

import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Defines a session item as a url or a list of urls for a [PlaybackType]
 *
 * @property manifestUrls the manifest url or url list to play
 * @property assetType it's the type of the content, returned as [playbackType]
 */
internal data class RawSessionItem(
    val manifestUrls: List<String>,
    val assetType: PlaybackType,
    val drmType: DrmType,
    val licenseAcquisitionUrl: String?,
) : SessionItemBase() {
    /**
     * Wraps a single url into a one-element list and defaults to no DRM and no license url, so
     * callers with one manifest need only two arguments.
     */
    constructor(
        manifestUrl: String,
        assetType: PlaybackType,
        drmType: DrmType = DrmType.None,
        licenseAcquisitionUrl: String? = null
    ) : this(listOf(manifestUrl), assetType, drmType, licenseAcquisitionUrl)

    override val playbackType: PlaybackType
        get() = assetType

    /**
     * Uses the first manifest url; throws NoSuchElementException when manifestUrls is empty.
     */
    override val identifier: String
        get() = manifestUrls.first()
}
