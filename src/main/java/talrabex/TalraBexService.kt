/*
 * Passes notification posting straight to the injected TalraBexApi, returning its Result without
 * any handling of its own.
 */
package talrabex

import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class TalraBexService(
    private val talraBexApi: TalraBexApi
) {

    suspend fun postNotification(): Result<TalraBexAuthResponse, Throwable> {
        return talraBexApi.postNotification()
    }
}
