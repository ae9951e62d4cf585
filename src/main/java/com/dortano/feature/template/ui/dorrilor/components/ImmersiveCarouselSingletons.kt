/*
 * Keeps one composable lambda that renders a pane's data through Render inside a column.
 */
package com.dortano.feature.template.ui.dorrilor.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import app.navigation.route.DorriLor
import template.carousel.pane.Render

@Instrumented
object ImmersiveCarouselSingletons {

    /**
     * Created once with the object, so every reader gets the same lambda reference.
     */
    val carouselLambda: @Composable (ColumnScope.(DorriLor.PaneData) -> Unit) =
        { immersivePaneData ->
            Render(immersivePaneData)
        }
}
