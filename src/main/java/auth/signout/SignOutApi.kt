/*
 * Retrofit declaration of the sign-out call: a form-encoded POST to authSignOut. It sends the
 * device id in the X-DeviceID header and returns a Result holding either no value or a Throwable.
 */
package auth.signout

import app.apiresult.ErrorHandling
import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@Instrumented
interface SignOutApi {
    @ErrorHandling
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("authSignOut")
    suspend fun signOut(@Header("X-DeviceID") deviceId: String): Result<Unit, Throwable>
}
