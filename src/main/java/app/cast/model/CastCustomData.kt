package app.cast.model

import com.selnelix.domain.common.ContentType

/**
 * Represents custom data information for Chromecast.
 */
data class CastCustomData(
    val castSessionItem: AssetType? = null,
    val castContext: CastEntityDefaults? = null,
    val contentType: ContentType? = null,
    private val queueData: QueueData? = null,
    val playlistCurrent: Int? = null,
    val playlistTotal: Int? = null,
    val nodeId: String? = null,
    private val serviceKey: String? = null,
)
