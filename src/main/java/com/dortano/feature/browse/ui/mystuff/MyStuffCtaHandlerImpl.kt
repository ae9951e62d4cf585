/*
 * Toggles an asset in or out of My Stuff and reports, per tile, whether each My Stuff
 * call-to-action is active. The toggle fetches the tile once, reads its current membership, calls
 * the add or remove use case, and on failure raises an error notification. The observer collects
 * eligible tiles from a group's rails, then follows each tile's lookup into a live membership flow
 * and merges them into one map. Both paths share the tile and membership use cases but keep no
 * state of their own.
 */
package com.dortano.feature.browse.ui.mystuff

import app.collections.ui.GamesCollectionUiModel
import app.collections.ui.GenreCollectionUiModel
import app.collections.ui.CollectionUiModel
import app.collections.ui.WelraRoCollectionUiModel
import app.collections.ui.LiveImagesCollectionUiModel
import app.collections.ui.NumberedCollectionUiModel
import app.collections.ui.ShowcaseCarouselCollection
import app.collections.ui.ShowcaseCollection
import app.collections.ui.VerticalCollectionUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2
import collections.cta.CollectionsCtaSetUiModel
import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import app.catalog.model.Content
import inappnotifications.NotificationController
import common.result.Result
import app.tiles3.LiveEventTileUiModel
import app.tiles3.ShowcaseTileUiModel
import app.tiles3.TrackableItem

class MyStuffCtaHandlerImpl(
    private val getTileUseCase: GetTileUseCase,
    private val isAssetInMyStuffUseCase: IsInMyStuffUseCase,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase2,
    private val inAppNotificationEvents: NotificationController
) : MyStuffCtaRepository {

    /**
     * Returns a failure without touching My Stuff when the tile's first emission is missing or
     * failed ("Tile Id not found") or the tile has no unboundId ("Invalid unboundId"). Otherwise
     * it returns the add or remove result unchanged, even after showing an error notification.
     */
    override suspend fun updateErrorLabels(id: String, errorLabel: Int?, errorLabelRemoved: Int?): Result<Unit, Throwable> =
        getTileUseCase(GetTileUseCase.Params(Content.Id(id)))
            .firstOrNull()
            ?.getOrNull()
            ?.let { lightTileUiModel ->
                val unboundId = lightTileUiModel.trackingMetadata.unboundId
                    ?: return Result.Failure(Exception("Invalid unboundId"))
                // Only the first membership emission is read; a flow that ends without emitting
                // counts as not in My Stuff. A null atom id is queried as an empty string.
                val isCtaActive = isAssetInMyStuffUseCase(IsInMyStuffUseCase.IsInMyStuffParams.Id(lightTileUiModel.atomId.value.orEmpty())).firstOrNull() ?: false

                // An inactive CTA means add and an active one means remove, so calling this twice
                // in a row undoes the first call if both succeed.
                val updateResult: Result<Unit, Throwable> = if (!isCtaActive) {
                    // The add use case's result is folded into the shared Result type so both
                    // branches can be checked the same way.
                    addToMyStuffUseCase.execute(AddToMyStuffUseCase.Params(unboundId))
                        .fold({ Result.Success(it) }, { Result.Failure(it) })
                } else {
                    removeFromMyStuffUseCase.execute(RemoveFromMyStuffUseCase2.Params(unboundId))
                }

                // The label is chosen by the attempted action: errorLabel for a failed add,
                // errorLabelRemoved for a failed remove. A null label skips the notification, but
                // the failure is still returned.
                if (updateResult is Result.Failure) {
                    val error = updateResult.error
                    (if (!isCtaActive) errorLabel else errorLabelRemoved)?.let {
                        inAppNotificationEvents.showNotification(
                            InAppNotification(
                                icon = InAppNotification.Icon.Error,
                                message = InAppNotification.Label.StringResource(it),
                                dismissOnTouch = true
                            )
                        )
                    }
                }

                updateResult
            } ?: Result.Failure(Exception("Tile Id not found"))

    /**
     * Wrapping in flow {} defers building the per-tile flows until a collector subscribes.
     */
    override fun observeCtaStates(group: GroupUiModel): Flow<Map<TrackableItem.Id, Boolean>> =
        flow {
            emitAll(
                observeTilesStateInternal(group)
            )
        }

    /**
     * Only loaded tiles from showcase, showcase carousel and WelraRo rails are considered, and of
     * those only live event and showcase tiles whose CTA type is My Stuff. Each remaining tile's
     * lookup drops null and failed results and repeats, then switches to membership for the tile's
     * atom id, so a new tile state cancels the previous membership flow. combine emits a map only
     * after every tile has produced a value; for tiles A and B answering true and false it emits
     * {A=true, B=false}, and a later change of B to true emits {A=true, B=true}. Tiles sharing an
     * id keep the last value, and identical consecutive maps are suppressed.
     */
    private fun observeTilesStateInternal(
        group: GroupUiModel
    ): Flow<Map<TrackableItem.Id, Boolean>> = flowOf(group)
        .map { currentGroup ->
            currentGroup.rails
                .asSequence()
                .flatMap { rail ->
                    when (rail) {
                        is ShowcaseCollection -> rail.tiles
                        is ShowcaseCarouselCollection -> rail.tiles
                        is CollectionUiModel -> emptyList()
                        is LiveImagesCollectionUiModel -> emptyList()
                        is NumberedCollectionUiModel -> emptyList()
                        is WelraRoCollectionUiModel -> rail.tiles
                        is VerticalCollectionUiModel -> emptyList()
                        is GamesCollectionUiModel -> emptyList()
                        is GenreCollectionUiModel -> emptyList()
                    }.asSequence()
                }
                .filterIsInstance<LazyItem.LoadedItem<TrackableItem>>()
                .map { it.value }
                // Only tiles whose CTA is the My Stuff one
                .filter { tile ->
                    when (tile) {
                        is LiveEventTileUiModel ->
                            tile.cta?.type is CollectionsCtaSetUiModel.Type.MyStuff
                        is ShowcaseTileUiModel ->
                            tile.cta?.type is CollectionsCtaSetUiModel.Type.MyStuff
                        else -> false
                    }
                }
                .toList()
        }
        .flatMapLatest { tiles ->
            combine(
                tiles.map { tile ->
                    getTileUseCase(GetTileUseCase.Params(Content.Id(tile.id.value)))
                        .filterNotNull()
                        .mapNotNull { it.getOrNull() }
                        .distinctUntilChanged()
                        .flatMapLatest { state ->
                            isAssetInMyStuffUseCase.invoke(
                                IsInMyStuffUseCase.IsInMyStuffParams.Id(
                                    state.atomId.value.orEmpty()
                                )
                            )
                        }
                        .map { tile.id to it }
                }
            ) { states ->
                states.associateBy({ it.first }, { it.second })
            }
        }
        .distinctUntilChanged()
}
