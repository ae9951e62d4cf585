/*
 * Creates an HTTP factory around the given OkHttpClient, passing it the user agent and the
 * optional bandwidth meter.
 */
package player.network

import e4.a0_2
import e4.s_2
import okhttp3.OkHttpClient

class OkHttpDataSourceProvider(
    private val okHttpClient: OkHttpClient,
    private val userAgent: String,
    private val bandwidthMeter: a0_2?,
) {

    fun createHttpFactory(): s_2.b_2 {
        return g4.a_2.b_2(okHttpClient)
            .d(userAgent)
            .c(bandwidthMeter)
    }
}
