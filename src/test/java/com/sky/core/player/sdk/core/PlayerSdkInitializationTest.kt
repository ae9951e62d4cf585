package com.sky.core.player.sdk.core

import android.app.Application
import app.player3.ClientInformation
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.Proposition
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The player SDK's start: initialize builds the SDK's injector and its whole graph, and the
 * dependencies it hands back resolve the download manager and the player capabilities from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerSdkInitializationTest {

    @Test
    fun initializeBuildsTheGraphThatTheDependenciesResolve() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The video platform is not called while the SDK starts.
        val vpi = Proxy.newProxyInstance(
            javaClass.classLoader,
            arrayOf(VideoPlatformIntegrationProvider::class.java),
        ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as VideoPlatformIntegrationProvider

        val result = PlayerSdk.initialize(context, Configuration(ClientInformation(Proposition.Peacock, "US")), vpi)

        assertTrue(result.exceptionOrNull()?.stackTraceToString() ?: "", result.isSuccess)
        val dependencies = result.getOrThrow()
        assertNotNull(dependencies.downloadManager)
        assertNotNull(dependencies.capabilities)
    }
}
