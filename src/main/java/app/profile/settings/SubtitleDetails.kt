package app.profile.settings

/**
 * The persona's subtitle style, as app.mapper.tile.TileMapper copies it to and from
 * app.profiles.entity.SubtitleDetailsEntity and the service's talvitia.DrareLiaMetadata.
 */
data class SubtitleDetails(
    val characterColour: String?,
    val characterSize: String?,
    val fontStyle: String?,
    val characterOpacity: String?,
    val characterEdgeAttributes: String?,
    val characterEdgeColour: String?,
    val backgroundColour: String?,
    val backgroundOpacity: String?,
    val windowColour: String?,
    val windowOpacity: String?,
)
