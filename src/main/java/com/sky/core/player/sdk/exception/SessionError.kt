package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * An interface that unifies the exceptions thrown by any of the SDK components. All error classes,
 * such as `PlayerError`, `PlayerHttpError`, `PlaybackDrmError`, and `OvpException`, implement
 * this interface.
 *
 * This design allows for collecting any relevant error information—such as an error code,
 * the last known player position, or a different kind of Exception—in a consistent and generic
 * format.
 */
sealed interface SessionError {

    /**
     * The identifier of the error.
     *
     * This is intended for reporting purposes only and should not be used to map an error to a user-facing message.
     */
    val errorCode: String

    /**
     * The last known position when this error was encountered.
     */
    val errorLastKnownPosition: Long?
        get() = null

    /**
     * Converts the current [SessionError] instance into a unified [CommonPlayerError] format.
     *
     * This function normalizes all specific error types (such as [PlayerError], [PlayerHttpError],
     * [PlaybackDrmError], and [OvpException]) into a single, consistent error model
     * ([CommonPlayerError]), ensuring a unified error format across all SDK components.
     *
     * @return The [CommonPlayerError] representation of this error.
     * @throws NoWhenBranchMatchedException if an unknown error type is encountered.
     *
     */
    fun toCommonPlayerError(): CommonPlayerError {
        // SessionError is sealed, so this when is exhaustive at compile time; adding a new
        // implementation forces a branch to be added here.
        return when (this) {
            is PlayerError -> {
                this.toCommon()
            }
            is PlayerHttpError -> {
                // Only the formatted code is passed on; the numeric status, message and fatality
                // all fall back to CommonPlayerError defaults.
                CommonPlayerError(code = this.formattedCodeError)
            }
            is PlaybackDrmError -> {
                this.toCommon()
            }
            is OvpException -> {
                // Resolves to OvpException's own toCommon through the smart cast, just as the
                // other branches do.
                toCommon()
            }
        }
    }
}
