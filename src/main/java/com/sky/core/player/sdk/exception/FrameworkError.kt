package com.sky.core.player.sdk.exception

/**
 * Represents the [FrameworkError] class, which represents framework error objects.
 *
 * @property code Internal code of the framework error.
 * @property errorMessage Detailed message of the framework error.
 *
 */
data class FrameworkError(val code: String, val errorMessage: String?) : Exception() {
}
