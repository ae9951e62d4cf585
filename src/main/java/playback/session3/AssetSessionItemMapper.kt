package playback.session3

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * Interface for mapping between [CollectionAssetUiModel] and [CoreSessionItem].
 */
interface AssetSessionItemMapper {
    /**
     * Maps the given [value] to an instance of [CoreSessionItem].
     *
     * @param value The [CollectionAssetUiModel].
     * @param previousSessionItem The [CoreSessionItem].
     * @param isAssetDownloaded A boolean to indicate if assets are downloaded.
     *
     * @return An instance of [CoreSessionItem].
     */
    fun toSessionItem(
        value: CollectionAssetUiModel,
        previousSessionItem: CoreSessionItem,
        isAssetDownloaded: Boolean,
    ): CoreSessionItem
}
