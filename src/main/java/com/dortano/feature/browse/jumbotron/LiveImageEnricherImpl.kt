/*
 * Fills in accessibility text for live-image catalogue tiles, either across a whole group of rails
 * or for one tile. For a group, each rail goes through updateLiveImageTiles. Only collection rails
 * using the LiveTiles template are changed. Their loaded live-image links with a non-empty image
 * URL each get their text, keyed by the lazy tile key, and replaceTileResponses then rewrites
 * those tiles. The no-ads segment check decides two things: whether a sponsor id is sent with the
 * request, and whether sponsors are cleared from rewritten tiles. Each text is the first value of
 * a shared flow around one repository call.
 */
package com.dortano.feature.browse.jumbotron

import app.catalog.model.CatalogueLink
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Group2
import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.mapItems
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAdsUseCase
import com.dortano.feature.browse.GetJumbotronTextInput
import com.dortano.feature.browse.repository.JumbotronRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlin.time.Duration.Companion.seconds

internal class LiveImageEnricherImpl(
    private val scope: CoroutineScope,
    private val jumbotronRepository: JumbotronRepository,
    private val checkAccountSegmentNoAdsUseCase: CheckAccountSegmentNoAdsUseCase,
) : JumbotronTileSource {

    override fun observeGroup(group: Group2): Flow<Group2> {
        // Returns the group unchanged when there are no rails, because combine over an empty list
        // of flows would complete without emitting any group.
        if (group.rails.isEmpty()) return flowOf(group)
        // Each rail is wrapped in a single-value flow, so the combine below emits exactly one
        // group once every rail has been processed.
        val updatedRails = group.rails.map { updateLiveImageTiles(flowOf(it)) }
        // The combined array keeps the original rail order.
        return combine(updatedRails) {
            group.copy(rails = it.toList())
        }
    }

    override fun observeTile(tile: Content): Flow<Content> =
        flow {
            // Anything other than a live-image catalogue link passes through untouched. Unlike the
            // rail path, a live-image tile here is enriched even when its image URL is null or
            // empty.
            if (tile !is CatalogueLink || tile.linkId != LinkType.LiveImage) {
                emit(tile)
                return@flow
            }

            val jumbotronResponse = tile.toJumbotronResponse()
            emit(
                tile.copy(accessibilityText = jumbotronResponse.text),
            )
        }

    /**
     * Only loaded live-image links are replaced by the callback's result. Loading items, error
     * items and other content are returned as they are.
     */
    private fun LazyItem<out Content>.enrichLiveImageTile(
        onLiveImageTile: (CatalogueLink) -> LazyItem<out Content>,
    ): LazyItem<Content> =
        when (this) {
            is LazyItem.LoadingItem -> this
            is LazyItem.ErrorItem -> this
            is LazyItem.LoadedItem -> {
                when (val content = value) {
                    is CatalogueLink -> {
                        if (content.linkId == LinkType.LiveImage) {
                            onLiveImageTile(content)
                        } else {
                            this
                        }
                    }

                    else -> this
                }
            }
        }

    private suspend fun getJumbotronResponses(
        tiles: List<LazyItem<Content>>,
        shouldHideSponsor: Boolean,
    ): List<JumbotronTileAccessibilityResponse> {
        // Yields one response per loaded live-image link with a non-empty URL. The result can be
        // empty, and updateLiveImageTiles uses that to leave the rail alone.
        return tiles.mapNotNull {
            when (it) {
                is LazyItem.LoadingItem -> null
                is LazyItem.ErrorItem -> null
                is LazyItem.LoadedItem -> {
                    if (it.value is CatalogueLink) {
                        enrichLazyTile(it, shouldHideSponsor)
                    } else {
                        null
                    }
                }
            }
        }
    }

    private data class JumbotronTileAccessibilityResponse(
        val lazyTileKey: String,
        val text: String?,
    )

    private suspend fun getJumbotronText(
        input: GetJumbotronTextInput,
        key: String,
    ) = JumbotronTileAccessibilityResponse(
        lazyTileKey = key,
        text = observeJumbotronAccessibilityText(input).first(),
    )

    private suspend fun LazyItem<out Content>.whenLiveImageTile(
        onLiveImageTile: suspend (CatalogueLink) -> JumbotronTileAccessibilityResponse,
    ): JumbotronTileAccessibilityResponse? =
        when (this) {
            is LazyItem.LoadingItem -> null
            is LazyItem.ErrorItem -> null
            is LazyItem.LoadedItem -> {
                when (val content = value) {
                    is CatalogueLink ->
                        if (
                            content.linkId == LinkType.LiveImage &&
                            content.tileImageUrl.isNotNullOrEmpty()
                        ) {
                            onLiveImageTile(content)
                        } else {
                            null
                        }

                    else -> null
                }
            }
        }

    // Shared so that concurrent collectors reuse one repository call; the last value is replayed.
    private fun observeJumbotronAccessibilityText(input: GetJumbotronTextInput): Flow<String?> {
        return flow {
            val text = jumbotronRepository.getJumbotronText(input)
            emit(text)
        }.shareIn(scope, SharingStarted.WhileSubscribed(stopTimeout = 1.seconds), replay = 1)
    }

    private suspend fun enrichLazyTile(
        lazyTile: LazyItem<Content>,
        shouldHideSponsor: Boolean,
    ) = lazyTile.whenLiveImageTile { liveImageTile ->
        val input = GetJumbotronTextInput(
            url = liveImageTile.tileImageUrl.orEmpty(),
            lastUpdatedAt = liveImageTile.metadata.updatedAt,
            sponsorId = if (shouldHideSponsor) {
                null
            } else {
                // The sponsor id is the first sponsor's campaign tracking id, or an empty string
                // when there are no sponsors or the id is null. It is null only when sponsors are
                // hidden.
                liveImageTile.sponsors.firstOrNull()?.campaignTrackingId.orEmpty()
            },
        )
        getJumbotronText(input, lazyTile.key)
    }

    private suspend fun CatalogueLink.toJumbotronResponse(): JumbotronTileAccessibilityResponse {
        // The no-ads check runs again on every call, so every single-tile lookup queries the
        // account segment.
        val shouldHideSponsor = checkAccountSegmentNoAdsUseCase.execute()
        val input = GetJumbotronTextInput(
            url = tileImageUrl.orEmpty(),
            lastUpdatedAt = metadata.updatedAt,
            sponsorId = if (shouldHideSponsor) null else sponsors.firstOrNull()?.campaignTrackingId.orEmpty(),
        )
        // The slug is used as the response key here, with empty as the fallback, because a single
        // tile has no lazy item key.
        return getJumbotronText(input, this.slug.orEmpty())
    }

    private fun updateLiveImageTiles(
        it: Flow<RailDefinition>,
    ): Flow<RailDefinition> {
        return it.map {
            // Evaluated once per rail emission, so the same answer drives both the sponsor id in
            // each request and the sponsor clearing in replaceTileResponses.
            val shouldHideSponsor = checkAccountSegmentNoAdsUseCase.execute()
            when (it) {
                is CollectionRail -> {
                    // A missing render hint or template falls through to the else branch, leaving
                    // the rail unchanged.
                    when (it.metadata.renderHint?.template) {
                        RenderHint.Template2.LiveTiles -> {
                            val responses = getJumbotronResponses(
                                it.tiles,
                                shouldHideSponsor,
                            )
                            // With no responses the rail is returned as is, so its sponsors are
                            // not cleared even for no-ads accounts.
                            if (responses.isEmpty()) {
                                it
                            } else {
                                replaceTileResponses(
                                    it,
                                    responses = responses.associateBy { it.lazyTileKey },
                                    shouldHideSponsor = shouldHideSponsor,
                                )
                            }
                        }

                        else -> it
                    }
                }

                else -> it
            }
        }
    }

    private fun replaceTileResponses(
        rail: CollectionRail,
        responses: Map<String, JumbotronTileAccessibilityResponse>,
        shouldHideSponsor: Boolean,
    ) = rail.copy(
        tiles = rail.tiles.mapItems {
            // Keeps the loaded item's expiration so the rebuilt item carries it over. Loading and
            // error items are never rebuilt, so their null is never used.
            val expiration = if (it is LazyItem.LoadedItem) {
                it.expiration
            } else {
                null
            }
            it.enrichLiveImageTile { liveImageTile ->
                val response = responses[it.key]
                val accessibilityText = response?.text
                val tile = liveImageTile.copy(
                    sponsors = if (shouldHideSponsor) {
                        emptyList()
                    } else {
                        liveImageTile.sponsors
                    },
                    accessibilityText = accessibilityText,
                )
                // The rebuilt item is keyed by the tile's slug, falling back to empty, rather than
                // by the original lazy item key.
                LazyItem.LoadedItem(tile.slug.orEmpty(), tile, expiration)
            }
        },
    )
}
