/*
 * Builds the viewport-tracking rules for showcase autoplay surfaces. Each rule joins two
 * visible-area predicates with `and`. The file also supplies an adaptive subtitles height.
 */
package com.dortano.ui.collections.player

import adaptive.adaptiveValue
import androidx.compose.runtime.Composable
import com.dortano.ui.core.compose.viewport.ViewportTrackerRule
import com.dortano.ui.core.compose.viewport.ViewportTrackerRuleFactory
import com.dortano.ui.core.compose.viewport.and
import kotlin.time.Duration.Companion.milliseconds

/**
 * A factory-to-rule function value, so callers can hand it over wherever such a mapping is
 * expected.
 */
internal val showcaseSubtitlesOffsetRule: (ViewportTrackerRuleFactory) -> ViewportTrackerRule = { factory -> factory.subtitlesOffsetRule() }

private fun ViewportTrackerRuleFactory.subtitlesOffsetRule(): ViewportTrackerRule {
    // The first predicate gets a 250 ms duration and holds at 70% or more visible area. The second
    // uses trackingRule's default and holds below 20%. A visibleArea of 0.5 satisfies neither.
    return trackingRule(250.milliseconds) {
        it.visibleArea >= 0.7f
    } and trackingRule {
        it.visibleArea < 0.2f
    }
}

internal val showcaseTrackingRule: (ViewportTrackerRuleFactory) -> ViewportTrackerRule = { factory -> factory.showcaseTrackingRule() }

private fun ViewportTrackerRuleFactory.showcaseTrackingRule(): ViewportTrackerRule {
    // Both thresholds are 0.5, so any visibleArea satisfies exactly one predicate: 0.5 matches the
    // first and 0.49 the second.
    return trackingRule {
        it.visibleArea >= 0.5f
    } and trackingRule {
        it.visibleArea < 0.5f
    }
}

internal val showcaseSubtitlesHeight: Float
    @Composable get() = adaptiveValue(12f, 20f)
