package com.dortano.ui.core.compose.viewport

/**
 * A description of a viewport tracking constraint to be performed.
 */
public sealed interface ViewportTrackerRule
