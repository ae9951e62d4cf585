/*
 * Player failure carried as an exception. Unless stated otherwise it is fatal, with no message, an
 * empty extended status and no diagnostics.
 */
package com.sky.core.player.addon.common.error

data class CommonPlayerError(
    val code: String,
    override val message: String? = null,
    val isFatal: Boolean = true,
    val extendedStatus: String = "",
    val diagnostics: Diagnostics? = null,
    override val cause: Throwable? = null,
) : Exception("Code: $code Message: $message", cause) {

    /**
     * Optional detail saying whether the failure is transient or recoverable, plus free-form info.
     */
    data class Diagnostics(val isTransient: Boolean, val isRecoverable: Boolean, val info: String)
}
