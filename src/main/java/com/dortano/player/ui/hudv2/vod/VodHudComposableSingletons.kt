/*
 * Holds composable lambdas built once when the object initializes and handed out through getters,
 * so every read returns the same lambda instance rather than a new one. Two draw an icon from
 * drawable resources; the rest render nothing.
 */
package com.dortano.player.ui.hudv2.vod

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.newrelic.agent.android.instrumentation.Instrumented
import drawableres.DrawableResourceIds

@Suppress("TooManyFunctions")
@Instrumented
object VodHudComposableSingletons {

    /**
     * The icon has a null content description, so accessibility services get no label for it.
     */
    private val PainterIconLambda: @Composable () -> Unit = {
        Icon(painterResource(DrawableResourceIds.vodHudPrimaryIcon), contentDescription = null)
    }

    private val EmptyLambda: @Composable () -> Unit = { }

    private val ComposableLambda: @Composable () -> Unit = {
        Icon(painterResource(DrawableResourceIds.vodHudSecondaryIcon), contentDescription = null)
    }

    /**
     * The body is empty, but the RowScope receiver lets it fill slots that expect Row content.
     */
    private val HudScaffoldLambda: @Composable RowScope.() -> Unit = { }

    private val PlaceholderLambda: @Composable () -> Unit = { }

    private val Function0 = @Composable { }

    val painterIcon: @Composable () -> Unit
        get() = PainterIconLambda

    val emptyContent: @Composable () -> Unit
        get() = EmptyLambda

    val hudScaffoldContent: @Composable RowScope.() -> Unit
        get() = HudScaffoldLambda

    val placeholderContent: @Composable () -> Unit
        get() = PlaceholderLambda

    val emptyFunction: @Composable () -> Unit
        get() = Function0

    val painterContent: @Composable () -> Unit
        get() = ComposableLambda
}
