package com.dortano.ui.design.components

/**
 * Default values for [RadialGradientBackground].
 */
object RadialGradientDefaults {
    /** The gradient's radius fraction, the same as RadialGradientBackground's own default. */
    val radius: () -> Float = { 1f }
}
