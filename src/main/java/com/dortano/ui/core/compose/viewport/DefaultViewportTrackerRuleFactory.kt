/*
 * Builds a SingleViewportTrackerRule by passing the predicate and duration straight to its
 * constructor.
 */
package com.dortano.ui.core.compose.viewport

import kotlin.time.Duration

/**
 * The default implementation for [ViewportTrackerRuleFactory].
 */
public class DefaultViewportTrackerRuleFactory : ViewportTrackerRuleFactory {
    /**
     * The zero default for duration comes from the interface declaration.
     */
    override fun trackingRule(
        duration: Duration,
        block: (VisibilityMeasures) -> Boolean
    ): SingleViewportTrackerRule = SingleViewportTrackerRule(block, duration)
}
