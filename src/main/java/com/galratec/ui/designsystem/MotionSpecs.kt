/*
 * Supplies one spring spec so animations share the same damping and stiffness.
 */
package com.galratec.ui.designsystem

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring

object MotionSpecs {
    fun <T> spring(): SpringSpec<T> = spring<T>(dampingRatio = 0.90f, stiffness = 700F)
}
