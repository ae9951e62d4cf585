/*
 * Describes one thumbnail tile image and the time span it covers; singleThumbnailDuration may be
 * left null.
 */
package com.fenrario.dortano.player.coreVideoSDK.thumbnails

internal data class ThumbnailSegment(
    val tileUrl: String,
    val startPosition: Double,
    val duration: Double,
    val singleThumbnailDuration: Double? = null,
)
