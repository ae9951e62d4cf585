/*
 * Describes a failed image override by its error kind, the image area and the tile id.
 */
package ui.common

data class OverrideImageError(
    val type: OverrideErrorType,
    val imageArea: String,
    val tileId: String
) {
    enum class OverrideErrorType {
        NoImageOverrideError,
        NoImageAreaError
    }
}
