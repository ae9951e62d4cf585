/*
 * Wraps two browse API clients behind one set of fetch calls. Each call turns plain string lists
 * into StringListWrapper parameters, picks a client through selectBrowseApi and returns that
 * client's Result unchanged. The ViewHistoryOverrides flag is read on every call, so flipping it
 * at runtime redirects the next request without rebuilding the repository. The injected Clock
 * supplies only the time zone used to turn schedule bounds into UTC timestamps; it is never asked
 * for the current time. fetchPersonalizedPage is the one call that skips the selector and always
 * uses the V2 client.
 */
package app.browse

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.values.StringListWrapper
import browse.dto.BrowseErrorsResponse
import browse.dto.BrowsePageResponse
import browse.dto.CarouselResponse
import browse.dto.ExpandedTilesResponse
import browse.dto.ImageIdsRequest
import browse.dto.ImageSelectionResponse
import browse.dto.PersonalizedPageResponse
import browse.dto.RailMode
import browse.dto.ScheduleResponse
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import app.apiresult.Result
import java.time.Clock
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * This facade repository decides which API version to use.
 */
internal class BrowseRepository(
    private val browseApiV1: BrowseApi,
    private val browseApiV2: BrowseHistoryApi,
    private val clock: Clock,
    private val featureFlags: FeatureFlags
) {
    /**
     * Because browseApiV2 is returned as a BrowseApi, the V2 client must offer the same BrowseApi
     * calls. That lets every method below issue its request to either client without knowing which
     * one was chosen.
     */
    private fun selectBrowseApi(): BrowseApi {
        return when {
            featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides) -> browseApiV2
            else -> browseApiV1
        }
    }

    /**
     * Minute precision with a literal Z suffix: seconds and fractions are dropped, so 12:30:59 UTC
     * formats as ...T12:30Z. The UTC zone is needed because an Instant carries no calendar fields,
     * and formatting one without a zone fails.
     */
    private val timestampFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'")
            .withZone(ZoneId.from(ZoneOffset.UTC))

    /**
     * Reads the local date-time as wall-clock time in the clock's zone, using that zone's offset
     * at that moment, so daylight-saving shifts are applied: 14:30 in a zone at +02:00 becomes the
     * instant 12:30 UTC.
     */
    private fun LocalDateTime.toUtcInstant(): Instant {
        return this.toInstant(clock.zone.rules.getOffset(this))
    }

    suspend fun fetchBrowsePage(
        url: String,
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>,
        ongoingPersonaActivities: List<String>?,
    ): Result<BrowsePageResponse, BrowseErrorsResponse> {
        // Empty segment lists are sent as null rather than as an empty wrapper.
        // ongoingPersonaActivities keeps the difference: null stays null, but an empty list is
        // still wrapped and sent.
        return selectBrowseApi().getPersonaBrowseContent(
            url = url,
            discoveryContentSegments = discoveryContentSegments.takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
            playOutContentSegments = playOutContentSegments.takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
            accountSegments = accountSegments.takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
            ongoingPersonaActivities = ongoingPersonaActivities?.let { StringListWrapper(it) }
        )
    }

    suspend fun fetchPageById(
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>,
        ongoingPersonaActivities: List<String>?,
        pageId: String,
    ): Result<BrowsePageResponse, BrowseErrorsResponse> {
        // Same segment handling as fetchBrowsePage, but the page is addressed by substituting
        // pageId into the {pageId} placeholder of the endpoint path instead of by a full URL.
        return selectBrowseApi().getBrowsePages(
            pathParameters = ReadOnlyParameterMap("{pageId}" to pageId),
            discoveryContentSegments = discoveryContentSegments.takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
            playOutContentSegments = playOutContentSegments.takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
            accountSegments = accountSegments.takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
            ongoingPersonaActivities = ongoingPersonaActivities?.let { StringListWrapper(it) }
        )
    }

    suspend fun fetchExpandedTiles(
        url: String,
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>,
        expandedTileCount: Int?,
    ): Result<ExpandedTilesResponse, BrowseErrorsResponse> {
        // Unlike the page calls, these segment lists are always wrapped, so an empty list goes out
        // as an empty wrapper rather than null; expandedTileCount passes through as given, null
        // included.
        return selectBrowseApi().getExpandedBrowseTiles(
            url = url,
            discoveryContentSegments = StringListWrapper(discoveryContentSegments),
            playOutContentSegments = StringListWrapper(playOutContentSegments),
            accountSegments = StringListWrapper(accountSegments),
            expandedTileCount = expandedTileCount
        )
    }

    /**
     * The url decides the endpoint: a null or empty url fetches the rail by id, and anything else
     * fetches that url directly, so url = "" takes the railId branch just as null does.
     */
    suspend fun fetchRail(
        railId: String,
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>,
        linkId: String?,
        mode: RailMode,
        url: String?,
        expandedTileCount: Int?
    ): Result<ExpandedTilesResponse, BrowseErrorsResponse> = if (url.isNullOrEmpty()) {
        // linkId is sent as the type parameter and the mode as its string value; only this branch
        // uses railId, linkId, mode and expandedTileCount.
        selectBrowseApi().getBrowseRails(
            pathParameters = ReadOnlyParameterMap("{railId}" to railId),
            discoveryContentSegments = StringListWrapper(discoveryContentSegments),
            playOutContentSegments = StringListWrapper(playOutContentSegments),
            accountSegments = StringListWrapper(accountSegments),
            type = linkId,
            mode = mode.value,
            expandedTileCount = expandedTileCount
        )
    } else {
        // isNullOrEmpty smart-casts url to non-null here. railId, linkId, mode and
        // expandedTileCount are ignored, and the last two arguments are always null.
        selectBrowseApi().getBrowseContentByType(
            url = url,
            discoveryContentSegments = StringListWrapper(discoveryContentSegments),
            playOutContentSegments = StringListWrapper(playOutContentSegments),
            accountSegments = StringListWrapper(accountSegments),
            null,
            null,
        )
    }

    suspend fun fetchCollection(
        url: String,
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>
    ): Result<ScheduleResponse, BrowseErrorsResponse> {
        return selectBrowseApi().getPlayoutContent(
            url = url,
            discoveryContentSegments = StringListWrapper(discoveryContentSegments),
            playOutContentSegments = StringListWrapper(playOutContentSegments),
            accountSegments = StringListWrapper(accountSegments),
        )
    }

    suspend fun fetchCarousel(
        url: String,
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>
    ): Result<CarouselResponse, BrowseErrorsResponse> {
        return selectBrowseApi().getDiscoveryContent(
            url = url,
            discoveryContentSegments = StringListWrapper(discoveryContentSegments),
            playOutContentSegments = StringListWrapper(playOutContentSegments),
            accountSegments = StringListWrapper(accountSegments),
        )
    }

    suspend fun fetchSchedule(
        scheduleId: String,
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>,
        startTime: LocalDateTime?,
        endTime: LocalDateTime?
    ): Result<ScheduleResponse, BrowseErrorsResponse> {
        // A null start or end sends a null bound. Otherwise each bound goes through toUtcInstant
        // and the formatter, so a local 09:15:30 in a zone at +01:00 is sent as ...T08:15Z.
        return selectBrowseApi().getBrowseSchedule(
            pathParameters = ReadOnlyParameterMap("{scheduleId}" to scheduleId),
            discoveryContentSegments = StringListWrapper(discoveryContentSegments),
            playOutContentSegments = StringListWrapper(playOutContentSegments),
            accountSegments = StringListWrapper(accountSegments),
            displayStart = startTime?.toUtcInstant()?.let { timestampFormatter.format(it) },
            displayEnd = endTime?.toUtcInstant()?.let { timestampFormatter.format(it) },
        )
    }

    /**
     * Fetches an image selection for a group of tiles.
     *
     * @param ids A list of ids for the tiles whose image is being requested.
     */
    suspend fun fetchImageSelection(
        ids: List<String>,
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>
    ): Result<ImageSelectionResponse, BrowseErrorsResponse> = selectBrowseApi().let { api ->
        if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
            // With ImageSelectionReporting on, the ids travel in an ImageIdsRequest body of a
            // POST; otherwise they go as a wrapped list in a GET. The client is chosen once before
            // this check, so both branches use the same one.
            api.postBrowseTiles(
                ImageIdsRequest(ids = ids),
                discoveryContentSegments = StringListWrapper(discoveryContentSegments),
                playOutContentSegments = StringListWrapper(playOutContentSegments),
                accountSegments = StringListWrapper(accountSegments),
            )
        } else {
            api.getBrowseTiles(
                ids = StringListWrapper(ids),
                discoveryContentSegments = StringListWrapper(discoveryContentSegments),
                playOutContentSegments = StringListWrapper(playOutContentSegments),
                accountSegments = StringListWrapper(accountSegments),
            )
        }
    }

    suspend fun fetchPersonalizedPage(
        discoveryContentSegments: List<String>,
        playOutContentSegments: List<String>,
        accountSegments: List<String>
    ): Result<PersonalizedPageResponse, BrowseErrorsResponse> {
        // Calls browseApiV2 directly, so this request reaches the V2 client even when
        // ViewHistoryOverrides is off.
        return browseApiV2.getBrowseViewHistory(
            discoveryContentSegments = StringListWrapper(discoveryContentSegments),
            playOutContentSegments = StringListWrapper(playOutContentSegments),
            accountSegments = StringListWrapper(accountSegments)
        )
    }
}
