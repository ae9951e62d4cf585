/*
 * Turns a fetched tile record into a rail lazy-load item that is an error, loading or loaded item.
 * Error and never-fetched states are decided from the raw tile before mapping, and a tile that
 * fails to map yields null. A loaded item carries the time it goes stale.
 */
package app.mapper4

import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import app.fetchable.TileFetchableEntity
import app.catalog.model.Content
import app.catalog.model.RefreshPolicy
import java.time.Duration

fun TileFetchableEntity.fetchRail(
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    premiumDefaultImageEnabled: Boolean,
    supportsAvatars: Boolean,
    checkOnView: Boolean,
    fastRailRefreshCooldown: Duration,
    useMultiInfoNode: Boolean
): LazyItem<Content>? {
    val lastFetchedAt = tile.updatedAt
    val version = tile.tileVersion
    // The error flag is checked before updatedAt, so a tile that failed is shown as an error even
    // when it was never fetched.
    if (tile.isError) {
        return LazyItem.ErrorItem(tile.id)
    }
    if (lastFetchedAt == null) {
        return LazyItem.LoadingItem(tile.id)
    }
    // This local tile shadows the receiver's tile from here on.
    val tile = this.mapTile(ratingMapperData, availabilityMapperData, tuneInBadgeMapperData, premiumDefaultImageEnabled, supportsAvatars, useMultiInfoNode) ?: return null
    val onView = if (checkOnView) tile.metadata.refreshPolicy.let { policy ->
        if (policy.event.any { it == RefreshPolicy.RefreshEvent.OnView }) {
            // The policy's own cooldown wins, and fastRailRefreshCooldown applies only when the
            // policy gives none.
            lastFetchedAt.plus(policy.cooldown ?: fastRailRefreshCooldown)
        } else null
    } else null
    // Only a Passive TTL sets a stale time, and other TTL types are ignored.
    val passive = when (val ttl = tile.metadata.refreshPolicy.ttl) {
        null -> null
        else -> when (ttl.type) {
            RefreshPolicy.Ttl.TtlType.Passive -> lastFetchedAt.plus(ttl.value)
            else -> null
        }
    }
    // Example: fetched at T with an on-view cooldown of 5 min and a passive TTL of 30 min gives
    // staleAt T+5 min. With neither, staleAt is null.
    val staleAt = listOfNotNull(onView, passive).minOrNull()
    return LazyItem.LoadedItem(tile.id.value, tile, staleAt, version)
}
