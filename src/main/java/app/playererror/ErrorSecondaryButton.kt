/*
 * Closed set of secondary error buttons; only MoreInfo carries data, a nullable slug.
 */
package app.playererror

sealed class ErrorSecondaryButton {
    data object None : ErrorSecondaryButton()

    data object Location : ErrorSecondaryButton()

    data class MoreInfo(
        val slug: String?,
    ) : ErrorSecondaryButton()
}
