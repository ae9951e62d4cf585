/*
 * Closed set of displayable elements, either text or icon, each with an optional accessibility
 * label.
 */
package app.tiles3

/**
 * Subclasses override the label and pass it to this constructor.
 */
sealed class ViewElement(
    open val accessibilityLabel: String?,
) {
    data class Text(
        val text: String,
        override val accessibilityLabel: String?,
    ) :
        ViewElement(accessibilityLabel)

    data class Icon(
        val iconUrl: String,
        override val accessibilityLabel: String?,
    ) :
        ViewElement(accessibilityLabel)

}
