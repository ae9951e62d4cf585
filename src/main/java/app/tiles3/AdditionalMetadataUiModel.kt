/*
 * Holds an optional piece of text and an optional image URL; either may be null.
 */
package app.tiles3

data class AdditionalMetadataUiModel(
    val text: String?,
    val imageUrl: String?,
)
