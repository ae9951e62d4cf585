/*
 * Renders a product-page channel tile in a wide layout whose text size, margins, logo location and
 * logo size depend on screen orientation. configurationInfo is lateinit and must be set before
 * binding or before any of these properties is read. bindAsset runs the base binding and then sets
 * visibilityChangeWithinViewAllowed to false on the channel view and hides it. It then sizes the
 * title by orientation and finally binds the asset details.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.pdp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.appinfo.ScreenInfo
import appinfo.isPortrait
import fp.ChannelLogoLocation
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import resources.R
import app.ui.binding2.PdpChannelTileBinding
import app.imagesize.LogoSize

class PdpChannelTile(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BasePdpChannelTile(context, attrs, defStyleAttr) {
    private val binding = PdpChannelTileBinding.inflate(LayoutInflater.from(context), this).also {
        it.root.clipToOutline = true
    }

    lateinit var configurationInfo: ScreenInfo

    override val contentFontSize: Float
        get() = if (configurationInfo.isPortrait()) resources.getDimension(R.dimen.text_size_content_large) else resources.getDimension(R.dimen.text_size_content_small)

    /**
     * The chosen margin is doubled: portrait uses tile_horizontal_margin and landscape the small
     * margin. For example, a 12 px margin gives 24.
     */
    override val horizontalMargin: Int
        get() = if (configurationInfo.isPortrait()) resources.getDimensionPixelSize(R.dimen.tile_horizontal_margin) * 2 else resources.getDimensionPixelSize(R.dimen.tile_horizontal_margin_small) * 2

    override fun usesWideLayout(): Boolean = true

    override val channelLogoLocation: ChannelLogoLocation
        get() = if (configurationInfo.isPortrait()) ChannelLogoLocation.LARGE else ChannelLogoLocation.MEDIUM

    override fun bindLogoSize(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindLogoSize(asset, location)
        // Set after the base call, so this size replaces any set there: XXS in portrait, XXXS
        // otherwise.
        binding.logoView.size = if (configurationInfo.isPortrait()) LogoSize.XXS else LogoSize.XXXS
    }

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindAsset(asset, location)
        binding.tileChannel.visibilityChangeWithinViewAllowed = false
        binding.tileChannel.visibility = GONE
        // Portrait gets the medium title size and landscape the small one.
        val textSizeDimen = if (configurationInfo.isPortrait()) R.dimen.text_size_title_medium else R.dimen.text_size_title_small
        setTextSizeFromDimen(binding.tileTitle, textSizeDimen)
        // Details are bound last, after the title text size has been applied.
        bindAssetDetails(asset)
    }
}
