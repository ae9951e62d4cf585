/*
 * Signals a live thumbnail position that failed a range check.
 */
package com.sky.core.player.sdk.thumbnails

class CustomLiveThumbnailRangeException(override val message: String) : Exception()
