package com.sky.core.player.sdk.thumbnails

import android.os.Parcelable

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlin.time.Duration.Companion.seconds
import kotlinx.parcelize.Parcelize

/**
 * @param quality Used to filter the initial thumbnail set made available to the player to ensure
 * the player gets the specific resolution it expects.
 * @param customThumbnailSize Alternative to [quality] you can provide custom size to get a tight range over thumbnails.
 * @param warmCache Enables pre-caching of thumbnails
 * @param cacheSizeBytes Allows configuration of the max size of thumbnail cache
 * @param concurrentRequestLimit Limit the number of concurrent thumbnail requests
 * @param customLiveThumbnailDuration Sets custom replacement thumbnail duration for live streams.
 *
 */
@Instrumented
@Parcelize
data class ThumbnailConfiguration(
    val quality: Quality = Quality.Lowest,
    val customThumbnailSize: CustomThumbnailDimensions? = null,
    val warmCache: Boolean = false,
    val cacheSizeBytes: Int = 50 shl 20,
    val concurrentRequestLimit: Int = 6,
    val customLiveThumbnailDuration: Long? = 10.seconds.inWholeMilliseconds,
) : Parcelable {

    /**
     * Empty companion object, kept so extension functions can be declared on
     * ThumbnailConfiguration.Companion.
     */
    companion object

    /**
     * Lowest picks the smallest width group of thumbnails, Highest the largest.
     */
    @Instrumented
    enum class Quality { Lowest, Highest }

    /**
     * Inclusive width and height bounds a thumbnail must fall within to match this configuration.
     */
    @Instrumented
    @Parcelize
    data class CustomThumbnailDimensions(
        val minWidth: Int,
        val minHeight: Int,
        val maxWidth: Int,
        val maxHeight: Int,
    ) : Parcelable
}
