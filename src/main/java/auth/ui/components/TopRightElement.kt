/*
 * Bundles a label id, a click callback and a test tag.
 */
package auth.ui.components

data class TopRightElement(
    val labelId: Int,
    val onClick: () -> Unit,
    val testTag: String,
)
