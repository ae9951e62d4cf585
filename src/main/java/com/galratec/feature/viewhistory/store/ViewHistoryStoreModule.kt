/*
 * Builds a Store5 store for view history that pulls a personalized page from the network and
 * caches it in a local database. The mapper turns each fetch result into a ViewHistoryDto. The
 * writer then flattens that DTO into tile, CTA and PDP entities, stamps them with one shared
 * timestamp and passes them to replaceAll. The reader observes the same database and rebuilds a
 * ViewHistoryOutput on every emission, so callers see fetched data only after it is written. The
 * database data source is the only state shared between the reader, the writer and deleteAll.
 */
package com.galratec.feature.viewhistory.store

import app.browse.BrowseRepository
import app.history.ViewHistoryInput
import app.history.ViewHistoryOutput
import browse.db.entity.RefreshPolicyEntity
import browse.dto.ViewHistoryDto
import com.galratec.feature.viewhistory.db.datasource.ViewHistoryDatabaseDataSource
import app.tellavan.collectCtaSets
import app.tellavan.groupByCtaSet
import app.tellavan.toAtomNode
import app.tellavan.toRecord
import app.tellavan.toTellaVanEntry
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Holds no state, so each call to provideViewHistoryStore builds a separate store instance.
 */
internal class ViewHistoryStoreModule {

    /**
     * The returned store runs its work in the given scope. The clock is read only in the writer,
     * so a fixed Clock makes the stored creation timestamps predictable.
     */
    fun provideViewHistoryStore(
        scope: CoroutineScope,
        databaseDataSource: ViewHistoryDatabaseDataSource,
        networkDataSource: BrowseRepository,
        viewHistoryApiHandler: ViewHistoryStoreMapper,
        clock: Clock
    ): Store<ViewHistoryInput, ViewHistoryOutput> =
        StoreBuilder.from(
            Fetcher.ofResult<ViewHistoryInput, ViewHistoryDto> { input ->
                val result = networkDataSource.fetchPersonalizedPage(
                    discoveryContentSegments = input.discoveryContentSegments,
                    playOutContentSegments = input.playOutContentSegments,
                    accountSegments = input.accountSegments
                )
                // Fetcher.ofResult expects a FetcherResult, so the mapper decides here whether the
                // network response becomes data for the writer or an error result.
                viewHistoryApiHandler.mapApiResult(result)
            },
            SourceOfTruth.of<ViewHistoryInput, ViewHistoryDto, ViewHistoryOutput>(
                reader = { _ ->
                    databaseDataSource.observeData()
                        .map { data ->
                            val ctaCardsByTileId = data.ctaSets.groupBy { it.tellaVanId }

                            // The reader ignores the input key, so every ViewHistoryInput observes
                            // the same stored rows. A tile with no matching CTA rows gets an empty
                            // list. If two tiles share a tellaVanId, associate keeps only
                            // the last one.
                            val tileOverlays = data.tileOverlays.associate { tileEntity ->
                                // Look up the relevant CTAs from the database map we just built
                                val relevantCtas = ctaCardsByTileId[tileEntity.tellaVanId].orEmpty()

                                // The map is keyed by tellaVanId, and each value is whatever
                                // groupByCtaSet builds from the tile row and its CTA rows.
                                tileEntity.tellaVanId to tileEntity.groupByCtaSet(relevantCtas)
                            }

                            // A new output is built for each database emission, so every write
                            // through replaceAll reaches observers as a fresh value.
                            ViewHistoryOutput(tileOverlays)
                        }
                },
                writer = { parameters, dto ->
                    val now = Instant.now(clock)

                    // Map the global refresh policy if it exists
                    val refreshPolicies: RefreshPolicyEntity? = dto.refreshPolicy?.let {
                        // One policy record is made per response, and that same instance is
                        // attached to every tile entry. If the DTO has no policy, every tile gets
                        // null. Missing tileOverlays or pdp maps likewise become empty lists
                        // before replaceAll.
                        it.toRecord()
                    }

                    val tileEntities =
                        dto.tileOverlays?.map { (tileId, tileDto) ->
                            tileDto.toTellaVanEntry(
                                tellaVanId = tileId,
                                refreshPolicy = refreshPolicies,
                                createTimeStamp = now
                            )
                        } ?: emptyList()

                    val ctaEntities =
                        dto.tileOverlays?.flatMap { (tileId, tileDto) ->
                            tileDto.ctaSets.collectCtaSets(tileId, tileDto.ctasBucket)
                        }.orEmpty()


                    val pdpEntities =
                        dto.pdp?.map { (pdpId, pdpDto) ->
                            pdpDto.toAtomNode(
                                atomNodeId = pdpId,
                                createTimeStamp = now
                            )
                        } ?: emptyList()

                    databaseDataSource.replaceAll(tileEntities, ctaEntities, pdpEntities)
                },
                deleteAll = {
                    databaseDataSource.deleteAll()
                }
            )
        ).scope(scope).build()
}
