package playlist

import android.content.Context
import android.util.AttributeSet
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView

/**
 * The base of the playlist tiles. In no file: written from PdpPlaylistTile, which inflates its own
 * layout, gives its channel logo's location and sizes its title and category label after this
 * bind: the tile binds as any tile, then shows the playlist's channel logo at that location.
 */
abstract class BasePlaylistTile(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : TileCellView(context, attrs, defStyleAttr) {

    override fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindAsset(asset, location)
        bindChannelLogoPresenter(asset)
    }
}
