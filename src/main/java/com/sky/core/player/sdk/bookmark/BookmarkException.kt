/*
 * An exception carrying a message and cause for bookmark failures.
 */
package com.sky.core.player.sdk.bookmark

data class BookmarkException(val msg: String, override val cause: Throwable?) : Exception(msg, cause)
