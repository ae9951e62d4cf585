package com.sky.core.player.addon.common.metadata

/**
 * Contains information about the advert.
 *
 * @property system Name of the ad serving system.
 * @property title Name of the ad.
 * @property errorList List of URIs to report when the video cannot be played for technical reasons.
 * @property impressionList List of URIs to report when a [TrackingType.ADVERT_IMPRESSION] occurs.
 * @property creativeList List of [Creative] entries of the advert.
 * @property extensions List of [Extension] entries of the advert.
 */
data class InLine(
    var system: String? = null,
    var title: String? = null,
    var errorList: List<String> = mutableListOf(),
    var impressionList: List<String> = mutableListOf(),
    var creativeList: List<Creative> = mutableListOf(),
    var extensions: List<Extension> = mutableListOf(),
)
