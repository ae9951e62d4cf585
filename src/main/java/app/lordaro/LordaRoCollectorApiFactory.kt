/*
 * Builds the LordaRoCollectorApi proxy from a caller-configured Retrofit, whose base URL and
 * converters apply.
 */
package app.lordaro

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object LordaRoCollectorApiFactory {

    fun create(retrofit: Retrofit): LordaRoCollectorApi = retrofit.create(LordaRoCollectorApi::class.java)
}
