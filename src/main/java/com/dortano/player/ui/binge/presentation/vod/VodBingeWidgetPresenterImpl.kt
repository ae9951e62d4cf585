package com.dortano.player.ui.binge.presentation.vod

import com.dortano.core.common.extensions.CountDownFlow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class VodBingeWidgetPresenterImpl() {

    /**
     * Start progress ticker using CountDownFlow
     *
     * - Progress on the first card starts at 1.0 when the card appears
     * - Progress decreases over time as (100 - elapsed%) / 100f
     * - Progress reaches 0.0 when the timer completes, the widget is hidden and the next asset autoplays
     */
    private suspend fun VodBingeWidgetPresenterImpl.startProgressTicker(cardDuration: Duration) {

        // Count down cardDuration on the device clock
        CountDownFlow(
            cardDuration,
            16L.milliseconds, // ~60fps updates
            deviceClock,
        )
            .map { duration ->
                // Convert remaining duration to elapsed percentage (0-100)
                val elapsed = cardDuration - duration
                // Integer math truncates, so a 5000 ms card with 1234 ms elapsed gives 123400 /
                // 5000 = 24. The percentage moves in whole steps even though ticks come every 16
                // ms. A zero cardDuration divides by zero here.
                val progressPercentage = (elapsed.inWholeMilliseconds * 100 / cardDuration.inWholeMilliseconds)
                    .toInt()
                    .coerceIn(0, 100)
                progressPercentage
            }
            .flowOn(dispatcherProvider.dispatcher())
            .collect { progressPercentage ->
                // Update progress on first card (index 0) only using Float (1.0-0.0 range)
                val progressFraction = (100 - progressPercentage) / 100f

                // The update lambda can run again if state changes at the same time, so it only
                // derives new state and leaves side effects to the code after it.
                state.update { state ->
                    val updatedItems = state.items.mapIndexed { currentIndex, itemState ->
                        if (currentIndex == 0) { // Only update first card
                            itemState.copy(
                                progress = progressFraction,
                            )
                        } else {
                            itemState
                        }
                    }
                    // The widget stays visible until elapsed reaches 100%, which is the same tick
                    // that triggers autoplay below.
                    state.copy(
                        isVisible = progressPercentage < 100,
                        items = updatedItems,
                    )
                }

                // Handle progress completion
                if (progressPercentage >= 100) {
                    // This fires on every collected value of 100 or more. Any repeated final
                    // emission from the countdown would call it again.
                    autoPlayNextAsset()
                }
            }
    }

    /**
     * Start progress ticker for the card at selectedIndex that becomes visible during carousel scroll
     *
     * @param cardDuration Duration of the countdown timer
     * @param selectedIndex Index of the selected card that is now visible
     */
    private suspend fun VodBingeWidgetPresenterImpl.startProgressTickerForSelectedItem(cardDuration: Duration, selectedIndex: Int) {

        // Count down cardDuration on the device clock
        CountDownFlow(
            cardDuration,
            16L.milliseconds, // ~60fps updates
            deviceClock,
        )
            .map { duration ->
                // Convert remaining duration to elapsed percentage (0-100)
                val elapsed = cardDuration - duration
                // The result is the same percentage as in startProgressTicker, e.g. 2500 ms left
                // of 10000 ms gives 75. The coercion keeps values outside 0 to 100, from clock
                // overshoot, out of progressFraction.
                val progressPercentage = (elapsed.inWholeMilliseconds * 100 / cardDuration.inWholeMilliseconds)
                    .toInt()
                    .coerceIn(0, 100)
                progressPercentage
            }
            .flowOn(dispatcherProvider.dispatcher())
            .collect { progressPercentage ->
                // Update progress on the newly visible card
                val progressFraction = (100 - progressPercentage) / 100f

                state.update { state ->
                    val updatedItems = state.items.mapIndexed { currentIndex, itemState ->
                        if (currentIndex == selectedIndex) { // Only update the newly visible card
                            // selectedIndex is not range-checked. An index outside items changes
                            // no card, but visibility still follows the timer.
                            itemState.copy(
                                progress = progressFraction,
                            )
                        } else {
                            itemState
                        }
                    }
                    state.copy(
                        isVisible = progressPercentage < 100,
                        items = updatedItems,
                    )
                }

                // Handle progress completion
                if (progressPercentage >= 100) {
                    // When the selected card's countdown finishes, that card is selected, rather
                    // than the first card autoplaying as in startProgressTicker.
                    selectBingeItem(selectedIndex)
                }
            }
    }
}
