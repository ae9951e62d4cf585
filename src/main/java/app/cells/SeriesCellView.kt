/*
 * Binds a series asset into a metadata tile inflated at construction. bindImage sets the episode
 * count and then the download size, so the accessibility description reads in that order. Tile art
 * prefers a local file keyed by the series id and falls back to the parent group's image URL.
 */
package app.cells

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ScreenState
import com.dortano.ui.labels.LabelStringIds

class SeriesCellView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseMetadataCellView(context, attrs, defStyleAttr) {

    init {
        inflateLayout(R.layout.series_metadata_cell)
    }

    private fun bindSize(asset: CollectionAssetUiModel) {
        val downloadedSizeTextView = findViewById<TextView>(R.id.downloadSizeText)
        val separatorImageView = findViewById<ImageView>(R.id.downloadSizeSeparator)
        val downloadSize = asset.size
        showDownloadSize(downloadSize, downloadedSizeTextView, separatorImageView)
    }

    private fun bindEpisodeCount(asset: CollectionAssetUiModel) {
        // A missing child count is treated as zero, so the plural label is still built, for 0
        // episodes.
        val episodeCountString = labels.getPlural(LabelStringIds.episodesCount, asset.children ?: 0)
        val episodeCountTextView = findViewById<TextView>(R.id.primaryMetadataText)
        showEpisodeCount(episodeCountString, episodeCountTextView)
    }

    private fun bindTileArt(asset: CollectionAssetUiModel) {
        // The file is resolved before tileImage is checked, so the lookup happens even when there
        // is no image view.
        val imageFile = getImageFile("${asset.providerSeriesId}-seriesTitleArtUrl")
        tileImage?.run {
            if (imageFile.exists()) {
                setLocalImage(imageFile)
            } else {
                setImageUrl(asset.parentRailCollectionGroupMetaData?.imageUrl)
            }
        }
    }

    override fun bindImage(asset: CollectionAssetUiModel, location: ScreenState) {
        bindEpisodeCount(asset)
        bindSize(asset)
        bindTileArt(asset)
    }

}
