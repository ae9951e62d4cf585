/*
 * Holds the scale targets, spring spec and indication shared by the scale-down press effect.
 */
package com.galratec.ui.designsystem

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.Indication
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object ScaleDownEffectDefaults {

    /**
     * Pressed scale: a 48dp element shrinks to 45dp.
     */
    const val scaleDownFactor: Float = 0.9375f

    const val scaleUpFactor: Float = 1f

    val scaleSpec: AnimationSpec<Float> = AtlasTheme.motionSpecs.spring()

    val indication: Indication = ScaleDownIndication
}
