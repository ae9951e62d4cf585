package com.sky.core.player.addon.common.metadata

/**
 * Used to provides the data required to play an advert.
 *
 * @property url The [String] containing the URL of the advert to be played.
 * @property bitrate The bitrate of this advert in [String].
 * @property delivery The protocol used by this advert in [String].
 * @property mediaType The MIME type of this advert in [String].
 * @property height The height of this advert in [String].
 * @property width The width of this advert in [String].
 */
data class MediaFile(
    var content: String? = null,
    var height: String? = null,
    var width: String? = null,
    var bitrate: String? = null,
    var delivery: String? = null,
    var mediaType: String? = null,
    var url: String? = null,
)
