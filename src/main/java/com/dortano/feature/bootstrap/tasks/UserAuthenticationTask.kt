/*
 * Decides the signed-in state during app bootstrap and returns it as an AuthState. `execute`
 * passes the task to the shared executor, and `run` asks the account-details use case for a
 * status. Only an Authenticated status goes on to the login work. That work refreshes entitlements
 * when they are due and then marks the current persona cache valid. An exception on that path
 * marks the cache invalid and comes back as a failure value, so it is not thrown.
 */
package com.dortano.feature.bootstrap.tasks

import androidx.tracing.traceAsync
import app.login.AuthState
import app.login.UserAuthentication
import app.profile2.AuthState as AuthenticationStatus
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.account.usecase.GetAccountDetailsUseCase
import com.dortano.feature.entitlementsrefresh.ShouldRefreshEntitlementsUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaStateUseCase
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.ensureActive
import persona2.CacheState
import persona2.CacheState.CacheValidity

@Instrumented
class UserAuthenticationTask(
    private val initializerTaskExecutor: InitializerTaskExecutor,
    private val shouldRefreshEntitlementsUseCase: ShouldRefreshEntitlementsUseCase,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val setCurrentPersonaStateUseCase: SetCurrentPersonaStateUseCase,
    private val handleAuthenticationUseCase: GetAccountDetailsUseCase,
) : BootstrapTask {

    /**
     * These task classes are declared as prerequisites of this one.
     */
    override val dependencies: List<KClass<out BootstrapTask>> = listOf(
        ApplicationVersionManagerTask::class,
        LocalisationTask::class,
    )

    override suspend fun execute(): AuthState = initializerTaskExecutor.execute(this)

    override suspend fun run(): AuthState = traceAsync("BootstrapTask: UserAuthentication", 0) {
        when (handleAuthenticationUseCase()) {
            is AuthenticationStatus.Authenticated -> {
                try {
                    handleLoginInitializations()

                    UserAuthentication(authenticated = true)
                } catch (e: Exception) {
                    // If the coroutine was cancelled, this throws CancellationException.
                    // Cancellation then propagates instead of being reported as a
                    // UserAuthenticationError, and the invalid state is not written.
                    coroutineContext.ensureActive()

                    // The cache is marked invalid whether the failure came from the refresh or
                    // from setting it valid.
                    setCurrentPersonaState(CacheValidity.Invalid)

                    AuthState.Failure.UserAuthenticationError(e)
                }
            }

            else -> UserAuthentication(authenticated = false)
        }
    }

    private suspend fun handleLoginInitializations() {
        // Inside `with`, `this` is the use case's Boolean result, so the throttled refresh runs
        // only when it is true.
        with(shouldRefreshEntitlementsUseCase()) {
            if (this) {
                refreshOvpTokenAndAccountUseCase(
                    RefreshOvpTokenAndAccountUseCase.Params(isThrottled = true, origin = "UserAuthenticationTask"),
                )
            }
        }

        // This is reached only if the refresh, when it ran, did not throw.
        setCurrentPersonaState(CacheValidity.Valid)
    }

    private suspend fun setCurrentPersonaState(state: CacheValidity) {
        // The validity is wrapped as a Cached state before it is passed to the use case.
        setCurrentPersonaStateUseCase(CacheState.Cached(state))
    }
}
