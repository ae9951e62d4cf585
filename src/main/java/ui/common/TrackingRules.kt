/*
 * Builds viewport-tracking rules from an item's visible fraction. Each public value is a lambda
 * run on a ViewportTrackerRuleFactory: two of them join private single-threshold rules with the
 * library's and, and the third is a timed rule.
 */
package ui.common

import com.dortano.ui.core.compose.viewport.SingleViewportTrackerRule
import com.dortano.ui.core.compose.viewport.ViewportTrackerRule
import com.dortano.ui.core.compose.viewport.ViewportTrackerRuleFactory
import com.dortano.ui.core.compose.viewport.and
import kotlin.time.Duration.Companion.seconds

val highVisibilityRule: ViewportTrackerRuleFactory.() -> ViewportTrackerRule = {
    rule85PercentOrMore and ruleLessThen50Percent
}

/**
 * A visible area of exactly 0.05 matches neither part, because both comparisons are strict.
 */
val midRangeRule: ViewportTrackerRuleFactory.() -> ViewportTrackerRule = {
    ruleMoreThen5Percent and ruleLessThen5Percent
}

/**
 * Uses a one-second duration with a condition of at least half visible, and exactly 0.5 counts.
 */
val timedRule: ViewportTrackerRuleFactory.() -> ViewportTrackerRule = {
    trackingRule(1.seconds) {
        it.visibleArea >= 0.5f
    }
}

private val ViewportTrackerRuleFactory.rule85PercentOrMore: SingleViewportTrackerRule
    get() = trackingRule {
        it.visibleArea >= 0.85f
    }

private val ViewportTrackerRuleFactory.ruleLessThen50Percent: SingleViewportTrackerRule
    get() = trackingRule {
        it.visibleArea < 0.5f
    }

private val ViewportTrackerRuleFactory.ruleLessThen5Percent: SingleViewportTrackerRule
    get() = trackingRule {
        it.visibleArea < 0.05f
    }

private val ViewportTrackerRuleFactory.ruleMoreThen5Percent: SingleViewportTrackerRule
    get() = trackingRule {
        it.visibleArea > 0.05f
    }
