/*
 * Turns ConnectivityManager default-network callbacks into a cold flow of ConnectionState values.
 * Every collection registers its own callback. Capability changes, link-property changes and loss
 * are each classified and sent into the channel. The stash keeps the capability state of networks
 * classified as connected, so a later loss can be classified from what that network had. Before
 * any callback fires, onStart emits a state built from the current active network, and
 * distinctUntilChanged drops consecutive repeats before they are logged.
 */
package com.dortano.core.network.connectivity

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.ProxyInfo
import capabilities.NetworkCapabilitiesStateBuilder
import capabilities.NetworkStash
import connectivity.ConnectionState
import connectivity.isConnected
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import logging.Log2
import app.network.LostNetworkClassifier
import app.network.NetworkStateClassifier

/**
 * Reading capabilities and registering callbacks need the network-state permission; lint is
 * silenced here, so the manifest must declare it.
 */
@SuppressLint("MissingPermission")
internal class NetworkObservingStrategyImpl(
    private val connectivityManager: ConnectivityManager,
    private val buildStatusForAcquiredNetwork: NetworkStateClassifier,
    private val buildStatusForLostNetwork: LostNetworkClassifier,
    private val buildNetworkCapabilitiesState: NetworkCapabilitiesStateBuilder,
    private val networkStash: NetworkStash,
    private val validateProxyConnectivity: ProxyValidator
) : NetworkObservingStrategy {

    override fun getNetworkConnection(): Flow<ConnectionState> {
        @Suppress("MissingPermission")
        return callbackFlow {
            // A new callback is built inside callbackFlow, so each collector gets its own
            // registration and its own teardown in awaitClose.
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    val capabilitiesState = buildNetworkCapabilitiesState.build(networkCapabilities)
                    val status = buildStatusForAcquiredNetwork.classify(capabilitiesState)
                    // Only connected states are stored, so onLost can later classify a network
                    // from its last connected capabilities.
                    if (status.isConnected()) {
                        networkStash.store(network, capabilitiesState)
                    }
                    Log2.d(tag = "Network") { describeCapabilitiesChange(status) }
                    // trySend does not suspend; if the channel is full or closed, the value is
                    // dropped and the result is ignored.
                    trySend(status)
                }

                override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                    val proxyInfo = linkProperties.httpProxy
                    // If the network has no capabilities, for example because it is already gone,
                    // nothing is emitted for this change.
                    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return
                    val capabilitiesState = buildNetworkCapabilitiesState.build(capabilities)

                    // The proxy is only considered when it has a host; otherwise the plain
                    // capabilities decide the status.
                    val status = if (proxyInfo != null && proxyInfo.host != null) {
                        Log2.d(tag = "Network") { describeProxy(proxyInfo) }
                        // The network only counts as validated if the proxy is reachable too
                        val validationResult = validateProxyConnectivity.validate(network, proxyInfo)
                        // If the system reports the network as validated but the proxy connect
                        // fails, this gives true && false = false. The classifier then sees an
                        // unvalidated network. Unlike onCapabilitiesChanged, this path does not
                        // update the stash.
                        val isConnected = capabilitiesState.isValidated && validationResult
                        val leakCapabilities = capabilitiesState
                            .copy(isValidated = isConnected)
                        buildStatusForAcquiredNetwork.classify(leakCapabilities)
                    } else {
                        Log2.d(tag = "Network") { describeNoProxy() }
                        buildStatusForAcquiredNetwork.classify(capabilitiesState)
                    }

                    Log2.d(tag = "Network") { describeLinkPropertiesChange(status) }
                    trySend(status)
                }

                override fun onLost(network: Network) {
                    Log2.d(tag = "Network") { describeNetworkLost() }
                    // Removing the entry keeps the stash from holding lost networks. Networks that
                    // were never stored leave nothing to pass on, and classifyLost accepts null,
                    // as the onStart branch shows.
                    val networkState = networkStash.remove(network)
                    val status = buildStatusForLostNetwork.classifyLost(networkState)
                    trySend(status)
                }
            }

            // Only the system default network is tracked, not every available network.
            connectivityManager.registerDefaultNetworkCallback(networkCallback)

            // The producer stays suspended here until the collector cancels. The callback is then
            // unregistered and all stashed states are discarded.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(networkCallback)
                networkStash.clear()
            }
        }
            .onStart {
                // With no active network, activeNetwork is null, capabilities are null, and the
                // lost branch below is taken.
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                val capabilitiesState = capabilities?.let(buildNetworkCapabilitiesState::build)
                val status = if (capabilitiesState != null) {
                    val newStatus = buildStatusForAcquiredNetwork.classify(capabilitiesState)
                    if (newStatus.isConnected()) {
                        connectivityManager.activeNetwork?.let { networkStash.store(it, capabilitiesState) }
                    }

                    newStatus
                } else {
                    // Null means there are no earlier capabilities to classify the loss from.
                    buildStatusForLostNetwork.classifyLost(lostNetworkCapabilitiesState = null)
                }

                emit(status)
            }
            .distinctUntilChanged()
            .onEach {
                Log2.d(tag = "Network") { describeNewState(it) }
            }
    }

    /**
     * These message builders are only called from inside the lambdas given to Log2.d.
     */
    private fun describeCapabilitiesChange(status: ConnectionState): String =
        "Network capabilities changed: $status"

    private fun describeProxy(proxyInfo: ProxyInfo): String =
        "Proxy detected: ${proxyInfo.host}:${proxyInfo.port}"

    private fun describeNoProxy(): String = "No proxy detected"

    private fun describeLinkPropertiesChange(status: ConnectionState): String =
        "Link properties change: $status"

    private fun describeNetworkLost(): String = "Network lost"

    private fun describeNewState(it: ConnectionState) = "New network state: $it"
}
