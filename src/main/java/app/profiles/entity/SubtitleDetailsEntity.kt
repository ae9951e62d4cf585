/*
 * Subtitle appearance settings kept as ten nullable strings covering characters, edges, background
 * and window.
 */
package app.profiles.entity

/**
 * No field is checked here, so colours, sizes and opacities are stored exactly as given.
 */
data class SubtitleDetailsEntity(
    val characterColour: String?,
    val characterSize: String?,
    val fontStyle: String?,
    val characterOpacity: String?,
    val characterEdgeAttributes: String?,
    val characterEdgeColour: String?,
    val backgroundColour: String?,
    val backgroundOpacity: String?,
    val windowColour: String?,
    val windowOpacity: String?)
