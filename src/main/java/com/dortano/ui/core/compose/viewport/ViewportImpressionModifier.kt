package com.dortano.ui.core.compose.viewport

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Tracks how much of the element is visible in the window and calls [onImpression] each time the
 * enter transition of [timedRule] is performed (its condition held for its duration). For a
 * composite rule the next impression needs its exit transition first; for a single rule, the
 * condition must stop holding first.
 * @param pausable when true, tracking runs only while the lifecycle is resumed: a pending duration
 * starts again on resume; an element already entered stays entered.
 */
public fun Modifier.trackViewport(
    timedRule: ViewportTrackerRuleFactory.() -> ViewportTrackerRule,
    pausable: Boolean = false,
    onImpression: () -> Unit,
): Modifier = composed {
    val rule = remember(timedRule) { DefaultViewportTrackerRuleFactory().timedRule() }
    val measures = remember { MutableStateFlow(VisibilityMeasures(0f, 0f, 0f)) }
    val entered = remember { booleanArrayOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnImpression by rememberUpdatedState(onImpression)

    LaunchedEffect(rule, pausable, lifecycleOwner) {
        if (pausable) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                trackTransitions(rule, measures, entered) { currentOnImpression() }
            }
        } else {
            trackTransitions(rule, measures, entered) { currentOnImpression() }
        }
    }

    onGloballyPositioned { coordinates -> measures.value = coordinates.visibilityMeasures() }
}

/** Visible share (0..1) of the element's width, height and area, from its bounds clipped to the window. */
internal fun LayoutCoordinates.visibilityMeasures(): VisibilityMeasures {
    val width = size.width.toFloat()
    val height = size.height.toFloat()
    if (!isAttached || width <= 0f || height <= 0f) return VisibilityMeasures(0f, 0f, 0f)
    val bounds = boundsInWindow()
    val visibleWidth = (bounds.width / width).coerceIn(0f, 1f)
    val visibleHeight = (bounds.height / height).coerceIn(0f, 1f)
    return VisibilityMeasures(visibleWidth, visibleHeight, visibleWidth * visibleHeight)
}

private suspend fun trackTransitions(
    rule: ViewportTrackerRule,
    measures: StateFlow<VisibilityMeasures>,
    entered: BooleanArray,
    onEnter: () -> Unit,
) {
    val enter = when (rule) {
        is SingleViewportTrackerRule -> rule
        is CompositeViewportTrackerRule -> rule.enter
    }
    val exit = when (rule) {
        is SingleViewportTrackerRule -> SingleViewportTrackerRule({ !rule.condition(it) }, Duration.ZERO)
        is CompositeViewportTrackerRule -> rule.exit
    }
    while (true) {
        if (!entered[0]) {
            awaitPerformed(enter, measures)
            entered[0] = true
            onEnter()
        }
        awaitPerformed(exit, measures)
        entered[0] = false
    }
}

/** Suspends until [rule]'s condition has held without a break for its whole duration. */
internal suspend fun awaitPerformed(rule: SingleViewportTrackerRule, measures: StateFlow<VisibilityMeasures>) {
    measures
        .map { rule.condition(it) }
        .distinctUntilChanged()
        .transformLatest { holds ->
            if (holds) {
                delay(rule.duration)
                emit(Unit)
            }
        }
        .first()
}
