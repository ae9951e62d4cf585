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
 * The base of the PDP tiles that show their channel logo at a size of their own. In no file:
 * written from PdpTimeInfoTile, which gives the logo's size (by orientation) and sizes its texts
 * after this bind.
 */
abstract class BasePdpTile(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : TileCellView(context, attrs, defStyleAttr) {

    /** The size of the tile's channel logo. */
    abstract val logoSize: LogoSize

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindAsset(asset, location)
        bindChannelLogo(asset)
        findViewById<LogoImageView>(Ids.channelLogo)?.size = logoSize
    }
}
