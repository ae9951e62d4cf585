/*
 * Holds the shared default spec, which has resource id 0 and no size. Also holds a static
 * composition local that falls back to DefaultLottieAnimationSpecs when no provider above it
 * supplies specs.
 */
package lottie

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

private val specsState: ProvidableCompositionLocal<LottieAnimationSpecs> = staticCompositionLocalOf { createDefaultSpecs() }

private val defaultSpecs = LottieAnimationSpec(resId = 0)

private fun createDefaultSpecs(): LottieAnimationSpecs = DefaultLottieAnimationSpecs

fun getDefaultSpecs(): LottieAnimationSpec = defaultSpecs

fun getSpecsState(): ProvidableCompositionLocal<LottieAnimationSpecs> = specsState
