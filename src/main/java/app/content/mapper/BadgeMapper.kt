/*
 * Converts catalogue availability into the badge model, choosing the offer end time by offer kind
 * and turning the badge display durations into whole days and minutes.
 */
package app.content.mapper

import app.catalog.model.Availability
import app.catalog.model.BroadcastStatus
import app.tiles3.AssetAvailabilityInfo

fun Availability.toBadge(): AssetAvailabilityInfo {
    val model = AssetAvailabilityInfo(
        isAvailable = available,
        offerEndTime = if (!configurations.isFreeOffer) {
            // Paid offers prefer the extended end time, and free offers use only the free end
            // time.
            extendedOfferEndTs ?: offerEndTs
        } else {
            freeOfferEndTs
        },
        isOfferStageExpired = offerStage == BroadcastStatus.Expired,
        minDaysToDisplayBadge = configurations.maxDurationToDisplayBadge.toDays(),
        minExpirationDisplayTimeInMinutes = configurations.minDurationToDisplayBadge.toMinutes(),
    )
    return model
}
