/*
 * Builds the NbaNotifyApi proxy from a caller-supplied Retrofit, which sets the base URL.
 */
package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit
import retrofit2.create

@Instrumented
object NbaNotifyApiFactory {
    fun createApi(retrofit: Retrofit): NbaNotifyApi = retrofit.create<NbaNotifyApi>()
}
