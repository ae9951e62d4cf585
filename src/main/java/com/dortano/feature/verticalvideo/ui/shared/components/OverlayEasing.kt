/*
 * Defines a symmetric ease-in-out cubic curve for the overlay fades.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.animation.core.CubicBezierEasing

val easing = CubicBezierEasing(0.65f, 0f, 0.35f, 1f)
