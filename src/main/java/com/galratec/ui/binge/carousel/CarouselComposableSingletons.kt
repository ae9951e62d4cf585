/*
 * Holds a shared composable lambda that takes a mutable Dp state, ignores it, and renders nothing.
 */
package com.galratec.ui.binge.carousel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object CarouselComposableSingletons {
    val bingeCardContent: @Composable (MutableState<Dp>) -> Unit =
        { _ -> }
}
