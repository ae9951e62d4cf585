/*
 * Enriches browse groups and rails with live channel data taken from one shared channel stream.
 * The channel stream and the user details stream are each shared in the given scope, replay their
 * latest value, and stop one second after their last subscriber leaves. Collection rails have
 * their loaded Branding tiles swapped for LinearChannel or VodChannel tiles, matched by service
 * key. Live catalogue link rails are rebuilt from the channel list, filtered by section navigation
 * and converted using the user's segment names. All other rails pass through once, unchanged.
 */
package com.dortano.feature.browse.livechannels

import app.badging.ChannelItem
import app.catalog.model.Branding
import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Group2
import app.catalog.model.LinearChannel
import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import app.catalog.model.VodChannel
import app.report.ErrorReport
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.emptyItemList
import com.dortano.core.lazyload.flatMapItems
import com.dortano.core.lazyload.fromList
import com.dortano.core.repository.extensions.errorOrNull
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.channels.repository.ChannelsRepository
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase
import java.time.Clock
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import logging.Log2
import org.mobilenativefoundation.store.store5.StoreReadResponse

class LiveChannelEnricherImpl(
    private val scope: CoroutineScope,
    observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val channelsRepository: ChannelsRepository,
    private val getDefaultChannelsInputUseCase: DefaultChannelsInputUseCase,
    private val clock: Clock
) : LiveChannelsDataSource {

    /**
     * The upstream is built lazily, so the default channels input is read again each time sharing
     * restarts: on the first subscription, and again after a full second with no subscribers. The
     * map swaps each Data for its channels list and copies every other response with its origin,
     * so that subscribers see lists of ChannelItem.
     */
    private val channelsState = flow {
        val input = getDefaultChannelsInputUseCase.execute()
        emitAll(channelsRepository.observeChannels(input))
    }.map { r ->
        when (r) {
            is StoreReadResponse.Data -> StoreReadResponse.Data(r.value.channels, r.origin)
            is StoreReadResponse.Error.Exception ->
                StoreReadResponse.Error.Exception(r.error, r.origin)

            is StoreReadResponse.Error.Message ->
                StoreReadResponse.Error.Message(r.message, r.origin)

            is StoreReadResponse.Loading -> StoreReadResponse.Loading(r.origin)
            is StoreReadResponse.NoNewData -> StoreReadResponse.NoNewData(r.origin)
        }
    }.shareIn(scope, SharingStarted.WhileSubscribed(1.seconds), 1)

    /**
     * Replaying one value lets a rail that subscribes late combine with the user details at once,
     * without waiting for a fresh emission.
     */
    private val userDetailsState = observeUserDetailsUseCase().shareIn(
        scope,
        SharingStarted.WhileSubscribed(1.seconds),
        1
    )

    override fun observeGroup(group: Group2): Flow<Group2> = enrichGroupRails(group)
    override fun observeRail(rail: RailDefinition): Flow<RailDefinition> = enrichItem(rail)

    private fun enrichGroupRails(group: Group2): Flow<Group2> {
        // Combining zero rail flows produces no emission, so an empty group is emitted once as it
        // is.
        if (group.rails.isEmpty()) return flowOf(group)
        val rails = group.rails.map { item -> enrichItem(item) }
        // combine emits only after every rail flow has emitted once. After that it emits a new
        // group whenever any rail changes, and it keeps the rails in their original order.
        return combine(rails) { group.copy(rails = it.toList()) }
    }

    private fun enrichItem(item: RailDefinition): Flow<RailDefinition> =
        when (item) {
            is CollectionRail -> enrichCollectionRail(item)
            is CatalogueLinkRail -> if (item.linkId == LinkType.Live) {
                // Only Live link rails depend on channel data; links of any other type are emitted
                // once, unchanged.
                enrichNavigationRail(item)
            } else {
                flowOf(item)
            }
            else -> flowOf(item)
        }

    private fun enrichCollectionRail(rail: CollectionRail): Flow<CollectionRail> {
        // A rail with no loaded Branding tile has nothing to enrich, so it never subscribes to the
        // channel stream.
        if (rail.tiles.none { it is LazyItem.LoadedItem && it.value is Branding }) {
            return flowOf(rail)
        }

        // NoNewData is dropped here because enrichChannelItem would log it as an error and remove
        // every Branding tile. mapLatest abandons a rebuild that is still running when a newer
        // response arrives.
        return channelsState.filter { it !is StoreReadResponse.NoNewData }.mapLatest { response ->
            val channels = response.dataOrNull() ?: emptyList()
            // associateBy keeps the last channel when two channels share a serviceKey.
            val channelsByKey = channels.associateBy { it.serviceKey }
            // Loading tiles, error tiles and loaded non-Branding tiles pass through
            // resolveLazyItem unchanged; only loaded Branding tiles reach enrichChannelItem.
            val mapped = rail.tiles.flatMapItems { item ->
                item.mapInto { channel ->
                    enrichChannelItem(response, channelsByKey, channel)
                }
            }
            mapped
        }.map { tiles -> rail.copy(tiles = tiles) }
            .distinctUntilChanged()
    }

    private fun enrichNavigationRail(rail: CatalogueLinkRail): Flow<CollectionRail> {
        // Section filtering runs before distinctUntilChanged, so a response that filters down to
        // an equal one is not passed on again.
        return filterSectionNavigation(channelsState, rail.sectionNavigation)
            .filter { it !is StoreReadResponse.NoNewData }
            .distinctUntilChanged()
            .combine(userDetailsState) { channels, userDetails ->
                when (channels) {
                    is StoreReadResponse.Loading -> placeholderTiles
                    is StoreReadResponse.Data -> {
                        // Segment names are upper-cased with Locale.ROOT so the result does not
                        // depend on the device locale; for example, "sports" becomes "SPORTS".
                        // Missing user details or segmentation give an empty list.
                        val segmentIds = userDetails?.segmentation?.content
                            ?.map { entry -> entry.name.uppercase(Locale.ROOT) }
                            .orEmpty()
                        // Channels for which toChannelItem returns null are left out, and each
                        // remaining item is keyed by its id value.
                        channels.value.mapNotNull { it.toChannelItem(segmentIds, clock) }
                            .map { LazyItem.LoadedItem<Content>(key = it.id.value, value = it) }
                            .fromList()
                    }
                    else -> {
                        // NoNewData is already filtered out upstream, so this branch handles the
                        // two error responses by logging them and emitting an empty tile list.
                        logEnrichmentError(channels.errorOrNull())
                        emptyItemList()
                    }
                }
            }
            .map { rail.mapToChannelRail(it) }
            .distinctUntilChanged()
    }

    private fun filterSectionNavigation(
        channels: Flow<StoreReadResponse<List<ChannelItem>>>,
        sectionNavigation: String?
    ): Flow<StoreReadResponse<List<ChannelItem>>> {
        // Only Data is filtered. A null sectionNavigation keeps every channel, and a value such as
        // "news" keeps only channels whose sectionNavigation equals "news".
        return channels.map { r ->
            when (r) {
                is StoreReadResponse.Data -> StoreReadResponse.Data(
                    r.value.filter { channel ->
                        sectionNavigation == null || channel.sectionNavigation == sectionNavigation
                    },
                    r.origin
                )
                is StoreReadResponse.Error.Exception ->
                    StoreReadResponse.Error.Exception(r.error, r.origin)

                is StoreReadResponse.Error.Message ->
                    StoreReadResponse.Error.Message(r.message, r.origin)

                is StoreReadResponse.Loading ->
                    StoreReadResponse.Loading(r.origin)

                is StoreReadResponse.NoNewData ->
                    StoreReadResponse.NoNewData(r.origin)
            }
        }
    }

    private fun enrichChannelItem(
        response: StoreReadResponse<List<ChannelItem>>,
        channelsByKey: Map<String, ChannelItem>,
        branding: Branding
    ): LazyItem<Content>? {
        // While loading, each Branding tile becomes a loading item with its own id, so the rail
        // keeps its shape until data arrives. Any error drops the tile.
        return when (response) {
            is StoreReadResponse.Loading -> LazyItem.LoadingItem(branding.id.value)
            is StoreReadResponse.Error -> null
            is StoreReadResponse.Data -> {
                // A Branding tile whose serviceKey is not found among the channels is logged at
                // info level and dropped.
                val channel = channelsByKey[branding.serviceKey]
                if (channel == null) {
                    logMissingChannel(branding)
                    null
                } else {
                    val enriched = mergeChannelDetails(branding, channel)
                    LazyItem.LoadedItem(key = enriched.id.value, value = enriched)
                }
            }
            else -> {
                // The only response left for this branch is NoNewData, which enrichCollectionRail
                // filters out before calling here.
                logEnrichmentError(response.errorOrNull())
                null
            }
        }
    }

    private fun logMissingChannel(branding: Branding) {
        Log2.info(
            marker = ErrorReport(),
            tag = "Browse"
        ) {
            "Error enriching Browse Live Collection Rail on LiveChannelEnricherImpl." +
                " Channel ${branding.serviceKey} missing from LorbeRio response"
        }
    }

    /**
     * Extension form of resolveLazyItem, used inside the flatMapItems lambda.
     */
    private fun <T : Content> LazyItem<T>.mapInto(
        onLiveChannel: (Branding) -> LazyItem<Content>?
    ): LazyItem<Content>? {
        return resolveLazyItem(
            item = this,
            onLiveChannel = onLiveChannel
        )
    }

    private fun <T : Content> resolveLazyItem(
        item: LazyItem<T>,
        onLiveChannel: (Branding) -> LazyItem<Content>?
    ): LazyItem<Content>? {
        // Error and loading items are returned as they are. A loaded item that is not a Branding
        // is returned through an unchecked cast to LazyItem<Content>.
        return when (item) {
            is LazyItem.ErrorItem -> item
            is LazyItem.LoadedItem -> {
                val branding = item.value as? Branding
                if (branding != null) onLiveChannel(branding) else {
                    @Suppress("UNCHECKED_CAST")
                    item as LazyItem<Content>
                }
            }
            is LazyItem.LoadingItem -> item
        }
    }

    /**
     * Keeps the Branding's id, type, section, service key and segments, and takes the CTAs,
     * tracking ids, badging and schedule from the channel.
     */
    private fun mergeChannelDetails(
        branding: Branding,
        channel: ChannelItem
    ): Branding {
        val tileOverlay = branding.metadata.tileOverlay
        // A channel with null ctas leaves the tile with an empty CTA list; the Branding's own CTA
        // sets are never kept.
        val mergedTileOverlay = tileOverlay.copy(
            ctaSets = channel.ctas.orEmpty()
        )
        val mergedMetadata = branding.metadata.copy(
            tileOverlay = mergedTileOverlay
        )
        // boundId is read separately for each ChannelItem subtype, while unboundId is read from
        // the common type.
        val mergedTrackingMetadata = branding.trackingMetadata.copy(
            boundId = when (channel) {
                is ChannelItem.LinearChannel -> channel.boundId
                is ChannelItem.VodChannel -> channel.boundId
            },
            unboundId = channel.unboundId
        )
        // The upsell badging is null unless the channel carries an enabled flag, and in that case
        // the merged tile has no badging.
        val upsellBadging = channel.badging?.upsellBadging?.enabled
            ?.let { enabled ->
                Branding.Badging(Branding.UpsellBadging(enabled))
            }
        // Linear channels build their schedule with toLinearCardData and VOD channels with
        // toBroadcastCardData, both using the injected clock.
        return when (channel) {
            is ChannelItem.LinearChannel -> LinearChannel(
                id = branding.id,
                atomId = Content.AtomId(branding.atomId.value.orEmpty()),
                metadata = mergedMetadata,
                type = branding.type,
                sectionNavigation = branding.sectionNavigation,
                serviceKey = branding.serviceKey,
                scheduleItem = channel.toLinearCardData(clock),
                trackingMetadata = mergedTrackingMetadata,
                badging = upsellBadging,
                contentSegments = branding.contentSegments
            )
            is ChannelItem.VodChannel -> VodChannel(
                id = branding.id,
                atomId = Content.AtomId(branding.atomId.value.orEmpty()),
                metadata = mergedMetadata,
                type = branding.type,
                sectionNavigation = branding.sectionNavigation,
                serviceKey = branding.serviceKey,
                scheduleItem = channel.toBroadcastCardData(clock),
                trackingMetadata = mergedTrackingMetadata,
                badging = upsellBadging,
                contentSegments = branding.contentSegments
            )
        }
    }

    /**
     * Shared by the collection path and the navigation path. It logs at error level and passes on
     * whatever throwable errorOrNull returned.
     */
    private fun logEnrichmentError(throwable: Throwable?) {
        Log2.error(
            marker = ErrorReport(),
            throwable = throwable,
            tag = "Browse"
        ) {
            "Error fetching channels for live channel enrichment"
        }
    }
}
