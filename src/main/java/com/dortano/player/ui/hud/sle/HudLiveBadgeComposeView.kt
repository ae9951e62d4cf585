/*
 * A view that draws the live badge through Compose: its Render override emits HudLiveBadge, and
 * its companion exposes a theme resource value.
 */
package com.dortano.player.ui.hud.sle

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.BaseAbstractComposeView
import playback.livebadge.HudLiveBadge

@Instrumented
internal class HudLiveBadgeComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveBadgeHudView(context, attributes, defStyleAttr) {

    companion object {

        /**
         * JvmField makes this a plain static field, so Java code reads it without a getter.
         */
        @JvmField
        val contentPadding = BaseAbstractComposeView.defaultThemeRes
    }

    @Composable
    override fun Render() {
        HudLiveBadge()
    }
}
