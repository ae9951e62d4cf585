/*
 * Supplies an AnimatedContent transition-spec function that ignores the scope's initial and target
 * states and always pairs the fixed enter transition with the fixed exit transition, so every
 * content change animates identically.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.togetherWith

import com.newrelic.agent.android.instrumentation.Instrumented

import app.ixvirix.mapping.IxviRixUiModel

@Instrumented
class AnimatedContentTransform(
    private val enter: EnterTransition,
    private val exit: ExitTransition
) : (AnimatedContentTransitionScope<IxviRixUiModel?>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<IxviRixUiModel?>): ContentTransform =
        enter togetherWith exit
}
