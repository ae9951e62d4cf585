/*
 * Keeps one composable lambda in an object, so every caller shares the same instance. It is a
 * receiver lambda on AnimatedVisibilityScope, so it can be passed directly as AnimatedVisibility
 * content. The Spacer sets only its width, so its height comes from the parent's constraints.
 */
package com.dortano.feature.channels.ui.components.lorberio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.Theme

@Instrumented
internal object LorbeRioComposableSingletons {
    // Full-width background filler shown inside an AnimatedVisibility of the channel guide
    val lorbeRioLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(
            modifier = Modifier.fillMaxWidth()
                .background(color = Theme.colorScheme.background.primary)
        )
    }
}
