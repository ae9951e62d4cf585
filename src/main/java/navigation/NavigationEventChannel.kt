package navigation

import app.pdp.navigation.PdpDestination
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

public class NavigationEventChannel : NavigationEvents {
  /**
   * Unlimited capacity buffers destinations until a collector receives them.
   */
  private val channel = Channel<PdpDestination>(Channel.UNLIMITED)
  override val events: Flow<PdpDestination> = channel.receiveAsFlow()

  override fun navigate(navigateFromPlayerDestination: PdpDestination) {
    // trySend never suspends; the destination waits in the buffer until a collector receives it.
    channel.trySend(navigateFromPlayerDestination)
  }
}
