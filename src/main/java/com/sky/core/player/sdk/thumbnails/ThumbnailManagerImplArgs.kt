/*
 * Holds a thumbnail configuration and a download flag together as one immutable value.
 */
package com.sky.core.player.sdk.thumbnails

data class ThumbnailManagerImplArgs(
    val thumbnailConfiguration: ThumbnailConfiguration,
    val isDownload: Boolean,
)
