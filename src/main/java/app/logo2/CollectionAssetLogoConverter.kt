/*
 * Builds channel logo parameters from a collection asset UI model by copying its content type and
 * its dark and light logo URLs unchanged.
 */
package app.logo2

import app.logo.ManhattanChannelLogoParams
import com.selnelix.domain.common.Transformer
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

class CollectionAssetLogoConverter : Transformer<CollectionAssetUiModel, ManhattanChannelLogoParams>() {

    /**
     * The type is passed through as it is, while the other converters in this package parse a
     * string with ContentType.fromString.
     */
    override fun transform(toBeTransformed: CollectionAssetUiModel): ManhattanChannelLogoParams {
        return ManhattanChannelLogoParams(
            contentType = toBeTransformed.type,
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight
        )
    }
}
