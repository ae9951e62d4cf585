/*
 * Thin repository that passes a device id straight to the sign-out API and returns its Result
 * unchanged.
 */
package auth.signout

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class SignOutRepository(private val signOutApi: SignOutApi) {
    suspend fun signOut(deviceId : String) =
            signOutApi.signOut(deviceId)
}
