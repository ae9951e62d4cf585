package playback.session3

import com.dortano.player.legacy.model.session.CoreSessionItem
import pdp.series.SeriesItem

/**
 * Interface which is responsible for mapping to [CoreSessionItem] from the SeriesItem.
 */
interface DownloadSessionItemMapper {
    /**
     * Maps the given [SeriesItem] to an instance of [CoreSessionItem].
     *
     * @param value The [SeriesItem].
     * @param previousSessionItem The [CoreSessionItem].
     * @param isAssetDownloaded A boolean to indicate if assets are downloaded.
     *
     * @return An instance of [CoreSessionItem].
     */
    fun toSessionItem(
        value: SeriesItem,
        previousSessionItem: CoreSessionItem,
        isAssetDownloaded: Boolean,
    ): CoreSessionItem
}
