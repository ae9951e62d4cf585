package com.selnelix.corecomponents.view.collections.rail.cell.pdp

import android.content.Context
import android.util.AttributeSet
import app.imagesize.LogoSize
import app.resources2.Ids
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import com.dortano.ui.core.components.logo.LogoImageView
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView

/**
 * The base of the PDP channel tiles. In no file: written from PdpChannelTile, which gives its
 * content's horizontal margin and the wide layout, and resizes the channel logo after this base
 * has sized it (bindLogoSize), then sizes its texts after this bind.
 */
abstract class BasePdpChannelTile(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : TileCellView(context, attrs, defStyleAttr) {

    /** The horizontal space the tile's content leaves at its sides, in pixels. */
    abstract val horizontalMargin: Int

    /** Whether the tile is laid out wide (a larger channel logo). */
    open fun usesWideLayout(): Boolean = false

    /** Sizes the channel logo: a step larger in the wide layout. */
    open fun bindLogoSize(asset: CollectionAssetUiModel, location: TileLocation) {
        findViewById<LogoImageView>(Ids.channelLogo)?.size = if (usesWideLayout()) LogoSize.XS else LogoSize.XXS
    }

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindAsset(asset, location)
        // The channel's logo at the tile's logo location, then its size.
        bindChannelLogoPresenter(asset)
        bindLogoSize(asset, location)
    }
}
