package com.selnelix.corecomponents.view.collections.rail.cell.episode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import app.ui.binding2.ContainerBinding

/**
 * A view that is used to display an Item of [CollectionAssetUiModel] in the form of horizontal tile with Synopsis
 *
 * @param context The View's context where it is created with.
 * @param attrs The attribute set to be inflated with.
 * @param defStyleAttr Defines an attribute in the current theme.
 */
class EpisodeHorizontalTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractEpisodeCell(context, attrs, defStyleAttr) {

    /**
     * Inflated straight into this view, so the layout's root becomes part of this tile rather than
     * a separate child tree.
     */
    private val binding = ContainerBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.root.clipToOutline = true
        binding.topSection.root.clipToOutline = true

        configureLayout()
    }

    private fun showSynopsis(synopsis: String?) {
        binding.bottomSection.apply {
            if (synopsis.isNullOrBlank()) {
                synopsisText.isGone = true
            } else {
                val synopsisHeight = synopsisText.height
                val synopsisLineHeight = synopsisText.lineHeight

                // Hidden but still laid out, so the text keeps its measured size while the line
                // count is worked out.
                synopsisText.isInvisible = true

                // A height or line height of 0 means the view has not been measured yet, so the
                // line count waits for the next pre-draw pass.
                if (synopsisHeight > 0 && synopsisLineHeight > 0) {
                    setDescriptionLines(synopsisHeight, synopsisLineHeight, synopsisText, synopsis)
                } else {
                    OneShotPreDrawListener.add(
                        synopsisText,
                        Runnable { setDescriptionLines(synopsisText.height, synopsisText.lineHeight, synopsisText, synopsis) },
                    )
                }
            }
        }
    }

    private fun configureLayout() {
        binding.apply {
            // Sets the title height to -1, the value of MATCH_PARENT, and collapses the synopsis
            // and its section to 0 until measured.
            setViewHeight(bottomSection.tileTitle, -1)
            setViewHeight(bottomSection.synopsisText, 0)
            setViewHeight(bottomSection.root, 0)
        }
    }

    override fun bindImage(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindImage(asset, location)
        // The synopsis is sized before the shared tile binding runs, on every rebind.
        showSynopsis(asset.synopsis)
        TileCellView.bindTileCell(this, asset)
    }
}
