/*
 * Builds the repository through NetworkConnectionModule on Robolectric's ConnectivityManager, with
 * the active network given Wi-Fi transport and validated, unmetered internet capabilities. One
 * test reads the first shared state. The other collects two states while every registered network
 * callback is told that the active network was lost, first with airplane mode off and then on. All
 * dispatchers are Unconfined, so collection starts on the calling thread.
 */
package com.dortano.core.network.repository

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleImpl
import com.dortano.core.lifecycle.app.ProcessLifecycleImpl
import connectivity.ConnectionState
import connectivity.ConnectionState.Connected.ConnectionType
import connectivity.ConnectionState.Disconnected.DisconnectedCause.NetworkUnavailableCause
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The repository the application module builds, over Robolectric's ConnectivityManager: the
 * default network is classified, and a lost network is told apart by what it was.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkConnectionModuleTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The shadow of this service is what the tests use to set capabilities and to fire callbacks.
     */
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    // Unconfined, so the shared upstream runs on the test's thread instead of the paused main looper.
    private val dispatchers = object : DispatcherProvider {
        override fun main() = Dispatchers.Unconfined
        override fun io() = Dispatchers.Unconfined
        override fun default() = Dispatchers.Unconfined
    }

    /**
     * Rebuilt before each test, after the capabilities are set, so the repository sees Wi-Fi from
     * its first state.
     */
    private lateinit var repository: NetworkConnectionRepository

    @Before
    fun setUp() {
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        // Attaches the Wi-Fi capabilities to the currently active network.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, wifi)
        // The app lifecycle comes from real implementations that use the same unconfined
        // dispatchers.
        repository = NetworkConnectionModule.provideNetworkConnectionRepository(
            context,
            AppLifecycleImpl(dispatchers, ProcessLifecycleImpl()),
            dispatchers,
        )
    }

    @Test
    fun activeWifiNetworkIsConnectedAndUnmetered() = runBlocking {
        // The cast fails the test if the first state is not Connected.
        val state = repository.sharedConnection().first() as ConnectionState.Connected

        assertEquals(ConnectionType.Wifi, state.type)
        assertTrue(state.unmetered)
    }

    @Test
    fun losingTheNetworkTellsWhatWasLostUnlessAirplaneModeIsOn() = runBlocking {
        // UNDISPATCHED starts collecting at once, so the repository's callback is registered
        // before onLost fires. take(2) keeps the state before the loss and the one after it.
        val states = async(start = CoroutineStart.UNDISPATCHED) { repository.sharedConnection().take(2).toList() }
        // Reports the active network lost to every registered callback.
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onLost(connectivityManager.activeNetwork!!) }
        // Index 1 is the state after the loss, and the network lost was Wi-Fi.
        assertEquals(ConnectionState.Disconnected(NetworkUnavailableCause.WifiLost), states.await()[1])

        // With the global airplane-mode setting on, the same loss is reported as AirplaneMode
        // instead.
        Settings.Global.putInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        // A fresh collection, so its first state is the current one and its second is the new
        // loss.
        val lost = async(start = CoroutineStart.UNDISPATCHED) { repository.sharedConnection().take(2).toList() }
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onLost(connectivityManager.activeNetwork!!) }
        assertEquals(ConnectionState.Disconnected(NetworkUnavailableCause.AirplaneMode), lost.await()[1])
    }
}
