/*
 * Contract for sending a BrameVanRequest with an authorization string; it returns an Outcome over
 * Unit and Throwable.
 */
package app.lordaro

import com.newrelic.agent.android.instrumentation.Instrumented
import bramevan.BrameVanRequest
import outcome.Outcome

@Instrumented
interface BrameVanApi {
    suspend fun send(authorization: String, brameVanRequest: BrameVanRequest): Outcome<Unit, Throwable>
}
