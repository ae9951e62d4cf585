/*
 * Declares the contract for choosing a Lottie animation spec by size class (compact, medium,
 * expanded), plus a default spec.
 */
package lottie

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface LottieAnimationSpecs {
    val compactSpec: LottieAnimationSpec
    val mediumSpec: LottieAnimationSpec
    val expandedSpec: LottieAnimationSpec
    val defaultSpec: LottieAnimationSpec
}
