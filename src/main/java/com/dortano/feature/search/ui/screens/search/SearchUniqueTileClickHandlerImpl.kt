/*
 * Decides which navigation target a tapped search tile should open. Channel tiles
 * (ServiceKeyHolder) are looked up by service key and go to a context-menu channel action, or else
 * to the channels page. Other tiles are loaded by id, and a context-menu action takes precedence
 * over a destination chosen by content type. Short-form and single live event content pass through
 * a content-segment check that sends users without a matching segment to a paywall. A missing
 * lookup result or an unhandled content type is logged and yields null.
 */
package com.dortano.feature.search.ui.screens.search

import app.badging.ChannelItem
import app.catalog2.AssetListResponse
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.report.ErrorReport
import app.search.contextmenu.ContextMenuProvider
import app.tiles2.typeOf
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.feature.browse.TileStyle
import com.dortano.feature.search.ui.mappers.toId
import com.dortano.feature.search.usecase.GetChannelTileUseCase
import com.dortano.feature.search.usecase.RecentSearchSource
import com.dortano.feature.search.usecase.SearchResultUseCase
import java.time.Clock
import logging.Log
import app.channel.events.isLive
import app.channel.events.isWithinWindow

@Instrumented
internal class SearchUniqueTileClickHandlerImpl(
    private val featureFlags: FeatureFlags,
    private val clock: Clock,
    private val getSearchTileUseCase: SearchResultUseCase,
    private val checkContentSegments: CheckContentSegmentsUseCase,
    private val getTileClickCTASearchUseCase: ContextMenuProvider,
    private val getChannelTileUseCase: GetChannelTileUseCase,
    private val getSleContentExperienceFeaturesUseCase: RecentSearchSource,
) : ActionResolver {
    override suspend fun resolveAction(
        tileUiModel: TrackableItem,
        contextMenuCtaSet: String?,
    ) = when (tileUiModel) {
        is ServiceKeyHolder -> {
            // If no channel exists for the key, requireChannel logs and passes the null on, so the
            // let is skipped and the result is null. A found channel with no context-menu action
            // falls back to the Channels target for the same key.
            getChannelTileUseCase.execute(GetChannelTileUseCase.Params(tileUiModel.serviceKey))
                .let { requireChannel(it, tileUiModel.serviceKey) }
                ?.let { channel ->
                    getTileClickCTASearchUseCase.resolveChannelAction(channel, contextMenuCtaSet)
                        ?: NavigationTarget.Channels(tileUiModel.serviceKey)
                }
        }

        else -> {
            // The tile is mapped through toId before the lookup; missing content is logged and
            // gives null rather than throwing.
            val content = getSearchTileUseCase(SearchResultUseCase.Params(tileUiModel.toId()))
            if (content == null) {
                Log.error(ErrorReport(), tag = "Search") { "Tile(${tileUiModel.id}) does not exist while trying to handle click." }
                null
            } else {
                // A context menu action takes precedence over the tile's default destination.
                getTileClickCTASearchUseCase.resolveTileAction(content, contextMenuCtaSet)
                    ?: when (content) {
                        is AssetListResponse -> {
                            // A list without link info or without a node id yields null.
                            content.linkInfo?.nodeId?.let {
                                NavigationTarget.GroupDetail(it)
                            }
                        }

                        is Rail -> {
                            // Only an explicit true opens the playlist; a null render hint or a
                            // null or false autoplay opens the collection detail.
                            if (content.renderHint?.autoplay == true) {
                                NavigationTarget.Playlist(content.id)
                            } else {
                                NavigationTarget.CollectionDetail(content.id)
                            }
                        }

                        is Programme,
                        is Series,
                        -> {
                            NavigationTarget.Pdp(content)
                        }

                        is ShortForm -> {
                            val tags = content.tags
                            // Null tags are checked as an empty list by matchesContentSegments.
                            if (matchesContentSegments(tags)) {
                                NavigationTarget.Player(content)
                            } else {
                                NavigationTarget.Paywall(
                                    content,
                                    tags,
                                    null
                                )
                            }
                        }

                        is SingleLiveEvent -> {
                            handleSingleLiveEvent(content)
                        }

                        else -> {
                            Log.error(ErrorReport(), tag = "Search") {
                                "No destination defined for Tile(${tileUiModel.id}) with type = ${content.typeOf()}."
                            }
                            null
                        }
                    }
            }
        }
    }

    /**
     * Order matters: unsupported or unavailable events go to the detail page before any
     * entitlement check, and only entitled events reach the Velletix choice.
     */
    private suspend fun handleSingleLiveEvent(sle: SingleLiveEvent): NavigationTarget {
        // Only the first returned term decides the style; with no terms, orEmpty supplies the
        // value passed to TileStyle.fromValue.
        val tileStyle = getSleContentExperienceFeaturesUseCase
            .getRailSearchTerms(sle.id)
            .firstOrNull()
            .orEmpty()
            .let { TileStyle.fromValue(it) }

        val destination =
            if (sle.isLive().not() || sle.isWithinWindow(clock).not()) {
                // An event that is not live, or live but outside its window, opens the detail page
                // whatever the segments or style.
                NavigationTarget.Pdp(sle)
            } else if (!matchesContentSegments(sle.tags)) {
                NavigationTarget.Paywall(
                    sle,
                    sle.tags,
                    null
                )
            } else if (tileStyle != TileStyle.Velletix) {
                // Any non-Velletix style plays directly once the event is available and entitled.
                NavigationTarget.Player(sle)
            } else if (
                matchesContentSegments(sle.tags) &&
                featureFlags.isEnabled(FeatureFlag2.Velletix)
            ) {
                // Reached only for a Velletix style with the flag on. For example, a live,
                // in-window, matching event with the Velletix style but the flag off falls to the
                // final branch and plays directly.
                NavigationTarget.VelletixLive(sle)
            } else {
                NavigationTarget.Player(sle)
            }

        return destination
    }

    /**
     * Used by both the short-form and live event paths, so both treat null tags the same way.
     */
    private suspend fun matchesContentSegments(tags: List<String>?): Boolean {
        return checkContentSegments(tags.orEmpty())
    }

    /**
     * Returns the given item unchanged and only logs when it is null; the caller decides what a
     * null means.
     */
    private fun requireChannel(
        channelItem: ChannelItem?,
        serviceKey: String,
    ) = channelItem.also {
        if (it == null) Log.error(ErrorReport(), Exception("No channel for the serviceKey=$serviceKey"), "Search") {
            "Couldn't fetch channel in memory"
        }
    }
}
