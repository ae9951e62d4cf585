/*
 * Adapts typed schedule query arguments to the string-based ObraDor call and returns its Result
 * unchanged.
 */
package obrador

import lorberio.ScheduleEntry
import com.dortano.core.common.extensions.aligned
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeFormatter
import app.apiresult.Result
import app.values.StringListWrapper

internal class LorbeRioRepository(
    clock: Clock,
    private val api: ObraDor
) {
    /**
     * The pattern gives minute precision plus an offset such as +01:00, rendered in the injected
     * clock's zone.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmxxx").withZone(clock.zone)

    /**
     * Null arguments stay null, so Retrofit omits those query parameters; a non-null start time is
     * aligned to a five-minute step before formatting, so nearby instants give the same query
     * string, and each list is wrapped in StringListWrapper.
     */
    suspend fun fetchLorbeRio(
        startTime: Instant?,
        channelSection: String?,
        contentSegments: List<String>?,
        discoveryContentSegments: List<String>?,
        playOutContentSegments: List<String>?,
        accountSegments: List<String>?,
        assetsPerChannelCapLimit: Int?
    ): Result<ScheduleEntry, Throwable> = api.fetchLorbeRio(
        startTime = startTime?.aligned(Duration.ofMinutes(5))?.let(timeFormatter::format),
        channelSection = channelSection,
        contentSegments = contentSegments?.let(::StringListWrapper),
        discoveryContentSegments = discoveryContentSegments?.let(::StringListWrapper),
        playOutContentSegments = playOutContentSegments?.let(::StringListWrapper),
        accountSegments = accountSegments?.let(::StringListWrapper),
        assetsPerChannelCapLimit = assetsPerChannelCapLimit
    )
}
