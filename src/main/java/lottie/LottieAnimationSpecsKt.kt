package lottie

import androidx.compose.runtime.o0_2
import androidx.compose.runtime.q3_2

/**
 * Starts out holding DefaultLottieAnimationSpecs.
 */
private val specsState: q3_2<LottieAnimationSpecs> = o0_2.j { createDefaultSpecs() }

/**
 * Shared by every default size class, so all of them point to the same instance.
 */
private val defaultSpecs = LottieAnimationSpec(resId = 0)

private fun createDefaultSpecs(): LottieAnimationSpecs = DefaultLottieAnimationSpecs

fun getDefaultSpecs(): LottieAnimationSpec = defaultSpecs

fun getSpecsState(): q3_2<LottieAnimationSpecs> = specsState
