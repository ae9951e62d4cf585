package com.dortano.ui.core.compose.viewport

/**
 * Interprets a composite rule (enter and exit transitions) to perform a tracking rule.
 */
public data class CompositeViewportTrackerRule(
    /**
     * The rule to be satisfied when the [SingleViewportTrackerRule.condition] is met and the
     * [SingleViewportTrackerRule.duration] has elapsed.
     */
    public val enter: SingleViewportTrackerRule,
    /**
     * The rule to be satisfied when the [SingleViewportTrackerRule.condition] is met and the
     * [SingleViewportTrackerRule.duration] has elapsed.
     */
    public val exit: SingleViewportTrackerRule
) : ViewportTrackerRule
