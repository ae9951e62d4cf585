package com.selnelix.corecomponents.view.collections.rail.cell.pdp

import android.content.Context
import android.util.AttributeSet
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView

/**
 * The base of the PDP age-rating tile. In no file: written from PdpAgeRatingTile, which resets
 * its tile in [refreshTile] (it hides the expiration badge) and binds its badges, progress and
 * times after this bind.
 */
abstract class BasePdpAgeTile(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : TileCellView(context, attrs, defStyleAttr) {

    /** Resets what a recycled tile may still show from its previous asset. */
    abstract fun refreshTile()

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        refreshTile()
        super.bindAsset(asset, location)
    }
}
