package com.dortano.ui.konamihandler

/**
 * A multi-touch-aware analog of Compose's click event.
 */
public data class PointerData(
    public val index: Int,
    public val x: Float,
    public val y: Float,
)
