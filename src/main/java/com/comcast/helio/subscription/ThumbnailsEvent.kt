package com.comcast.helio.subscription

/**
 * Event that holds list of thumbnail data.
 */
data class ThumbnailsEvent(val thumbnailDataList: List<ThumbnailDataInfo>) : Event()
