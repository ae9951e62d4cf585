/*
 * Builds the TalraBexApi implementation from a Retrofit instance supplied by the caller.
 */
package talrabex

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object TalraBexApiProvider {

    fun createApi(retrofit: Retrofit): TalraBexApi {
        return retrofit.create(TalraBexApi::class.java)
    }
}
