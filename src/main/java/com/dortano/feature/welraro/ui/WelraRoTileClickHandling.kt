/*
 * Decides where a tile click should navigate. It loads the cached tile and, if a station code is
 * given, the cached schedule rail at the given time. It then picks a CTA set from the tile's
 * render hint and the rail's, and any CTA found is handed to the CtaClickHandler. Without a CTA, a
 * single live event that is live now opens the Player or the Paywall depending on content
 * permissions. Every other tile opens its Pdp, and the injected clock defines "now".
 */
package com.dortano.feature.welraro.ui

import app.catalog.model.BroadcastStatus
import app.catalog.model.SingleLiveEvent
import app.collections.ui.CollectionItemUiModel
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.GetRailUseCase2
import app.catalog.model.Content
import app.catalog.model.Schedule
import app.cta.CallToAction
import com.dortano.feature.ctasets.findCtaSet
import com.dortano.feature.ctasets.toActionType
import collections.cta.CtasRenderHint
import logging.Log
import app.rail.mapping.toDomainId
import app.report.ErrorReport
import common.result.Result
import app.tiles3.TrackableItem
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime

class WelraRoTileClickHandling(
    private val clock: Clock,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedScheduleUseCase: GetRailUseCase2,
    private val ctaClickHandler: CtaClickHandler,
) : TileClickHandler {

    override suspend fun findDestination(
        trackableItem: TrackableItem,
        collection: CollectionItemUiModel,
        welraRoId: String?,
        channelStationCode: String?,
        timestamp: LocalDateTime?,
    ): Destination? {
        // A failed lookup is logged as an error and returns null at once; a null result instead
        // reaches the check below and is only logged at info level.
        val tile = when (
            val result = getCachedTileUseCase(GetItemUseCase.Params(Content.Id(trackableItem.id.value)))
        ) {
            is Result.Failure -> {
                Log.error(ErrorReport(), BrowseException(result.error), "WelraRo") {
                    "Couldn't fetch cached tile"
                }
                return null
            }
            is Result.Success -> result.value
            null -> null
        }

        // With no tile there is nothing to navigate to, so the click is dropped.
        if (tile == null) {
            Log.info(ErrorReport(), tag = "Interactive Schedule") {
                "Tile(${trackableItem.id}) inside rail(${collection.id}) " +
                    "does not exist while trying to handle click."
            }
            return null
        }

        // The rail is used only for its render hint; with no station code, or a failed or null
        // lookup, rail stays null and its hint fields are null too.
        val rail = channelStationCode?.let {
            when (val result = getCachedScheduleUseCase(GetRailUseCase2.Params(Schedule.Id(it), timestamp))) {
                is Result.Success -> result.value
                is Result.Failure -> {
                    Log.error(ErrorReport(), BrowseException(result.error), "Browse") {
                        "Couldn't fetch cached rail"
                    }
                    null
                }
                null -> null
            }
        }?.rail

        // The tile's CTA sets are turned into a map keyed by nullable String. The tile's render
        // hint is passed before the rail's, with null as the third argument. A null ctaType means
        // no set was found or it mapped to no action type.
        val ctaType = tile.metadata.tileOverlay.ctaSets.toMap<String?, List<CallToAction>>().findCtaSet(
            CtasRenderHint(
                ctaSetKey = tile.metadata.renderHint?.ctaSet,
                contextMenuKey = tile.metadata.renderHint?.contextMenuCtaSet,
            ),
            CtasRenderHint(
                ctaSetKey = rail?.metadata?.renderHint?.ctaSet,
                contextMenuKey = rail?.metadata?.renderHint?.contextMenuCtaSet,
            ),
            null,
        )?.toActionType()

        // A resolved CTA wins over the live-event logic; the rail id passed on comes from the
        // collection id, not from the schedule rail.
        return if (ctaType != null) {
            ctaClickHandler.handle(ctaType, tile.id, collection.id.value.toDomainId())
        } else {
            if (tile is SingleLiveEvent) {
                val status = tile.formats
                    ?.selectFormat()?.availability?.offerStage
                // Example: start 20:00 and duration 2h give the closed window 20:00..22:00, so a
                // Live event clicked at 21:30 passes and one clicked at 22:01 goes to the Pdp. A
                // missing start becomes the epoch and a missing duration becomes zero, which
                // shrinks the window to one instant.
                val now = Instant.now(clock)
                // A live event is playable only while now lies between its start and start + duration
                if (status == BroadcastStatus.Live &&
                    (tile.displayStartTime ?: Instant.EPOCH).let { start ->
                        (start..start.plus(tile.duration ?: Duration.ZERO))
                    }.contains(now)
                ) {
                    // Content permissions decide between playing directly and showing the Paywall,
                    // which carries only the tile's content segments.
                    if (tile.metadata.hasContentPermissions) {
                        Destination.Player(
                            tileId = tile.id,
                            railId = collection.id.value.toDomainId(),
                            providerVariantId = null,
                            showTrailer = false,
                        )
                    } else {
                        Destination.Paywall(
                            tileId = tile.id,
                            requiredContentSegments = tile.contentSegments,
                            requiredAccountSegments = null,
                        )
                    }
                } else {
                    // A live event that is not Live, or is outside its window, opens its detail
                    // page.
                    Destination.Pdp(tile.id, collection.id.value.toDomainId())
                }
            } else {
                // Tiles that are not single live events and have no CTA always fall back to their
                // detail page.
                Destination.Pdp(tile.id, collection.id.value.toDomainId())
            }
        }
    }
}
