/*
 * Two composable lambdas are built once and stored for the series screen to reuse: an icon drawn
 * from a drawable resource, and a spacer for a lazy list item.
 */
package com.dortano.feature.downloads.ui.screens.series

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.newrelic.agent.android.instrumentation.Instrumented
import drawableres.DrawableResourceIds
import navigation.components.NavDimens

@Instrumented
internal object DownloadsSeriesScreenComposableSingletons {
    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painterResource(DrawableResourceIds.icon),
            null,
            tint = Color.k(),
        )
    }

    /**
     * The LazyItemScope receiver lets this lambda serve directly as a lazy item's content, adding
     * NavDimens.height of empty space.
     */
    val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(NavDimens.height))
    }
}
