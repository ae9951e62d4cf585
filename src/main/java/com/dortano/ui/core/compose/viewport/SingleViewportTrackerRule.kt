package com.dortano.ui.core.compose.viewport

import kotlin.time.Duration

/**
 * Interprets a single rule (enter or exit transition) to perform a tracking rule.
 */
public data class SingleViewportTrackerRule(
    /**
     * Predicate to be satisfied during the specified [duration] in order to consider the transition performed.
     */
    public val condition: (VisibilityMeasures) -> Boolean,
    /**
     * Amount of time during which the [condition] predicate should always return true in order to consider the
     * transition performed.
     */
    public val duration: Duration
) : ViewportTrackerRule
