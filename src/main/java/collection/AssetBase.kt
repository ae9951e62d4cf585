package collection

import com.selnelix.domain.node.entity.common.Badging

/**
 * What every collection asset exposes, whatever shape it was decoded from. CollectionItem is the
 * one subtype built so far.
 */
sealed class AssetBase {
    abstract val badging: Badging?
    abstract val certificate: String?
    abstract val displayStartTime: Double?
    abstract val durationAsString: String?
    abstract val durationMilliseconds: Int?
    abstract val episodeNumber: Int?
    abstract val gracenoteId: String?
    abstract val nodeId: String?
    abstract val pageBackgroundUrl: String?
    abstract val pageExternalUrl: String?
    abstract val pageFallbackUrl: String?
    abstract val pageImageUrl: String?
    abstract val progress: Double?
    abstract val seriesId: String?
    abstract val startOfCredits: Long?
    abstract val streamPosition: Long?
}
