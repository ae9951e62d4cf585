/*
 * Holds one composable lambda that renders BottomNavSpacer, so callers share one instance instead
 * of creating a new lambda each time.
 */
package com.dortano.feature.search.ui.screens.search

import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.search.ui.components.BottomNavSpacer

@Instrumented
internal object SearchScreenSingletons {
    val contentLambda: @Composable (() -> Unit) = { BottomNavSpacer() }
}
