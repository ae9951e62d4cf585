/*
 * Exception carrying an error code, type, optional texts, a secondary button defaulting to None,
 * and optional cause.
 */
package app.playererror

data class PlayerError(
    val errorCode: String,
    val errorType: PlayerErrorType,
    val title: String?,
    val subtitle: String?,
    val errorSecondaryButton: ErrorSecondaryButton = ErrorSecondaryButton.None,
    override val cause: Throwable? = null,
    val commerceOpportunity: Boolean = false,
) : Exception()
