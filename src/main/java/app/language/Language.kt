/*
 * Language value; as a data class, equality compares all four fields.
 */
package app.language

data class Language(
    val code: String,
    val name: String,
    val rank: Int,
    val default: Boolean,
)
