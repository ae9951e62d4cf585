/*
 * Renders a product-page tile on BasePdpTile whose content size, logo location and logo size
 * follow screen orientation. Portrait gets the large content size, LARGE location and size S. Any
 * other orientation gets the small size, MEDIUM and XXXS. configurationInfo is lateinit and must
 * be assigned before these properties are read. bindAsset only adds time-info text sizes after the
 * base binding.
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
import app.ui.binding2.PdpTimeInfoTileBinding
import app.imagesize.LogoSize

class PdpTimeInfoTile(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BasePdpTile(context, attrs, defStyleAttr) {
    /**
     * Inflated into the tile at construction, with the binding's root clipped to its outline.
     */
    private val binding = PdpTimeInfoTileBinding.inflate(LayoutInflater.from(context), this).also {
        it.root.clipToOutline = true
    }

    lateinit var configurationInfo: ScreenInfo

    override val contentFontSize: Float
        get() = if (configurationInfo.isPortrait()) resources.getDimension(R.dimen.text_size_content_large) else resources.getDimension(R.dimen.text_size_content_small)

    override val channelLogoLocation: ChannelLogoLocation
        get() = if (configurationInfo.isPortrait()) ChannelLogoLocation.LARGE else ChannelLogoLocation.MEDIUM

    /**
     * Unlike the other overrides, the logo size jumps from S in portrait to XXXS in landscape.
     */
    override val logoSize: LogoSize
        get() = if (configurationInfo.isPortrait()) LogoSize.S else LogoSize.XXXS

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindAsset(asset, location)
        // Both time texts use the same size, applied after the base binding.
        setTextSizeFromDimen(binding.tileTimeInfo, R.dimen.text_size_time_info)
        setTextSizeFromDimen(binding.tilePreTimeInfo, R.dimen.text_size_time_info)
    }
}
