package navigation

import app.pdp.navigation.PdpDestination
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

public class NavigationEventChannel : NavigationEvents {
  /**
   * Rendezvous capacity holds no buffer, so a send only succeeds while a collector is waiting.
   */
  private val channel = Channel<PdpDestination>(Channel.RENDEZVOUS)
  override val events: Flow<PdpDestination> = channel.receiveAsFlow()

  override fun navigate(navigateFromPlayerDestination: PdpDestination) {
    // trySend never suspends; with no active collector the destination is dropped silently.
    channel.trySend(navigateFromPlayerDestination)
  }
}
