package com.dortano.ui.core.compose.viewport

/**
 * Overload for combining enter and exit transitions.
 * It returns a [CompositeViewportTrackerRule] to perform the visibility tracking.
 * @param exit The rule associated to the exit transition
 */
public infix fun SingleViewportTrackerRule.and(
    exit: SingleViewportTrackerRule
): ViewportTrackerRule = CompositeViewportTrackerRule(this, exit)
