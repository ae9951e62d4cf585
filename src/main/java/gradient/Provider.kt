package gradient

import android.graphics.Color
import android.graphics.RadialGradient
import android.graphics.Shader
import com.newrelic.agent.android.instrumentation.Instrumented
import javax.inject.Inject

/**
 * Makes the radial gradient a GradientView paints: its colour at the centre fading out to
 * transparent at the radius. Injected into GradientView (GradientViewBinder).
 */
@Instrumented
class Provider @Inject constructor() {

    fun radialGradient(centerX: Float, centerY: Float, radius: Float, color: Int): Shader =
        RadialGradient(
            centerX,
            centerY,
            radius.coerceAtLeast(1f),
            intArrayOf(color, Color.TRANSPARENT),
            null,
            Shader.TileMode.CLAMP,
        )
}
