/*
 * Exception that carries a player error code, fatal flag, extended status and last known playback
 * position. It serves as its own theme. The with-style method returns a copy with only the fatal
 * flag changed. Equality and hashing cover every field, plus diagnostics worked out from the
 * cause.
 */
package app.player.errors

import android.media.MediaCodec

class PlayerError(
    val code: String,
    override val message: String? = null,
    val isFatal: Boolean = true,
    val extendedStatus: String = "",
    val lastKnownPosition: Long? = null,
    override val cause: Throwable? = null,
) : ThemeProvider, Exception(message, cause) {

    override val theme: PlayerError get() = this

    /**
     * Copies each constructor value, changing only isFatal.
     */
    fun withFatal(isFatal: Boolean): PlayerError {
        return PlayerError(
            code = this.code,
            message = this.message,
            isFatal = isFatal,
            extendedStatus = this.extendedStatus,
            lastKnownPosition = this.lastKnownPosition,
            cause = this.cause
        )
    }

    fun getErrorCode(): String {
        return code
    }

    fun getPosition(): Long? {
        return lastKnownPosition
    }

    private var diagnostics: Diagnostics? = null

    /**
     * When the cause is a MediaCodec.CodecException, builds new diagnostics from its transient and
     * recoverable flags and its diagnostic info on each call. Otherwise it returns the stored
     * field.
     */
    fun getDiagnostics(): Diagnostics? {
        return if (cause is MediaCodec.CodecException)
            Diagnostics(
                isTransient = cause.isTransient,
                isRecoverable = cause.isRecoverable,
                info = cause.diagnosticInfo
            )
        else
            diagnostics
    }

    data class Diagnostics(
        val isTransient: Boolean,
        val isRecoverable: Boolean,
        val info: String,
    )

    /**
     * This is value equality rather than the identity equality that Exception inherits. Two errors
     * match only when all fields, the diagnostics and their causes compare equal, and the causes
     * use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as PlayerError

        if (code != other.code) return false
        if (message != other.message) return false
        if (isFatal != other.isFatal) return false
        if (extendedStatus != other.extendedStatus) return false
        if (lastKnownPosition != other.lastKnownPosition) return false
        if (getDiagnostics() != other.getDiagnostics()) return false
        if (cause != other.cause) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal errors always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + isFatal.hashCode()
        result = 31 * result + extendedStatus.hashCode()
        result = 31 * result + (lastKnownPosition?.hashCode() ?: 0)
        result = 31 * result + (cause?.hashCode() ?: 0)
        result = 31 * result + (getDiagnostics()?.hashCode() ?: 0)
        return result
    }
}
