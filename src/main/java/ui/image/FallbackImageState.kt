/*
 * Visibility flag and nullable image URL that the image binder applies.
 */
package ui.image

data class FallbackImageState(
    val isVisible: Boolean,
    val url: String?,
)
