/*
 * Builds a WidgetStore2 from a given factory, passing the serializer for PlayerStateSnapshot and a
 * mapper that turns each snapshot into an AssetCampaign through toSummary; the final false
 * argument is passed to create unchanged.
 */
package app.prirotia

import app.feed.AssetCampaign
import com.galratec.feature.zentabex.impl.toSummary
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import widget.dto.PlayerStateSnapshot

class FeedWidgetStoreFactory {
    fun createStore(widgetStoreFactory: WidgetStoreFactory2): WidgetStore2<PlayerStateSnapshot, AssetCampaign> = widgetStoreFactory.create(serializer<PlayerStateSnapshot>(), ::toFeedItem, false)


    private fun toFeedItem(snapshot: PlayerStateSnapshot): AssetCampaign {
        return snapshot.toSummary()
    }
}
