/*
 * Recomputes the offer stage of linear assets from their start time, duration and a supplied
 * clock, and writes it into the asset's formats. The flow extension sends each successful result
 * through this step and leaves other asset types untouched. Failures pass through with the same
 * error.
 */
package com.dortano.feature.pdp.ui.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.channel.events.ActionError
import assets.format
import common.result.Result
import app.catalog2.Format
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.OfferStage
import java.time.Clock
import java.time.Instant

private fun enrichAvailability(linearAsset: LinearAsset, clock: Clock): LinearAsset {
    val format = linearAsset.format
    // A missing start or duration becomes zero, and the stage rules below treat zero specially.
    val startEpoch = linearAsset.startTimeEpoch?.epochSecond ?: 0L
    val durationSeconds = linearAsset.duration?.durationSeconds ?: 0L
    val nowEpoch = Instant.now(clock).epochSecond

    // The order of the checks matters. With start 1000 and duration 600, now 900 gives Upcoming,
    // now 1300 gives Live, and now 1700 gives Concluded. A zero start or duration yields null only
    // once the first two checks fail. So a future start with zero duration still reads Upcoming.
    val offerStage = when {
        startEpoch > nowEpoch -> OfferStage.Upcoming
        (startEpoch + durationSeconds) > nowEpoch -> OfferStage.Live
        (startEpoch == 0L || durationSeconds == 0L) -> null
        else -> OfferStage.Concluded
    }

    // The stage is set both on the format and on its availability. If the asset has no format, the
    // enriched format is null.
    val enrichedFormat = format?.copy(
        eventStage = offerStage,
        availability = format.availability?.copy(offerStage = offerStage)
    )

    // Swaps in the enriched format only where the original one was used.
    fun Format?.pickIfEqual(replacement: Format?, compared: Format?): Format? {
        return if (this == compared) replacement else this
    }

    // Only the sd, hd and unknown slots that hold a format equal to the primary one get the
    // enriched copy. The other slots keep their old stage.
    return linearAsset.copy(
        formats = linearAsset.formats?.copy(
            sd = linearAsset.formats?.sd.pickIfEqual(enrichedFormat, format),
            hd = linearAsset.formats?.hd.pickIfEqual(enrichedFormat, format),
            unknown = linearAsset.formats?.unknown.pickIfEqual(enrichedFormat, format)
        )
    )
}

internal fun Flow<Result<LinkedEpisodesMarker, ActionError>>.enrichLinearAssetAvailability(
    clock: Clock
): Flow<Result<LinkedEpisodesMarker, ActionError>> = map { value ->
    when (value) {
        is Result.Success -> {
            var asset = value.value
            if (asset is LinearAsset) {
                asset = enrichAvailability(asset, clock)
            }
            Result.Success(asset)
        }

        is Result.Failure -> {
            Result.Failure(value.error)
        }
    }
}
