/*
 * Renders a product-page tile on top of BaseSleCell and always places the channel logo at the
 * LARGE location. After the base binding, bindAsset only applies fixed text sizes to the title,
 * genre, time info and pre-time info views. It binds no asset data of its own.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.pdp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import fp.ChannelLogoLocation
import com.selnelix.corecomponents.view.collections.rail.cell.sle.BaseSleCell
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import resources.R
import app.ui.binding2.PdpGenreTileBinding

class PdpGenreTile(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseSleCell(context, attrs, defStyleAttr) {
    /**
     * Fixed value returned by channelLogoLocation.
     */
    private val logoLocation = ChannelLogoLocation.LARGE
    private val binding = PdpGenreTileBinding.inflate(LayoutInflater.from(context), this).also {
        it.root.clipToOutline = true
    }

    override val channelLogoLocation: ChannelLogoLocation
        get() = logoLocation

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindAsset(asset, location)
        // Sizes are applied after the base binding, so they replace any the base set on these
        // views.
        setTextSizeFromDimen(binding.tileTitle, R.dimen.text_size_title_large)
        setTextSizeFromDimen(binding.tileGenre, R.dimen.text_size_genre)
        // Time info and pre-time info share one size.
        setTextSizeFromDimen(binding.tileTimeInfo, R.dimen.text_size_time_info)
        setTextSizeFromDimen(binding.tilePreTimeInfo, R.dimen.text_size_time_info)
    }
}
