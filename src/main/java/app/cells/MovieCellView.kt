/*
 * Binds a movie asset into a metadata tile whose layout is inflated at construction. bindImage
 * runs the binders in a fixed order, and each binder looks up its views by id and hands them to
 * the base helpers. As a result, the accessibility description reads duration, then size, then age
 * rating. Tile art comes from a locally stored file when one exists, and otherwise from the
 * asset's title art URL.
 */
package app.cells

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesView
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ScreenState

class MovieCellView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseMetadataCellView(context, attrs, defStyleAttr) {

    init {
        // This must run before any bind, since every binder finds its views by id in this layout.
        inflateLayout(R.layout.movie_metadata_cell)
    }

    private fun bindAgeRating(asset: CollectionAssetUiModel) {
        val ageRatingPictogramView = findViewById<ContentRatingBadgesView>(R.id.ageRatingPictogram)
        val ageRatingTextView = findViewById<TextView>(R.id.ageRatingText)
        val separatorImageView = findViewById<ImageView>(R.id.ageRatingSeparator)

        showAgeRating(
            targetAudience = asset.targetAudience,
            ottCertificate = asset.certificate,
            ageRatingPictogramView = ageRatingPictogramView,
            ageRatingTextView = ageRatingTextView,
            separatorImageView = separatorImageView,
        )
    }

    private fun bindDuration(asset: CollectionAssetUiModel) {
        val durationTextView = findViewById<TextView>(R.id.primaryMetadataText)
        showDuration(asset.duration, durationTextView)
    }

    private fun bindSize(asset: CollectionAssetUiModel) {
        val downloadedSizeTextView = findViewById<TextView>(R.id.downloadSizeText)
        val separatorImageView = findViewById<ImageView>(R.id.downloadSizeSeparator)
        val downloadSize = asset.size
        showDownloadSize(downloadSize, downloadedSizeTextView, separatorImageView)
    }

    private fun bindTileArt(asset: CollectionAssetUiModel) {
        // When the tile has no image view, nothing is loaded.
        tileImage?.run {
            // The name joins the variant id and a fixed suffix, so variant "v1" gives
            // "v1-titleArtUrl".
            val imageFile = getImageFile("${asset.providerVariantId}-titleArtUrl")
            if (imageFile.exists()) {
                setLocalImage(imageFile)
            } else {
                setImageUrl(asset.images?.titleArtUrl)
            }
        }
    }

    override fun bindImage(asset: CollectionAssetUiModel, location: ScreenState) {
        bindDuration(asset)
        bindSize(asset)
        bindAgeRating(asset)
        bindStatus(asset)
        bindDownloadButton(asset)
        bindTileArt(asset)
    }

}
