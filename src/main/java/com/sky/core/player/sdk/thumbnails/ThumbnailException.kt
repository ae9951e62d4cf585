/*
 * Exception carrying only a message, thrown for invalid thumbnail positions.
 */
package com.sky.core.player.sdk.thumbnails

class ThumbnailException(override val message: String) : Exception()
