/*
 * Smoothly scrolls the cards row by a width computed from scrollToPosition.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.j2_2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
suspend fun scrollToPositionCoroutine(
    cardsRowScrollState: ScrollState,
    scrollToPosition: j2_2
) {
    val sectionWidth = getSectionWidth(scrollToPosition)

    // The scroll is relative, so each call advances from wherever the row currently sits.
    cardsRowScrollState.animateScrollBy(sectionWidth)
}
