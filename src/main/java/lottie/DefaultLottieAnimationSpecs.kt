/*
 * Supplies the fallback set of Lottie specs, in which all four size-class slots hold the same
 * shared default spec from getDefaultSpecs.
 */
package lottie

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object DefaultLottieAnimationSpecs : LottieAnimationSpecs {
    override val compactSpec: LottieAnimationSpec = getDefaultSpecs()
    override val mediumSpec: LottieAnimationSpec = getDefaultSpecs()
    override val expandedSpec: LottieAnimationSpec = getDefaultSpecs()
    override val defaultSpec: LottieAnimationSpec = getDefaultSpecs()
}
