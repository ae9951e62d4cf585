package app.download.metadata

import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.persistence.image.ImageDiskStorage
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Converts to and from download metadata using JSON serialisation.
 */
class JsonDownloadMetadataConverter(
    private val json: Json,
    private val imageDiskStorage: ImageDiskStorage,
) : DownloadMetadataConverter {

    /**
     * Saves every non-null image URL, including each advisory pictogram; series art is saved only
     * for series metadata.
     */
    private fun cacheImages(metadata: DownloadItem.DownloadMetadata) {
        metadata.imageUrl?.let { imageDiskStorage.saveImageOnDisk(it) }
        metadata.titleArtUrl?.let { imageDiskStorage.saveImageOnDisk(it) }
        if (metadata is DownloadItem.DownloadMetadata.SeriesMetadata) {
            metadata.seriesTitleArtUrl?.let { imageDiskStorage.saveImageOnDisk(it) }
        }
        metadata.targetAudience?.pictogram?.let { imageDiskStorage.saveImageOnDisk(it) }
        metadata.advisories?.map { it.pictogram }?.forEach { imageDiskStorage.saveImageOnDisk(it) }
    }

    override fun HashMap<String, String>.toDownloadMetadata(
        parentalAgeRatings: List<Map<String, Double>>,
    ): DownloadItem.DownloadMetadata? {
        val metadata = this["metadata"]
        // JSON read from the metadata key is decoded without caching images; maps written by
        // toMetadataMap had their images saved at write time.
        return if (metadata == null) {
            toDownloadItem(data = this, json = json, parentalAgeRatings = parentalAgeRatings)
                ?.also { cacheImages(it) }
        } else {
            json.decodeFromString<DownloadItem.DownloadMetadata?>(metadata)
        }
    }

    override fun DownloadItem.DownloadMetadata.toMetadataMap(): HashMap<String, String> {
        cacheImages(this)
        return hashMapOf("metadata" to json.encodeToString(this))
    }
}
