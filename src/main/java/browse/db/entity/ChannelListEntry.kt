package browse.db.entity

/**
 * One advisory of a tile's channel, a browse_tile_channel_advisory row; its terms are stored as
 * JSON.
 */
data class ChannelListEntry(
    val tileId: String,
    val entryIndex: Int,
    val id: String?,
    val pictogram: String?,
    val group: Int?,
    val rank: Int?,
    val terms: List<TileChannelAdvisoryTermsEntity>?,
)
