package to

import channellogo.ManhattanChannelLogoPresenter
import channellogo.ManhattanChannelLogoView
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import fp.ChannelLogoLocation

/**
 * Shows a tile's channel logo: the asset's light logo at the height of the tile's logo location,
 * or no logo when the asset has none. In no file: written from its callers (TileCellView makes one
 * per logo view through [Factory]; the view calls [onAttachedToWindow]).
 */
class ChannelLogoPresenter(
    private val view: ManhattanChannelLogoView,
    private val asset: CollectionAssetUiModel,
    private val location: ChannelLogoLocation,
) : ManhattanChannelLogoPresenter {

    interface Factory {
        fun create(view: ManhattanChannelLogoView, asset: CollectionAssetUiModel, location: ChannelLogoLocation): ChannelLogoPresenter
    }

    override fun onAttachedToWindow() {
        val logoUrl = asset.channelLogoUrlLight
        if (logoUrl.isNullOrBlank()) {
            view.hide()
        } else {
            view.loadLogo(logoUrl, location.heightDp)
            view.show()
        }
    }
}
