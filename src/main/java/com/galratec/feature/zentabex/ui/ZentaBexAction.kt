/*
 * Defines the sealed set of events the screen dispatches, so a when over ZentaBexAction can be
 * checked for exhaustiveness. Nested sealed groups cover scrubbing, volume, playback errors,
 * player attach and card open or close, while CtaClick and the swipe and tap objects stand alone.
 * Top-level objects in this package and module, such as Impression, also implement it.
 */
package com.galratec.feature.zentabex.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent
import collections.cta.CollectionsCtaSetUiModel
import app.error2.AppError
import app.playback.ViewIdProvider

/**
 * The actions that can be taken by the ZentaBexScreen.
 */
@Instrumented
sealed interface ZentaBexAction : UiEvent {
    sealed interface ScrubAction : ZentaBexAction {
        data object OnStart : ScrubAction
        data class OnScrubbing(val offset: Double) : ScrubAction
        /**
         * Unlike OnScrubbing, OnStop's offset is nullable, so a stop may carry no offset.
         */
        data class OnStop(val offset: Double?) : ScrubAction
    }

    sealed interface VolumeAction : ZentaBexAction {
        data object VolumeUpClick : VolumeAction
        data object SoundButtonClick : VolumeAction
    }

    sealed interface PlaybackErrorAction : ZentaBexAction {
        data class OkClick(
            val playbackError: AppError,
            val currentIndex: Int,
        ) : PlaybackErrorAction

        data object CancelClick : PlaybackErrorAction
    }

    /**
     * FocusTarget adds no members; in this file PlayerAttachAction is its only subtype, so Attach
     * and Detach are also FocusTargets.
     */
    sealed interface FocusTarget : ZentaBexAction

    sealed interface PlayerAttachAction : FocusTarget {
        data class Attach(
            val playerControllerHolder: ViewIdProvider,
            val startingIndex: Int,
        ) : PlayerAttachAction

        data object Detach : PlayerAttachAction
    }

    sealed interface CardAction : ZentaBexAction {
        data object Close : CardAction
        data object Open : CardAction
    }

    data class CtaClick(
        val item: ZentaBexCollectionUiModel.Item,
        val cta: CollectionsCtaSetUiModel,
    ) : ZentaBexAction

    /**
     * To be called when the user swipes up.
     */
    data object SwipeUp : ZentaBexAction

    /**
     * To be called when the user swipes down.
     */
    data object SwipeDown : ZentaBexAction

    /**
     * Called when the user taps on the screen.
     */
    data object OnScreenTap : ZentaBexAction
}
