/*
 * Passes navigation destinations from senders to a flow collector through a conflated channel, so
 * only the newest undelivered destination is kept.
 */
package app.ui

import com.dortano.feature.mainnavigation.ui.MainNavigationDestination

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

public class MainNavigationEventChannel : MainNavigationEventSource {

    private val channel = Channel<MainNavigationDestination>(Channel.CONFLATED)

    override fun send(event: MainNavigationDestination) {
        channel.trySend(event)
    }

    /**
     * Each destination goes to one collector only, even when several are collecting.
     */
    override val destinations: Flow<MainNavigationDestination>
        get() = channel.receiveAsFlow()
}
