/*
 * Hosts the channels screen in a fragment, whose Render passes the injected ChannelsEvent
 * navigator to ChannelsScreen.
 */
package com.dortano.feature.channels.ui

import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import javax.inject.Inject

@Instrumented
internal class ChannelsFragment : ChannelsBaseFragment() {

    /**
     * Lateinit, so it must be injected before Render runs.
     */
    @Inject
    lateinit var navigator: NavigationHandler<ChannelsEvent>

    @Composable
    override fun Render() {
        ChannelsScreen(navigator = navigator)
    }
}
