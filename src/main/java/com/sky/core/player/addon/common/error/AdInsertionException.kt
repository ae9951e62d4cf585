/*
 * Represents a failed ad insertion, tagged with a Type category, with its message and cause passed
 * on to the base Exception.
 */
package com.sky.core.player.addon.common.error

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

class AdInsertionException constructor(
    val type: Type,
    override val message: String?,
    advert: AdData? = null,
    adBreak: AdBreakData? = null,
    override val cause: Throwable? = null
) : Exception(message, cause) {
    override fun toString(): String {
        // Yields class name, type and message, e.g. "AdInsertionException: NetworkError: timeout";
        // the cause is not included.
        return "${AdInsertionException::class.simpleName}: $type: $message"
    }

    enum class Type {
        IntialisationError,
        NetworkError,
        FailedToParseAdvert,
        NoAdvertsReturned,
        IncorrectMediaFormat,
    }
}
