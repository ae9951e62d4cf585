/*
 * The contract for navigation requests: callers push destinations with navigate, and observers
 * collect them from events.
 */
package navigation

import app.pdp.navigation.PdpDestination
import kotlinx.coroutines.flow.Flow

public interface NavigationEvents {
  public val events: Flow<PdpDestination>

  public fun navigate(navigateFromPlayerDestination: PdpDestination)
}
