/*
 * Exception carrying a framework error code and an optional readable message.
 */
package app.player.errors

data class FrameworkError(
    val code: String,
    val errorMessage: String?
) : Exception()
