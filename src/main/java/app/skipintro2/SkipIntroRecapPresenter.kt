/*
 * bindState turns a nullable marker state into the button's UI state and replaces the button's
 * click listener. A null or hidden state clears the UI state. Clicks act on the state captured
 * when bindState ran, so a new skip target takes effect only after the state is bound again.
 */
package app.skipintro2

import app.skipintro.MeldaTorButtonState
import com.dortano.ui.playbackcomponents.skipintrorecapbutton.SkipIntroRecapButton
import kotlin.time.Duration.Companion.milliseconds

/**
 * Binds a skip marker state to the given [SkipIntroRecapButton] and forwards the button's clicks
 * to the skip intro or skip recap callback.
 */
internal class SkipIntroRecapPresenter(
    skipIntroRecapButton: SkipIntroRecapButton,
    private val onSkipIntroClick: (target: Int) -> Unit,
    private val onSkipRecapClick: (target: Int) -> Unit,
) {

    private val button = skipIntroRecapButton

    fun bindState(
        state: MeldaTorState?,
    ) {
        // Null when the state is null or not visible; otherwise skipTo is read as milliseconds, so
        // 90000 becomes a 90-second timestamp.
        button.setMeldaTorUiState(
            state
                ?.takeIf(MeldaTorState::isVisible)
                ?.let { markerState ->
                    val markerType = when (markerState) {
                        is MeldaTorState.SkipIntro -> MeldaTorButtonState.MeldaTorType.SkipIntro
                        is MeldaTorState.SkipRecap -> MeldaTorButtonState.MeldaTorType.SkipRecap
                    }
                    MeldaTorButtonState(
                        meldaTorType = markerType,
                        isTransparent = markerState.isTransparent,
                        animationDuration = WAITING_TIME.milliseconds,
                        skipTimestamp = markerState.skipTo.milliseconds,
                    )
                },
        )
        // The listener is replaced even for null or hidden states.
        button.setOnClickListener { handleStateClick(state, this) }
    }

    private fun handleStateClick(
        state: MeldaTorState?,
        presenter: SkipIntroRecapPresenter,
    ) {
        // Visibility is not checked here, so a hidden state still forwards its skipTo; a null
        // state does nothing.
        when (state) {
            is MeldaTorState.SkipIntro -> {
                presenter.onSkipIntroClick(state.skipTo)
            }

            is MeldaTorState.SkipRecap -> {
                presenter.onSkipRecapClick(state.skipTo)
            }

            else -> Unit
        }
    }

    private companion object {
        /**
         * Passed to the button as its animation duration, in milliseconds.
         */
        const val WAITING_TIME = 500L
    }
}
