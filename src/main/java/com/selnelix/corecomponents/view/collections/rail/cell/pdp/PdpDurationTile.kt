/*
 * Renders a product-page VOD tile that shows the asset's duration as clock text. The logo
 * location, content font size and margins are fixed rather than orientation-dependent. bindAsset
 * runs the base VOD binding, writes or clears the duration, sets the title and duration text
 * sizes, then binds the asset details.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.pdp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import fp.ChannelLogoLocation
import com.selnelix.corecomponents.view.collections.rail.cell.vod.BaseVodCell
import com.dortano.core.common.extensions.toClockString
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import resources.R
import app.ui.binding2.PdpDurationTileBinding
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PdpDurationTile(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseVodCell(context, attrs, defStyleAttr) {
    private val binding = PdpDurationTileBinding.inflate(LayoutInflater.from(context), this).also {
        it.root.clipToOutline = true
    }

    /**
     * Tells the base cell that this tile does not use a flexbox layout.
     */
    override fun hasFlexboxLayout(): Boolean = false

    override val channelLogoLocation: ChannelLogoLocation
        get() = ChannelLogoLocation.LARGE

    override val contentFontSize: Float
        get() = resources.getDimension(R.dimen.text_size_time_info)

    /**
     * Twice the tile margin. For example, a 12 px margin gives 24.
     */
    override val horizontalMargin: Int
        get() = resources.getDimensionPixelSize(R.dimen.tile_horizontal_margin) * 2

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindAsset(asset, location)
        // A null duration clears the text, so a recycled tile does not show
        // another asset's duration.
        if (asset.durationInMilliseconds != null) {
            // The millisecond count is turned into a Kotlin Duration before toClockString formats
            // it.
            asset.durationInMilliseconds?.toLong()?.let { duration ->
                binding.duration.text = duration.toDuration(DurationUnit.MILLISECONDS).toClockString(true)
            }
        } else {
            binding.duration.text = ""
        }
        setTextSizeFromDimen(binding.tileTitle, R.dimen.text_size_title_large)
        // The duration uses the same time-info size that contentFontSize reports.
        setTextSizeFromDimen(binding.duration, R.dimen.text_size_time_info)
        bindAssetDetails(asset)
    }
}
