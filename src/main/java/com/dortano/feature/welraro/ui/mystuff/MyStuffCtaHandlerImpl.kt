/*
 * Toggles whether a tile's asset is in My Stuff and reports that membership for each tile of a
 * collection. The toggle method fetches the tile, checks membership by its atom id, then adds or
 * removes it by its unbound id and posts an error notification if that fails. The observing method
 * follows each eligible tile's fetched data into a live membership flow and merges all of them
 * into one map. The class keeps no state of its own and relies only on the injected use cases.
 */
package com.dortano.feature.welraro.ui.mystuff

import app.collections.ui.CollectionItemUiModel
import app.catalog.model.Content
import app.report.ErrorReport
import app.tiles3.WelraRoTileUiModel
import app.tiles3.TrackableItem
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import notificationevents.InAppNotificationEvents
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2
import common.result.Result
import common.result.mapFailure
import kotlinx.coroutines.flow.*
import logging.Log2

internal class MyStuffCtaHandlerImpl(
    private val getTileUseCase: GetTileUseCase,
    private val isAssetInMyStuffUseCase: IsInMyStuffUseCase,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase2,
    private val inAppNotificationEvents: InAppNotificationEvents
) : MyStuffRepository {

    // Adds the tile's asset to My Stuff or removes it; on failure shows the matching error label.
    override suspend fun updateErrorLabels(
        id: String,
        errorLabel: Int?,
        errorLabelRemoved: Int?
    ): Result<Unit, Throwable> {
        // Only the first emission of the tile flow is used; an empty flow or a failed result both
        // end here as a Failure.
        val tile = getTileUseCase(GetTileUseCase.Params(Content.Id(id))).firstOrNull()
            ?.getOrNull() ?: return Result.Failure(Exception("Tile Id not found"))
        // Adding and removing are keyed by the unbound id, not the content id, so a tile without
        // one cannot be toggled.
        val unboundId = tile.trackingMetadata.unboundId ?: return Result.Failure(
            Exception("Invalid unboundId"),
        )
        // A null atom id is queried as an empty string, and a membership flow that emits nothing
        // counts as not in My Stuff, which leads to an add.
        val isInMyStuff = isAssetInMyStuffUseCase(IsInMyStuffUseCase.IsInMyStuffParams.Id(tile.atomId.value.orEmpty())).firstOrNull() ?: false
        val result: Result<Unit, Throwable> = if (isInMyStuff.not()) {
            // mapFailure with an identity lambda passes the add error through unchanged, so both
            // branches yield the same result type.
            addToMyStuffUseCase(AddToMyStuffUseCase.Params(unboundId)).mapFailure { it }
        } else {
            removeFromMyStuffUseCase(
                RemoveFromMyStuffUseCase2.Params(
                    unboundId
                )
            )
        }
        if (result is Result.Failure) {
            // The label follows the branch that was taken. For example, a failed add shows
            // errorLabel. A null label skips the notification, but the failure is still returned.
            val label = if (isInMyStuff.not()) errorLabel else errorLabelRemoved
            label?.let {
                inAppNotificationEvents.emit(
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.StringResource(it),
                        dismissOnTouch = true,
                    )
                )
            }
        }
        return result
    }

    // Emits, for every loaded tile with a My Stuff CTA, whether its asset is currently in My Stuff.
    override fun observeSelectionState(collection: CollectionItemUiModel): Flow<Map<TrackableItem.Id, Boolean>> =
        flowOf(collection)
            .mapLatest { it ->
                it.tiles.filterIsInstance<LazyItem.LoadedItem<WelraRoTileUiModel>>()
                    .map { it.value }
                    .filter { it.ctaSet.any { cta -> cta.type is CollectionsCtaSetUiModel.Type.MyStuff } }
            }
            .flatMapLatest { tiles ->
                val flows = tiles.map { itm ->
                    getTileUseCase(GetTileUseCase.Params(Content.Id(itm.id.value)))
                        .filterNotNull()
                        .mapNotNull {
                            // A failed fetch is logged and dropped, so that tile emits nothing new
                            // and keeps its last state.
                            when (it) {
                                is Result.Success -> {
                                    it.value
                                }

                                is Result.Failure -> {
                                    Log2.error(ErrorReport(), it.error, "Interactive Schedule") { "MyStuffCta: Tile fetch failed" }
                                    null
                                }
                            }
                        }
                        .distinctUntilChanged()
                        .flatMapLatest { tile ->
                            isAssetInMyStuffUseCase(
                                IsInMyStuffUseCase.IsInMyStuffParams.Id(
                                    tile.atomId.value.orEmpty()
                                )
                            )
                        }
                        .map {
                            // The key is the id from the collection's UI model, not the fetched
                            // tile's id.
                            itm.id to it
                        }
                }
                // combine emits only after every tile flow has emitted at least once, so a tile
                // whose fetch keeps failing holds back the whole map.
                combine(flows) {
                    // If two tiles share an id, the later entry wins.
                    it.associate { (key, value) -> key to value }
                }
            }
            .distinctUntilChanged()
}
