/*
 * Tracks the connection type and logs each settled change while the app is in the foreground.
 * startListener registers one ConnectivityManager callback, which pushes types into a shared flow;
 * a coroutine then debounces, deduplicates and pairs consecutive values before logging them. The
 * getters query ConnectivityManager on every access and pick the capability API or the older
 * NetworkInfo path by SDK level, so they work without the listener.
 */
package com.fenrario.dortano.network.connection

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import com.fenrario.dortano.AppContext
import com.fenrario.dortano.util.ActivityLifecycleListener
import com.fenrario.dortano.util.CoroutineUtils
import com.fenrario.dortano.util.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch

object ConnectionProvider {

    /**
     * Resolved from AppContext on first access, so AppContext.instance must be set before any
     * getter here runs.
     */
    @SuppressLint("InlinedApi")
    private val connectivityManagerLazy = lazy { AppContext.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * tryEmit never suspends: with two spare slots and DROP_OLDEST, a burst keeps only its newest
     * values, which is all the debounce would pass on anyway.
     */
    private val connectionEvents = MutableSharedFlow<ConnectionType>(extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val listenerScope = CoroutineUtils.createNewSafetyScope()
    private val listening = AtomicBoolean(false)

    fun startListener() {
        // compareAndSet makes a second call, even from another thread, log a warning and return
        // without registering another callback.
        if (listening.compareAndSet(false, true).not()) {
            Logger.warning("ConnectionProvider", "you cannot start the listener multiple times")
            return
        }
        // API 24+ follows only the system default network and reads that network's own
        // capabilities. Older devices listen to every network and re-read the active NetworkInfo
        // on each change, because the network passed to the callback may not be the active one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)

                    connectionEvents.tryEmit(network.getType())
                }

                override fun onLost(network: Network) {
                    super.onLost(network)

                    connectionEvents.tryEmit(ConnectionType.OFFLINE)
                }
            }
            networkCallback = callback
            connectivityManager.registerDefaultNetworkCallback(callback)
        } else {
            val request = NetworkRequest.Builder().build()
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)

                    connectionEvents.tryEmit(activeNetworkType)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)

                    connectionEvents.tryEmit(activeNetworkType)
                }
            }
            networkCallback = callback
            connectivityManager.registerNetworkCallback(request, callback)
        }

        listenerScope.launch {
            // A type passes once 500 ms go by with no newer event, and repeats are dropped.
            // runningFold pairs each value with the previous one, seeded with the type read at
            // launch; the seed pair has a null first and is filtered out. For example, WIFI at
            // launch followed by a settled CELLULAR logs "WIFI => CELLULAR".
            connectionEvents.debounce(500L).distinctUntilChanged { old, new -> old == new }.runningFold(Pair<ConnectionType?, ConnectionType>(null, currentConnectionType)) { acc, next ->
                Pair(acc.second, next)
            }.filter { it.first != null }.collect { pair ->
                if (ActivityLifecycleListener.appState == ActivityLifecycleListener.AppState.FOREGROUND) {
                    // Offline events log no detail map; otherwise data-saver, metered and roaming
                    // state are read when the line is logged, not when the change happened.
                    val generalDetails = if (pair.second != ConnectionType.OFFLINE) {
                        mapOf(
                            "connectionBgDisabled" to isDataSaverEnabled,
                            "connectionIsMetered" to connectivityManager.isActiveNetworkMetered,
                            "connectionIsRoaming" to isRoaming,
                        )
                    } else {
                        null
                    }
                    // Reached only in the foreground; changes seen in the background are not
                    // logged, but they still become the "from" side of the next pair.
                    Logger.info("NetworkChanged", "network connection changed ${pair.first} => ${pair.second}", generalDetails)
                }
            }
        }
    }

    val currentConnectionType: ConnectionType
        get() {
            // API 23+ reads the active network's capabilities; a null active network yields null
            // capabilities and so maps to OFFLINE.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.activeNetwork.getType()
            } else {
                activeNetworkType
            }
        }

    val connectivityManager: ConnectivityManager
        get() = connectivityManagerLazy.value

    private val activeNetworkType: ConnectionType
        get() {
            // Stays UNKNOWN for a connected NetworkInfo type outside the five handled below.
            var connection = ConnectionType.UNKNOWN
            val activeNetworkInfo = connectivityManager.activeNetworkInfo

            // Null or disconnected info counts as OFFLINE, while a network that is still
            // connecting counts as online.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> connection = ConnectionType.WIFI
                    ConnectivityManager.TYPE_MOBILE -> connection = ConnectionType.CELLULAR
                    ConnectivityManager.TYPE_ETHERNET -> connection = ConnectionType.ETHERNET
                    ConnectivityManager.TYPE_BLUETOOTH -> connection = ConnectionType.BLUETOOTH
                    ConnectivityManager.TYPE_WIMAX -> connection = ConnectionType.WIMAX
                }
            } else {
                connection = ConnectionType.OFFLINE
            }

            return connection
        }

    /**
     * Always false below API 24, where the restrict-background status is not read.
     */
    val isDataSaverEnabled: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && connectivityManager.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED


    val isRoaming: Boolean
        get() {
            // API 28+ reports roaming only when capabilities exist and lack NOT_ROAMING, so having
            // no active network gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val result = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                return result != null && result.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING).not()
            } else {
                val result = connectivityManager.activeNetworkInfo
                return (result != null && result.isRoaming)
            }
        }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun Network?.getType(): ConnectionType {
        val result = connectivityManager.getNetworkCapabilities(this)
        // Transports are checked in this order, so a network that reports both Wi-Fi and cellular
        // maps to WIFI.
        return if (result == null) {
            ConnectionType.OFFLINE
        } else when {
            result.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            result.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
            result.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> ConnectionType.BLUETOOTH
            result.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR
            else -> ConnectionType.UNKNOWN
        }
    }
}
