/*
 * One ad break with its ads and tracking; its time offset stays raw text.
 */
package com.sky.core.player.common.metadata

/**
 * allowMultipleAds alone defaults to false; the rest default to null.
 */
data class VmapRawAdBreak(
    val breakId: String? = null,
    val breakType: String? = null,
    val timeOffset: String? = null,
    val allowMultipleAds: Boolean? = false,
    val followRedirects: String? = null,
    val sourceId: String? = null,
    val ads: List<VastRawAd>? = null,
    val adUri: String? = null,
    val trackingList: List<Tracking>? = null,
) {
    companion object
}
