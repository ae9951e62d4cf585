/*
 * Decides whether content can be downloaded from its format, content segments and per-device offer
 * windows, taking the current time from the injected clock.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.DeviceAvailability
import app.catalog2.Format
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import java.time.Clock
import java.time.Instant

class DeviceAvailabilityAdapter(
    private val clock: Clock,
    private val checkContentSegments: CheckContentSegmentsUseCase,
) {
    suspend fun computeIsDownloadable(format: Format?, deviceAvailabilities: List<DeviceAvailability>): Boolean {
        if (format == null) return false

        val now = Instant.now(clock)

        // The segment check runs first and must pass, even for an empty list. Then at least one
        // entry must be downloadable with an open window. A missing start or end counts as
        // unbounded, and both bounds are exclusive, so a start equal to now fails. An empty list
        // fails.
        return checkContentSegments(deviceAvailabilities.map { it.contentSegment ?: "" }) &&
            deviceAvailabilities.any { deviceAvailability ->
                deviceAvailability.downloadable == true &&
                    (deviceAvailability.offerStartTs?.isBefore(now) ?: true) &&
                    (deviceAvailability.offerEndTs?.isAfter(now) ?: true)
            }
    }
}
