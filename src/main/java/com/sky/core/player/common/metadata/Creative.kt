/*
 * Mutable holder for one ad creative's data whose properties all start as null, so an instance can
 * be built empty and filled in field by field.
 */
package com.sky.core.player.common.metadata

import com.sky.core.player.addon.common.metadata.ClickTracking
import com.sky.core.player.addon.common.metadata.MediaFile

/**
 * skipOffset stays raw text here and is not parsed into a number.
 */
data class Creative constructor(
    var id: String? = null,
    var creativeId: String? = null,
    var duration: Float? = null,
    var trackingList: ArrayList<Tracking>? = null,
    var clickThrough: String? = null,
    var clickTrackingList: ArrayList<ClickTracking>? = null,
    var mediaFileList: ArrayList<MediaFile>? = null,
    var companionAds: ArrayList<CompanionAd>? = null,
    var skipOffset: String? = null,
)
