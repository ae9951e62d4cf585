package lottie

import androidx.compose.ui.unit.Dp
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A null size leaves sizing to the caller.
 */
@Instrumented
data class LottieAnimationSpec(
    val resId: Int,
    val size: Size? = null,
) {
    @Instrumented
    data class Size(
        val compact: Dp,
        val medium: Dp,
        val expanded: Dp = medium,
    )
}
