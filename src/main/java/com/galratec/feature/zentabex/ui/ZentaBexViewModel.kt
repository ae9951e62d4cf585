package com.galratec.feature.zentabex.ui

import app.error2.AppError
import app.playback.SessionState
import collections.cta.CollectionsCtaSetUiModel
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.AcknowledgeDataWarning
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.Lifecycle.Activate
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.Lifecycle.Initialize
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.Lifecycle.Prepare
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.Lifecycle.Stop
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.Pause
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.Release
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.Restart
import com.galratec.feature.zentabex.ui.PlayerEngineController.Operation.Resume
import com.galratec.feature.zentabex.ui.ZentaBexEffect.NavigateToBrowse
import com.galratec.feature.zentabex.ui.ZentaBexEvent.FocusTarget.AttachAction
import com.galratec.feature.zentabex.ui.ZentaBexEvent.FocusTarget.DetachAction
import com.galratec.feature.zentabex.ui.ZentaBexEvent.PlaybackErrorAction
import com.galratec.feature.zentabex.ui.ZentaBexUiState.CollectionState
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import com.dortano.player.engine.sessionStatusOf
import com.dortano.ui.arch.launch
import result.Result
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

private suspend fun ZentaBexViewModel.handleCtaClick(callToAction: CollectionsCtaSetUiModel.CallToActionType.MyStuff) {
    // The CTA click waits 500 ms before calling the use case; this runs in a suspend function, so
    // the caller's coroutine is suspended for that time.
    delay(500.milliseconds)
    // A call to action without a uuid does nothing, since every use case below needs it.
    val uuid = callToAction.uuid ?: return
    // The current watchlist flag picks the toggle: items not in My Stuff are added, items already
    // in it are removed.
    val result = if (!callToAction.isInWatchlist) {
        addToMyStuffUseCase.execute(AddToMyStuffUseCase.AddToMyStuffParams(uuid = uuid))
    } else {
        removeFromMyStuffUseCase.execute(RemoveFromMyStuffUseCase.RemoveFromMyStuffParams(uuid = uuid))
    }

    // On failure the real membership is read back once with first() and applied as an override, so
    // the button matches the stored state instead of the failed toggle.
    if (result is Result.Failure) {
        val isWatchlist = isAssetInMyStuffUseCase(IsInMyStuffUseCase.IsInMyStuffParams.IsInMyStuffUuidParams(uuid)).first()
        applyMyStuffOverride(callToAction, isWatchlist)
    }
}

private suspend fun ZentaBexViewModel.handleErrorEvent(event: PlaybackErrorAction) = when (event) {
    is ZentaBexEvent.PlaybackErrorAction.OkClickAction -> if (event.playbackError is AppError.DataWarningError) {
        playerEngineController.dispatch(AcknowledgeDataWarning)
    } else {
        sendEffect(NavigateToBrowse)
    }

    PlaybackErrorAction.CancelClickAction -> sendEffect(NavigateToBrowse)
}

private suspend fun ZentaBexViewModel.handlePlayerSurfaceEvent(
    currentState: ZentaBexUiState,
    event: ZentaBexEvent.FocusTarget,
) {
    // Surface events arriving before the collection has loaded are dropped, since attaching and
    // focusing need the loaded items.
    if (currentState.collectionState !is CollectionState.Loaded) return
    val collectionState = currentState.collectionState
    val engine = playerEngineController
    when (event) {

        is AttachAction -> {
            engine.startPlayback(event.playerControllerHolder, event.startingIndex, collectionState.collection)
        }

        DetachAction -> {
            engine.dispatch(Release)
        }

        is InBoundsFocus -> when (val focusType = event.focusType) {
            FocusType.New -> engine.dispatch(Activate(event.index))
            is FocusType.FromBackground -> engine.dispatch(
                Initialize(event.index),
                Restart(focusType.shouldAutoplay),
            )
        }.also {
            // Runs in its own coroutine after the engine dispatch; an index outside the loaded
            // items leaves the current item unchanged.
            launch {
                val item = asLoadedStateOf(collectionState)
                    ?.collection
                    ?.items
                    ?.getOrNull(event.index)
                    ?: return@launch

                currentZentaBexItemHolder.setCurrent(item.key)
            }
        }

        is Obstruction -> when (event) {
            Obstruction.EndCard -> engine.dispatch(Prepare(0))
            Obstruction.Obstructed -> engine.dispatch(Pause)
        }

        is ScrubAction -> engine.dispatch(Resume)

        BackgroundFocus -> engine.dispatch(Stop)
    }
}

private suspend fun ZentaBexViewModel.handleScreenTap(currentState: ZentaBexUiState) {
    // A missing engine state counts as not paused, so a tap then dispatches Pause.
    val isPaused = currentState.playerEngineState?.let(
        ::sessionStatusOf
    ) == SessionState.Status.Paused
    playerEngineController.dispatch(
        if (!isPaused) Pause
        else Resume
    )
}
