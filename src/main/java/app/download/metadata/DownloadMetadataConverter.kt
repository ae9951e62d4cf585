package app.download.metadata

import com.dortano.feature.downloads.model.DownloadItem

/**
 * Converts between download item metadata and its metadata map.
 */
interface DownloadMetadataConverter {

    /**
     * Returns a [DownloadItem.DownloadMetadata] from the given metadata map, if mappable.
     */
    fun HashMap<String, String>.toDownloadMetadata(
        parentalAgeRatings: List<Map<String, Double>> = emptyList(),
    ): DownloadItem.DownloadMetadata?

    /**
     * Returns a map of download item metadata.
     */
    fun DownloadItem.DownloadMetadata.toMetadataMap(): HashMap<String, String>
}
