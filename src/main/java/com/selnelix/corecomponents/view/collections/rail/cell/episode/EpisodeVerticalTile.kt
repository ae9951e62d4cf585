package com.selnelix.corecomponents.view.collections.rail.cell.episode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import app.ui.binding2.CompactDetailsBinding

/**
 * A view that is used to display an Item of [CollectionAssetUiModel] in the form of vertical tile with Synopsis
 *
 * @param context The View's context where it is created with.
 * @param attrs The attribute set to be inflated with.
 * @param defStyleAttr Defines an attribute in the current theme.
 */
class EpisodeVerticalTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractEpisodeCell(context, attrs, defStyleAttr) {

    private val binding = CompactDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.root.clipToOutline = true
        binding.headerBinding.root.clipToOutline = true

        configureLayout()
    }

    private fun showSynopsisWhenMeasured(synopsis: String) {
        val topSectionHeight = binding.headerBinding.root.height
        // A height of 0 means the header has not been laid out yet, as on first bind or a recycled
        // view.
        if (topSectionHeight > 0) {
            // If the top section already measured, show synopsis directly
            showSynopsis(synopsis, topSectionHeight)
        } else {
            // Otherwise, listen for the next preDraw event to get the measured height
            OneShotPreDrawListener.add(binding.headerBinding.root) {
                val measuredHeight = binding.headerBinding.root.height
                showSynopsis(synopsis, measuredHeight)
            }
        }
    }

    private fun showSynopsis(synopsis: String, topSectionHeight: Int) {
        // The room left for the synopsis is the header height minus the audio description text's y
        // offset. For example, a header of 300px with the text at y=120 leaves 180px.
        val bottomSectionHeight = topSectionHeight - binding.bodyBinding.audioDescriptionTxt.y.toInt()
        val lineHeight = binding.bodyBinding.synopsisText.lineHeight

        binding.bodyBinding.synopsisText.isInvisible = true

        if (lineHeight > 0) {
            setDescriptionLines(bottomSectionHeight, lineHeight, binding.bodyBinding.synopsisText, synopsis)
        } else {
            // The deferred call reads the line height again after the pre-draw, once the view is
            // measured.
            OneShotPreDrawListener.add(binding.bodyBinding.synopsisText) {
                val measuredLineHeight = binding.bodyBinding.synopsisText.lineHeight
                setDescriptionLines(bottomSectionHeight, measuredLineHeight, binding.bodyBinding.synopsisText, synopsis)
            }
        }
    }

    private fun configureLayout() {
        binding.bodyBinding.apply {
            setViewHeight(tileTitle, LinearLayout.LayoutParams.WRAP_CONTENT)
            setViewHeight(synopsisText, LinearLayout.LayoutParams.WRAP_CONTENT)
            setViewHeight(root, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun bindImage(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindImage(asset, location)

        val synopsis = asset.synopsis
        if (synopsis.isNullOrBlank()) {
            binding.bodyBinding.synopsisText.isGone = true
        } else {
            showSynopsisWhenMeasured(synopsis)
        }
        TileCellView.bindTileCell(
            this,
            asset,
        )
    }
}
