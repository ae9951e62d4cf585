package com.dortano.feature.profiles.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.feature.profiles.persona.PersonaCallback
import com.dortano.feature.profiles.persona.repository.AllPersonasErrorReceiver
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Observes persona errors without needing an active profile, since a sign-out can be required
 * before any profile is chosen.
 */
@Instrumented
internal class AllPersonasAppLifecycleObserver(
    private val allPersonasErrorReceiver: AllPersonasErrorReceiver,
    private val personaSignOutHandler: PersonaCallback,
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(dependencies, waitForSuccessfulBootstrap = false) {

    private var signOutJob: Job? = null

    /**
     * Starts observing the persona errors that require the user to be signed out.
     */
    override fun onResume(owner: LifecycleOwner) = runIfAllowed {
        // The collection starts on the first resume that passes the start check; later resumes
        // reuse the active collector on the same scope.
        observeIfUserShouldSignOut()
    }

    private fun observeIfUserShouldSignOut() {
        if (signOutJob?.isActive == true) return
        // Collected on the main dispatcher so the sign-out callback runs on the main thread.
        signOutJob = scope.launch(dispatchers.main()) {
            allPersonasErrorReceiver.getFilteredErrors().collect {
                // Every received error signs the user out.
                personaSignOutHandler.onComplete()
            }
        }
    }
}
