package com.dortano.ui.core.compose.viewport

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Tracks how much of the element is visible in the window and calls [onTransition] with
 * [ViewportTransition.Enter] each time [rule]'s enter condition is performed, then with
 * [ViewportTransition.Exit] once its exit condition is (for a single rule: once the condition
 * stops holding).
 */
public fun Modifier.viewportTracker(
    rule: ViewportTrackerRuleFactory.() -> ViewportTrackerRule,
    onTransition: (ViewportTransition) -> Unit,
): Modifier = composed {
    val trackerRule = remember(rule) { DefaultViewportTrackerRuleFactory().rule() }
    val measures = remember { MutableStateFlow(VisibilityMeasures(0f, 0f, 0f)) }
    val currentOnTransition by rememberUpdatedState(onTransition)

    LaunchedEffect(trackerRule) {
        val enter = when (trackerRule) {
            is SingleViewportTrackerRule -> trackerRule
            is CompositeViewportTrackerRule -> trackerRule.enter
        }
        val exit = when (trackerRule) {
            is SingleViewportTrackerRule -> SingleViewportTrackerRule({ !trackerRule.condition(it) }, Duration.ZERO)
            is CompositeViewportTrackerRule -> trackerRule.exit
        }
        while (true) {
            awaitPerformed(enter, measures)
            currentOnTransition(ViewportTransition.Enter)
            awaitPerformed(exit, measures)
            currentOnTransition(ViewportTransition.Exit)
        }
    }

    onGloballyPositioned { coordinates -> measures.value = coordinates.visibilityMeasures() }
}
