package com.dortano.feature.browse.mapper.data

import appconfig.AppConfig
import app.mapper4.toBadgeInfo
import app.catalog.model.Availability
import browse.db.entity.TileFormatAvailabilityEntity
import java.time.Duration

/**
 * Provides all the required data to create a [Availability]
 *
 * @param configurations app configs.
 * @param isFreeToPremiumNoticeEnabled is free to premium notice enabled.
 */
public data class AvailabilityMapperData(
    private val configurations: AppConfig,
    private val isFreeToPremiumNoticeEnabled: Boolean
) {

    /**
     * Map a [TileFormatAvailabilityEntity] to a [Availability].
     *
     * if [isFreeToPremiumNoticeEnabled], [hasContentPermissions] is false and
     * [TileFormatAvailabilityEntity.freeOfferEndTs]
     * is not null, return [Availability] created by the Free to Premium
     * values from app config and shows that the content is in the
     * Free to Premium experience.
     *
     * Otherwise return [Availability] created by the default values from app config.
     */
    public fun mapAvailability(
        hasContentPermissions: Boolean,
        availabilityEntity: TileFormatAvailabilityEntity
    ): Availability {
        // Free to Premium applies only when the flag is on, the user lacks permissions for the
        // content and an offer end time exists; a null end time always falls back to the default
        // values.
        val isFreeToPremiumNoticeActive = isFreeToPremiumNoticeEnabled &&
            hasContentPermissions.not() &&
            availabilityEntity.freeOfferEndTs != null

        // Config gives this in days; it is widened to Long for Duration.ofDays, so 3 becomes a
        // three-day persistent badge window.
        val persistentValue: Int =
            if (isFreeToPremiumNoticeActive) {
                configurations.freeToPremiumPersistentBadgeDays()
            } else {
                configurations.persistentBadgeDays()
            }

        // Config gives this in minutes, passed straight to Duration.ofMinutes.
        val notPersistentValue: Long =
            if (isFreeToPremiumNoticeActive) {
                configurations.freeToPremiumNotPersistentBadgeMinutes()
            } else {
                configurations.notPersistentBadgeMinutes()
            }

        // shouldDisplayBadges carries the same flag that picked the Free to Premium durations, so both
        // always agree.
        return availabilityEntity.toBadgeInfo(
            shouldDisplayBadges = isFreeToPremiumNoticeActive,
            maxDurationToDisplayBadge = Duration.ofDays(persistentValue.toLong()),
            minDurationToDisplayBadge = Duration.ofMinutes(notPersistentValue)
        )
    }
}
