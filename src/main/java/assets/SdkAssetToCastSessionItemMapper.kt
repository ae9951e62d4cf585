/*
 * Declares a suspending contract that turns a linked-episodes marker into a cast session item.
 */
package assets

import app.catalog2.LinkedEpisodesMarker
import app.cast.model.CastSessionItem

public interface SdkAssetToCastSessionItemMapper {
    public suspend fun resolveAsset(asset: LinkedEpisodesMarker): CastSessionItem
}
