/*
 * Embeds the sections Compose screen in a classic Android view. The @JvmOverloads constructors
 * allow inflation from XML. The host assigns navigator, and Render draws the screen only when
 * navigator is set, passing it along as the screen's navigation handler; while it is null, nothing
 * is drawn.
 */
package com.dortano.feature.channels.ui.legacy

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.compose.BaseAbstractComposeView

@Instrumented
internal class LorbeRioSectionsComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseAbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Navigation handler.
     */
    var navigator: NavigationHandler<ChannelsNavEvent>? = null

    @Composable
    override fun Render() {
        navigator?.let { LorbeRioScreen(navigation = it) }
    }
}
