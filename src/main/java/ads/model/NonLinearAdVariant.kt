/*
 * One variant of a non-linear ad, given by its URI, type, width and height.
 */
package ads.model

data class NonLinearAdVariant(
    val uri: String,
    val type: String,
    val width: Int,
    val height: Int,
)
