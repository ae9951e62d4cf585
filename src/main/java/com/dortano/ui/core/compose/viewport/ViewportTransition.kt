package com.dortano.ui.core.compose.viewport

/**
 * Viewport transitions when visibility starts to be detected ([Enter]) or stops ([Exit]).
 */
public enum class ViewportTransition {
    /**
     * Visibility is detected. The target component under tracking appears into visibility window.
     */
    Enter,

    /**
     * The target component under tracking is not anymore into visibility window.
     */
    Exit
}
