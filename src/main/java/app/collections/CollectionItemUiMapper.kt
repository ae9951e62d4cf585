/*
 * Turns one collection asset item into a content entry for a PDP analytics event, reading
 * position, channel, id and type from the asset's UI model.
 */
package app.collections

import app.analytics.event.PdpAnalyticsEvent as AnalyticsEvent2
import app.collection.model.CollectionsData
import com.dortano.core.common.Converter2

/**
 * Mapper class to map [CollectionsData.CollectionSection.SectionItem.AssetItem] to [AnalyticsEvent2.PdpAnalyticsEventContentItem]
 */
class CollectionItemUiMapper : Converter2<CollectionsData.CollectionSection.SectionItem.AssetItem, AnalyticsEvent2.PdpAnalyticsEventContentItem> {
    override fun convert(value: CollectionsData.CollectionSection.SectionItem.AssetItem): AnalyticsEvent2.PdpAnalyticsEventContentItem {
        // The stored position counts from zero, so position 0 becomes "1x1" and position 4 becomes
        // "5x1".
        return AnalyticsEvent2.PdpAnalyticsEventContentItem(
            position = "${value.position + 1}x1",
            channelName = value.item.channelName.toString(),
            contentId = if (!(value.item.contentId.isNullOrEmpty())) {
                // A null or empty contentId falls back to the item id, and a null type gives the
                // text "null".
                value.item.contentId.toString()
            } else value.item.id.toString(),
            contentType = value.item.type?.value.toString(),
        )
    }
}
