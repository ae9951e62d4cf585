/*
 * Turns a catalog format's availability footprint into AvailabilityInfo records that carry flags,
 * offer timestamps and localized expiry or free-offer strings, then trims those records for each
 * screen. Every public use case goes through computeAvailability, either directly or through
 * computePdpAvailability, which swaps in a label-free fallback when computation returns null.
 * Results are then narrowed by suppressExpirationIfNeeded, suppressDistantExpiry or by blanking
 * fields. Thresholds and flags come from dataHolder, and the current time always comes from the
 * injected clock. toAvailability maps a record back into the catalog Availability type.
 */
package com.dortano.legacy.collectionadapter.adapter

import assets.selectDefault
import app.catalog2.Availability
import app.catalog2.Episode
import app.catalog2.Format
import app.catalog2.OfferStage
import app.catalog2.Season
import app.catalog2.Section
import com.dortano.legacy.collectionadapter.adapter.dataholder.AvailabilityAdapterDataHolder
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlin.math.abs
import app.tiles2.CollectionKinds

/**
 * Keeps no mutable state of its own; every call reads the clock and dataHolder afresh.
 */
class AvailabilityAdapter(
    private val clock: Clock,
    private val labels: Labels,
    private val dataHolder: AvailabilityAdapterDataHolder
) {
    /*
     * COMPUTATION RULES
     */
    private suspend fun computeAvailability(format: Format?, hideOfferEnd: Boolean): AvailabilityInfo? {
        // A null format yields EMPTY rather than null, so getAvailability passes it on as a real
        // record instead of returning null.
        if (format == null) {
            return AvailabilityInfo.EMPTY
        }

        val footprint = format.availability ?: return AvailabilityInfo.EMPTY

        // Is not available, return early rather than computing offerEnd as not needed.
        if (footprint.available != true) {
            // An unavailable footprint reports the raw offerEndTs rather than the extended end,
            // and all three strings are empty.
            return AvailabilityInfo(
                false, footprint.downloadable == true,
                footprint.offerStartTs, footprint.offerEndTs,
                footprint.freeOfferEndTs, footprint.offerStage,
                footprint.customerPlayableDateTime, "", "", "", false
            )
        }
        // Concluded offers put badgeLabel in the long and PDP strings, leave the short string
        // empty, and report the extended offer end.
        if (footprint.offerStage == OfferStage.Concluded) {
            val message = dataHolder.badgeLabel
            return AvailabilityInfo(
                true, footprint.downloadable == true,
                footprint.offerStartTs, footprint.extendedOfferEndTs,
                footprint.freeOfferEndTs, footprint.offerStage,
                footprint.customerPlayableDateTime, "", message, message, false
            )
        }
        if (footprint.offerStage == OfferStage.Expired) {
            // Passing Expired as the stage makes expiredAvailability choose the expiration label
            // for the long and PDP strings.
            return expiredAvailability(footprint, OfferStage.Expired)
        }

        // Reads now once and passes it down, so every comparison below uses the same instant.
        val now = Instant.now(clock)
        val premiumOfferEnd = footprint.freeOfferEndTs
        // The free-offer notice takes priority over the regular offer end. toDays truncates, so
        // with an expiry threshold of 7, a free end 7 days 20 hours away counts as 7 and takes
        // this branch. An end already past gives zero or a negative count and also takes it.
        if (dataHolder.isFreeToPremiumNotice() && !dataHolder.hasContentSegmentD2C() && premiumOfferEnd != null &&
            Duration.between(now, premiumOfferEnd).toDays() <= dataHolder.getExpiryInt()
        ) {
            return computeRemainingAvailability(footprint, now, premiumOfferEnd)
        }

        // Without an extended offer end there is nothing to count down to, so EMPTY is returned.
        val offerEnd = footprint.extendedOfferEndTs ?: return AvailabilityInfo.EMPTY
        if (now.isAfter(offerEnd)) {
            // Here the stage is the format's eventStage, so the expiration label is used only if
            // that stage is Expired. Otherwise the badge label text is used.
            return expiredAvailability(footprint, format.eventStage)
        }

        val remainingDurationDays = Duration.between(now, offerEnd).toDays()
        // Null means the end is too far off to mention. getAvailability passes the null on, while
        // the PDP paths replace it with fallbackAvailability. For example, with a suppress
        // threshold of 30, an end 45 days away returns null.
        if (remainingDurationDays > dataHolder.getSuppressInt()) {
            return null
        }

        val duration = computeDurationAvailability(footprint, now, offerEnd)
        return suppressExpirationIfNeeded(duration, hideOfferEnd)
    }

    /**
     * && binds tighter than ||, so the suppress flag blanks the long and PDP strings on its own,
     * while the hide flag does so only when hideOfferEnd is set. The short availabilityInfo string
     * is always kept.
     */
    private fun suppressExpirationIfNeeded(base: AvailabilityInfo, hideOfferEnd: Boolean) = when {
        hideOfferEnd && dataHolder.isHideCyviZa() ||
                dataHolder.isSuppressCyviZa() -> base.copy(
            longAvailabilityInfo = "",
            assetPdpAvailabilityInfo = ""
        )

        else -> base
    }

    /**
     * Never returns null: a null from computeAvailability becomes the fallback record.
     */
    private suspend fun computePdpAvailability(format: Format?, hideOfferEnd: Boolean = false) =
        computeAvailability(format, hideOfferEnd) ?: fallbackAvailability(format)

    private suspend fun computeDurationAvailability(
        footprint: Availability,
        now: Instant,
        offerEnd: Instant
    ): AvailabilityInfo {
        // The caller has already checked that now is not after offerEnd, so the duration is zero
        // or positive. Truncation chooses the unit: 1 day 5 hours shows 1 day, 20 hours shows 20
        // hours, and 45 minutes falls through to minutes.
        val duration = Duration.between(now, offerEnd)
        val durationDays = abs(duration.toDays().toInt())
        val durationHours = abs(duration.toHours().toInt())

        return when {
            durationDays >= 1 -> AvailabilityInfo(
                footprint.available == true, footprint.downloadable == true,
                footprint.offerStartTs, footprint.extendedOfferEndTs,
                footprint.freeOfferEndTs, footprint.offerStage,
                footprint.customerPlayableDateTime,
                labels.getString(LabelStringIds.expiresInDays, durationDays),
                labels.getString(LabelStringIds.expiresInDaysLong, durationDays),
                labels.getString(LabelStringIds.expiresInDaysPdp, durationDays), false
            )

            durationHours >= 1 -> AvailabilityInfo(
                footprint.available == true, footprint.downloadable == true,
                footprint.offerStartTs, footprint.extendedOfferEndTs,
                footprint.freeOfferEndTs, footprint.offerStage,
                footprint.customerPlayableDateTime,
                labels.getString(LabelStringIds.expiresInHours, durationHours),
                labels.getString(LabelStringIds.expiresInHoursLong, durationHours),
                labels.getString(LabelStringIds.expiresInHoursPdp, durationHours), false
            )

            else -> {
                // Minutes are floored at getMinutesInt. With a floor of 1 and 30 seconds left,
                // toMinutes gives 0, so 1 is shown.
                val durationMinutes = maxOf(duration.toMinutes().toInt(), dataHolder.getMinutesInt())

                AvailabilityInfo(
                    footprint.available == true, footprint.downloadable == true,
                    footprint.offerStartTs, footprint.extendedOfferEndTs,
                    footprint.freeOfferEndTs, footprint.offerStage,
                    footprint.customerPlayableDateTime,
                    labels.getString(LabelStringIds.expiresInMinutes, durationMinutes),
                    labels.getString(LabelStringIds.expiresInMinutesLong, durationMinutes),
                    labels.getString(LabelStringIds.expiresInMinutes, durationMinutes), false
                )
            }
        }
    }

    /**
     * Works with a null format or footprint and then returns all false and null. Unlike the
     * computed paths, it takes offerStage from format.eventStage and uses the raw offerEndTs.
     */
    private fun fallbackAvailability(format: Format?): AvailabilityInfo {
        val footprint = format?.availability
        val available = footprint?.available == true
        val downloadable = footprint?.downloadable == true
        val eventStage = format?.eventStage
        val offerStart = footprint?.offerStartTs
        val offerEnd = footprint?.offerEndTs
        val freeOfferEndTs = footprint?.freeOfferEndTs
        val customerPlayableDateTime = footprint?.customerPlayableDateTime

        return AvailabilityInfo(
            available,
            downloadable,
            offerStart,
            offerEnd,
            freeOfferEndTs,
            eventStage,
            customerPlayableDateTime,
            "",
            "",
            "",
            false
        )
    }

    private fun expiredAvailability(
        footprint: Availability,
        eventStage: OfferStage?
    ): AvailabilityInfo {
        // The long and PDP strings get the expiration label only for an Expired stage; the short
        // string is always the badge label text.
        val message = when {
            eventStage == OfferStage.Expired -> dataHolder.getExpirationLabel()
            else -> dataHolder.getBadgeLabelText()
        }
        return AvailabilityInfo(
            footprint.available == true, footprint.downloadable == true,
            footprint.offerStartTs, footprint.extendedOfferEndTs,
            footprint.freeOfferEndTs, footprint.offerStage,
            footprint.customerPlayableDateTime, dataHolder.getBadgeLabelText(), message, message, false
        )
    }

    /**
     * Marks the result with computedAvailabilityForFreeOffer = true, which makes
     * suppressDistantExpiry measure against freeOfferEndTime instead of offerEndTime.
     */
    private fun computeRemainingAvailability(
        footprint: Availability,
        now: Instant,
        offerEnd: Instant
    ): AvailabilityInfo {
        val duration = Duration.between(now, offerEnd)
        // There is no abs here, so an end already past gives negative days and hours and falls to
        // the minutes branch, where the floor applies. The badge receives durationDays even when
        // it is 0.
        val durationDays = duration.toDays().toInt()
        val durationHours = duration.toHours().toInt()

        val message: String = when {
            durationDays >= 1 ->
                labels.getString(LabelStringIds.freeOfferEndsInDays, durationDays)

            durationHours >= 1 ->
                labels.getString(LabelStringIds.freeOfferEndsInHours, durationHours)

            else -> {
                val durationMinutes = maxOf(duration.toMinutes().toInt(), dataHolder.getMinutesInt())

                labels.getString(LabelStringIds.freeOfferEndsInMinutes, durationMinutes)
            }
        }

        return AvailabilityInfo(
            footprint.available == true, footprint.downloadable == true,
            footprint.offerStartTs, footprint.extendedOfferEndTs,
            footprint.freeOfferEndTs, footprint.offerStage,
            footprint.customerPlayableDateTime,
            labels.getString(LabelStringIds.freeOfferEndsBadge, durationDays), message, message, true
        )
    }

    /*
     * CONDITIONAL FLOW UTILITIES
     */
    private fun isContinueWatchingRail(railLevel: Section?, hideOfferEnd: Boolean): Boolean {
        // Either suppression flag on its own hides the message on continue-watching rails.
        val isNbaCwBadge = dataHolder.isSuppressCyviZa() ||
                dataHolder.isSuppressCyviZaOnNbaCw()

        val isContinueWatchingSuppress = hideOfferEnd &&
                dataHolder.isHideCyviZa()

        // True only for a non-null continue-watching rail with no suppression in effect.
        return railLevel != null && CollectionKinds.isContinueWatching(railLevel) &&
                !isContinueWatchingSuppress && !isNbaCwBadge
    }

    /**
     * Blanks only the short string, and only when the relevant end is still ahead and beyond its
     * threshold. For example, with a primary threshold of 14, an offer end 20 days away is
     * blanked, while one 10 days away is kept.
     */
    private suspend fun suppressDistantExpiry(availabilityInfo: AvailabilityInfo): AvailabilityInfo {
        val now = Instant.now(clock)
        val expiry = availabilityInfo.freeOfferEndTime
        val offerEndExpiry = availabilityInfo.offerEndTime

        when {
            // If the free-offer flag is set but freeOfferEndTime is null, this condition fails and
            // the offerEnd branch is checked instead.
            availabilityInfo.computedAvailabilityForFreeOffer && expiry != null -> {
                val expiryDays = Duration.between(now, expiry).toDays().toInt()
                if (now.isBefore(expiry) && expiryDays > dataHolder.getSecondaryInt()) {
                    return availabilityInfo.copy(availabilityInfo = "")
                }
            }

            offerEndExpiry != null -> {
                val expiryDays = Duration.between(now, offerEndExpiry).toDays().toInt()
                if (now.isBefore(offerEndExpiry) && expiryDays > dataHolder.getPrimaryInt()) {
                    return availabilityInfo.copy(availabilityInfo = "")
                }
            }
        }
        return availabilityInfo
    }

    /*
     * CONVERSION UTILITIES
     */

    data class AvailabilityInfo(
        val isAvailable: Boolean,
        val isDownloadable: Boolean,
        val offerStartTime: Instant?,
        val offerEndTime: Instant?,
        val freeOfferEndTime: Instant?,
        var offerStage: OfferStage?,
        val customerPlayableDateTime: Instant?,
        val availabilityInfo: String,
        val longAvailabilityInfo: String,
        val assetPdpAvailabilityInfo: String,
        val computedAvailabilityForFreeOffer: Boolean
    ) {

        companion object {
            /**
             * A single shared instance. getEpgAvailability copies its result before assigning
             * offerStage, so this instance is not altered there.
             */
            val EMPTY =
                AvailabilityInfo(
                    false, false, null,
                    null, null, null,
                    null, "", "", "", false
                )
        }
    }

    /**
     * The display strings and the free-offer flag are dropped, and the fields AvailabilityInfo
     * does not carry are set to null.
     */
    fun toAvailability(availabilityInfo: AvailabilityInfo): Availability =
        Availability(
            availabilityInfo.isAvailable,
            availabilityInfo.customerPlayableDateTime,
            availabilityInfo.isDownloadable,
            null,
            availabilityInfo.offerStartTime,
            availabilityInfo.offerEndTime,
            availabilityInfo.freeOfferEndTime,
            null,
            availabilityInfo.offerStage,
            null
        )

    /*
     * USE CASES
     */

    suspend fun getAvailability(
        format: Format?,
        railLevel: Section?,
        hideOfferEnd: Boolean
    ): AvailabilityInfo? {
        // A null result, meaning the offer end is too distant, is returned unchanged. A null
        // format still yields EMPTY here.
        val availabilityInfo = computeAvailability(format, hideOfferEnd) ?: return null
        val isContinueWatchingRail: Boolean = isContinueWatchingRail(railLevel, hideOfferEnd)

        // Off continue-watching rails, and whenever suppression applies, the short string is
        // always blanked. On continue-watching rails it is kept unless the end is distant.
        return when {
            // Don't display any message
            isContinueWatchingRail == false -> {
                availabilityInfo.copy(availabilityInfo = "")
            }
            else -> {
                suppressDistantExpiry(availabilityInfo)
            }
        }
    }

    suspend fun getEpgAvailability(
        format: Format?,
        startTimeEpoch: Long,
        duration: Long,
        hideOfferEnd: Boolean
    ): AvailabilityInfo {
        val availabilityInfo = computePdpAvailability(format, hideOfferEnd).copy()

        val now = Instant.now(clock).epochSecond
        // offerStage is reassigned on a copy of the computed instance. The start time and now are both epoch
        // seconds, so duration must be in seconds too. For example, with start 1000, duration 3600
        // and now 2000, the stage is Live. Concluded is set only when start and duration are both
        // non-zero; otherwise the stage becomes null.
        availabilityInfo.offerStage = when {
            startTimeEpoch > now -> OfferStage.Upcoming
            startTimeEpoch + duration > now -> OfferStage.Live
            startTimeEpoch != 0L && duration != 0L -> OfferStage.Concluded
            else -> null
        }
        // Runs the distance check on the copy whose stage now reflects the broadcast window.
        return suppressDistantExpiry(availabilityInfo)
    }

    suspend fun getEpisodeAvailability(episode: Episode): AvailabilityInfo {
        val format = episode.selectDefault()
        val availability = computePdpAvailability(format, episode.isHideOfferEnd)
        // Episodes never show the short string; the long and PDP strings are kept.
        return availability.copy(availabilityInfo = "")
    }

    suspend fun getProgrammeAvailability(format: Format?): AvailabilityInfo {
        // Programmes keep only the short string, and only when suppressDistantExpiry does not
        // blank it.
        val programmeAvailability = computePdpAvailability(format)

        return suppressDistantExpiry(
            programmeAvailability.copy(
                longAvailabilityInfo = "",
                assetPdpAvailabilityInfo = ""
            )
        )
    }

    suspend fun getSeasonAvailability(
        seasonList: List<Season>?,
        hideOfferEnd: Boolean
    ): AvailabilityInfo? {
        return when {
            // Only the first season's format is consulted. If that season has no info, the null
            // format yields EMPTY rather than the fallback.
            seasonList.isNullOrEmpty() -> null
            else -> computePdpAvailability(seasonList.first().info?.format, hideOfferEnd)
        }
    }

    suspend fun getSingleLiveEventAvailability(
        format: Format?,
        hideOfferEnd: Boolean
    ): AvailabilityInfo {
        // Unlike getProgrammeAvailability, this keeps the long and PDP strings and only runs the
        // distant-expiry check.
        val availabilityInfo = computePdpAvailability(format, hideOfferEnd)

        return suppressDistantExpiry(
            availabilityInfo = availabilityInfo
        )
    }
}
