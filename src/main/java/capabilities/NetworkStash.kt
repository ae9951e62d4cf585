package capabilities

import android.net.Network
import java.util.concurrent.ConcurrentHashMap
import networkstate.NetworkCapabilitiesState

/**
 * Remembers the last connected capabilities of each network, so that when a network is lost the
 * cause can be told from what it was. Network callbacks arrive on a platform thread, hence the
 * concurrent map.
 */
class NetworkStash {
    private val states = ConcurrentHashMap<Network, NetworkCapabilitiesState>()

    fun store(network: Network, state: NetworkCapabilitiesState) {
        states[network] = state
    }

    /**
     * Null when nothing was stored for the network.
     */
    fun remove(network: Network): NetworkCapabilitiesState? = states.remove(network)

    fun clear() {
        states.clear()
    }
}
