/*
 * Holds the metadata of a cast asset as an immutable data class nested inside an AssetType class
 * that has no members of its own.
 */
package app.cast.model

class AssetType {

    /**
     * Only showTitle, seasonNumber and episodeNumber are public, but the private fields still
     * count in equals, hashCode, toString and copy; each field defaults to null or an empty list.
     */
    data class AssetMetadata(
        private val assetId: String? = null,
        val showTitle: String? = null,
        private val genre: String? = null,
        private val subgenre: List<String> = emptyList(),
        val seasonNumber: String? = null,
        val episodeNumber: String? = null,
        private val videoNetworkName: String? = null,
        private val assetEpisodeAvailability: String? = null,
        private val seriesId: String? = null,
        private val duration: Long? = null,
    )
}
