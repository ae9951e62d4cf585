package com.sky.core.player.sdk.exception

import android.media.MediaCodec
import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * Base class for a player error.
 *
 * @param code The code that represents the error encountered.
 * @param message The error message.
 * @param isFatal Indicates if the error encountered caused the player to completely stop. If false,
 *  usually that means that the player was able to recover, however it can be skipped.
 * @param extendedStatus The system error code (if relevant).
 * @param lastKnownPosition The last known position when this error was encountered.
 * @param cause The exception cause.
 */
class PlayerError constructor(
    val code: String,
    override val message: String? = null,
    val isFatal: Boolean = true,
    val extendedStatus: String = "",
    val lastKnownPosition: Long? = null,
    override val cause: Throwable? = null
) : Exception(message, cause), SessionError {

    override val errorLastKnownPosition: Long?
        get() = lastKnownPosition

    /**
     * Kept as a data class so that equals and hashCode on PlayerError can compare diagnostics by
     * value.
     */
    data class Diagnostics(
        val isTransient: Boolean,
        val isRecoverable: Boolean,
        val info: String
    )

    /**
     * Diagnostics are filled only when the cause is a MediaCodec.CodecException; for any other
     * cause, or no cause, this stays null.
     */
    internal val diagnostics: Diagnostics? = if (cause is MediaCodec.CodecException) Diagnostics(
        cause.isTransient,
        cause.isRecoverable,
        cause.diagnosticInfo
    ) else null

    /**
     * Converts the common player error to the formatted error which will be exposed to the
     * consumers of the Player SDK.
     *
     * @param commonPlayerError The common player error to be converted, when all the relevant
     *      information is already defined.
     */
    constructor(commonPlayerError: CommonPlayerError) : this(
        commonPlayerError.code,
        commonPlayerError.message,
        commonPlayerError.isFatal,
        commonPlayerError.extendedStatus,
        null,
        commonPlayerError.cause
    )

    override val errorCode: String
        get() = code

    /** A fatal error ends the item, so a playlist marks that item as errored. */
    val failsPlaylist: Boolean
        get() = isFatal

    /**
     * Converts the custom Player error to the formatted error which will be exposed to the
     * consumers of the Player SDK.
     *
     * This method maps the internal [PlayerError] instance to a [CommonPlayerError], ensuring
     * that the error information is presented in a consistent and unified format across the
     * player SDK.
     *
     * @return The [CommonPlayerError] representation of the original [PlayerError].
     */
    fun toCommon(): CommonPlayerError = CommonPlayerError(
        code = code,
        message = message,
        isFatal = isFatal,
        extendedStatus = extendedStatus,
        diagnostics = diagnostics?.let {
            // Copied field by field into the shared type so consumers never see the internal
            // Diagnostics class.
            CommonPlayerError.Diagnostics(
                isTransient = it.isTransient,
                isRecoverable = it.isRecoverable,
                info = it.info
            )
        },
        cause = cause
    )

    /**
     * Written by hand because PlayerError is not a data class; every field is compared, including
     * diagnostics and cause, so two errors with different cause instances differ unless the cause
     * overrides equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlayerError

        if (code != other.code) return false
        if (message != other.message) return false
        if (isFatal != other.isFatal) return false
        if (extendedStatus != other.extendedStatus) return false
        if (lastKnownPosition != other.lastKnownPosition) return false
        if (diagnostics != other.diagnostics) return false
        if (cause != other.cause) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal errors hash equally; the order differs from equals,
     * which is harmless.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + isFatal.hashCode()
        result = 31 * result + extendedStatus.hashCode()
        result = 31 * result + (lastKnownPosition?.hashCode() ?: 0)
        result = 31 * result + (cause?.hashCode() ?: 0)
        result = 31 * result + (diagnostics?.hashCode() ?: 0)
        return result
    }
}
