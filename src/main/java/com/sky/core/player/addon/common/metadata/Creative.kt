/*
 * Groups a creative's nullable ids, duration and skip offset, all held as strings, with its child
 * lists.
 */
package com.sky.core.player.addon.common.metadata

/**
 * Only trackingList can be replaced; the other lists are val and change in place.
 */
data class Creative(
    var id: String? = null,
    var creativeId: String? = null,
    var duration: String? = null,
    var trackingList: MutableList<Tracking> = mutableListOf(),
    var clickThrough: ClickThrough? = null,
    val clickTrackingList: MutableList<ClickTracking> = mutableListOf(),
    val mediaFileList: MutableList<MediaFile> = mutableListOf(),
    val companionAds: MutableList<CompanionAd> = mutableListOf(),
    var skipOffset: String? = null
) {
}
