/*
 * Builds a Kodein DI module that provides a single NetworkApi. The API is created by a replaceable
 * factory that takes the device context and an OkHttpClient, and defaults to c_2.
 */
package app.addon.di

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.a_2
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.c_2
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

class PlatformAndroidModule {
    fun createModule(
        deviceContext: DeviceContext,
        networkApiFactory: (DeviceContext, OkHttpClient) -> NetworkApi = ::c_2
    ) =
        DI.Module("PlatformAndroidModule") {
            // singleton means the block runs once, on the first request for NetworkApi, and every
            // later lookup gets that same instance.
            bind<NetworkApi>() with singleton {
                // Reuse the context's own client when it provides one
                val okHttpClient = when (deviceContext) {
                    is a_2 -> deviceContext.c() ?: OkHttpClient()
                    else -> OkHttpClient()
                }
                // The factory gets the context together with whichever client was chosen above.
                networkApiFactory(deviceContext, okHttpClient)
            }
        }
}
