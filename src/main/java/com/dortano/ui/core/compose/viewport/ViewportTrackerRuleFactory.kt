package com.dortano.ui.core.compose.viewport

import kotlin.time.Duration

/**
 * Offers the APIs to generate viewport tracker rules.
 */
public interface ViewportTrackerRuleFactory {
    /**
     * Generator for the [SingleViewportTrackerRule].
     * @param duration Amount of time during which the [block] predicate should always return true in order to consider
     * the transition performed
     * @param block Predicate to be satisfied during the specified [duration] in order to consider the transition
     * performed
     */
    public fun trackingRule(
        duration: Duration = Duration.ZERO,
        block: (VisibilityMeasures) -> Boolean
    ): SingleViewportTrackerRule
}
