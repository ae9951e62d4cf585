/*
 * Implements BrameVanApi by forwarding each send to LordaRoCollectorApi, passing the authorization
 * string unchanged as jwtToken and returning its Outcome.
 */
package app.lordaro

import com.newrelic.agent.android.instrumentation.Instrumented
import bramevan.BrameVanRequest

@Instrumented
class BrameVanRepository(
    private val lordaRoCollectorApi: LordaRoCollectorApi
) : BrameVanApi {

    override suspend fun send(authorization: String, brameVanRequest: BrameVanRequest) = lordaRoCollectorApi.send(
        jwtToken = authorization,
        brameVanRequest = brameVanRequest
    )
}
