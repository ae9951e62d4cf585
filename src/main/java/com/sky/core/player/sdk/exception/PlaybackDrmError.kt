package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * Because the wrapped error is private, equality and hashing come only from the CommonPlayerError
 * given here; code and extendedStatus are copied from it at construction.
 */
data class PlaybackDrmError(private val commonPlayerError: CommonPlayerError) : SessionError {

    /**
     * thirdPartyErrorCode is stored as text, so the default yields extendedStatus "-1".
     */
    constructor(
        errorCode: String,
        thirdPartyErrorCode: Int = DEFAULT_THIRD_PARTY_ERROR
    ) : this(
        CommonPlayerError(
            code = errorCode,
            extendedStatus = thirdPartyErrorCode.toString()
        )
    )

    companion object {
        const val DEFAULT_THIRD_PARTY_ERROR = -1
    }

    val code: String = commonPlayerError.code
    val extendedStatus: String = commonPlayerError.extendedStatus

    /**
     * Converts this [PlaybackDrmError] instance into a [CommonPlayerError].
     *
     * This simply returns the underlying [commonPlayerError] object, which already
     * conforms to the shared error format used across the player SDK.
     *
     * @return The [CommonPlayerError] representation of this object.
     *
     */
    fun toCommon(): CommonPlayerError = commonPlayerError

    override val errorCode: String
        get() = code
}
