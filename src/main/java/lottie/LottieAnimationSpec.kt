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
    /** The raw resource of the animation, as handed to a Lottie view's setAnimation. */
    fun animation(): Int = resId

    @Instrumented
    data class Size(
        val compact: Dp,
        val medium: Dp,
        val expanded: Dp = medium,
    )
}
