/*
 * Renders a product-page playlist tile whose logo location is always LARGE. After BasePlaylistTile
 * binds the asset, bindAsset sets the title to the medium title size and the category label to the
 * large content size, then binds the asset details.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.pdp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import fp.ChannelLogoLocation
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import resources.R
import app.ui.binding2.PdpPlaylistTileBinding
import playlist.BasePlaylistTile

class PdpPlaylistTile(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BasePlaylistTile(context, attrs, defStyleAttr) {
    private val binding = PdpPlaylistTileBinding.inflate(LayoutInflater.from(context), this).also {
        it.root.clipToOutline = true
    }

    override val channelLogoLocation: ChannelLogoLocation
        get() = ChannelLogoLocation.LARGE

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindAsset(asset, location)
        // Text sizes are set before bindAssetDetails runs.
        setTextSizeFromDimen(binding.tileTitle, R.dimen.text_size_title_medium)
        setTextSizeFromDimen(binding.tilePlaylistCategoryLabel, R.dimen.text_size_content_large)
        bindAssetDetails(asset)
    }
}
