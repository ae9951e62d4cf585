/*
 * Jumps the cards row back to offset 0 immediately, with no scroll animation.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.ScrollState

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
suspend fun scrollCardsRowCoroutine(cardsRowScrollState: ScrollState) {
    cardsRowScrollState.scrollTo(0)
}
