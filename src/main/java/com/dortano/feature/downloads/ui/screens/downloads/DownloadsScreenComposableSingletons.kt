/*
 * A composable lambda that is built once and stored, not rebuilt on each recomposition; it emits
 * an empty Spacer whose height is NavDimens.height.
 */
package com.dortano.feature.downloads.ui.screens.downloads

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.newrelic.agent.android.instrumentation.Instrumented
import navigation.components.NavDimens

@Instrumented
internal object DownloadsScreenComposableSingletons {
    val lambda: @Composable () -> Unit = {
        Spacer(Modifier.height(NavDimens.height))
    }
}
