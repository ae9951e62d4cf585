/*
 * Creates the internal NextActionApi proxy from the supplied Retrofit instance.
 */
package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit
import retrofit2.create

@Instrumented
internal object NextActionApiFactory {
    fun createApi(retrofit: Retrofit): NextActionApi = retrofit.create<NextActionApi>()
}
