/*
 * Ends the persona flow by clearing the auth session and then notifying the auth completion
 * listener. Both run in one coroutine that waits for the app process to be resumed, and the
 * listener is called only after execute returns.
 */
package com.dortano.legacy.monolith.persona

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.AuthCompletionListener
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase
import com.dortano.feature.profiles.persona.PersonaCallback
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Instrumented
class PersonaSignOutHandlerImpl(
    private val signOutUseCase: ClearAuthSessionUseCase,
    private val authNavigation: AuthCompletionListener
) : PersonaCallback {

    /**
     * Process-wide owner, so the work depends on the app being in the foreground rather than on
     * one screen.
     */
    private val lifecycleOwner = ProcessLifecycleOwner.get()

    override fun onComplete() {
        lifecycleOwner.launchWithResumed {
            signOutUseCase.execute()
            authNavigation.onComplete()
        }
    }

    // Waits until the owner is at least resumed, then runs the block.
    private fun LifecycleOwner.launchWithResumed(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        lifecycleScope.launch(context) {
            // The empty withResumed only suspends until RESUMED. The block runs after it because
            // withResumed's own block cannot call suspend functions.
            lifecycle.withResumed {}
            block()
        }
    }
}
