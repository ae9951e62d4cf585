/*
 * Runs one My Stuff toggle: it removes the asset when it is already in the watchlist and adds it
 * otherwise. A failed result shows a notification with the hero title and resets the My Stuff
 * state through the view model. This action sends no follow-up on success.
 */
package com.dortano.feature.pdp.ui.presentation

import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import com.dortano.ui.labels.LabelStringIds
import app.errors3.AssetError
import kotlinx.coroutines.CoroutineScope
import app.content.ui.PdpUiModel
import common.result.Result

internal class HandleMyStuffClickAction(
    private val isInWatchlist: Boolean,
    private val viewModel: PdpViewModel,
    private val uuid: String?,
    private val model: PdpUiModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = if (isInWatchlist) {
            // A null uuid is sent as an empty string through orEmpty on both branches; the remove
            // and add parameters have different names (assetId and uuid) but get the same value.
            viewModel.removeFromMyStuffUseCase.execute(params = RemoveFromMyStuffUseCase.Params(assetId = uuid.orEmpty()))
        } else {
            viewModel.addToMyStuffUseCase.execute(params = AddToMyStuffUseCase.Params(uuid = uuid.orEmpty()))
        }
        if (result is Result.Failure) {
            // AssetAlreadyAdded is the only error with its own label; every other error maps to
            // the generic My Stuff label. For example, adding an asset that is already present
            // shows the already-added message.
            viewModel.callShowNotification(
                notificationContent = when (result.error) {
                    is AssetError.AssetAlreadyAdded -> LabelStringIds.myStuffAssetAlreadyAddedError
                    else -> LabelStringIds.myStuffGenericError
                },
                assetTitle = model.heroUiModel.title.getFormattedDisplayValue(),
            )
            // On failure the My Stuff state keeps the current watchlist state, or is set to added
            // when the asset was already added.
            viewModel.callUpdateMyStuffState(
                model = model,
                isAdded = isInWatchlist || result.error is AssetError.AssetAlreadyAdded,
            )
        }
    }
}
