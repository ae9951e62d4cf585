/*
 * Implements HbaNavigator by sending auth to an AuthCompletionListener and profiles to
 * ProfilesNavigation with the HBA notification. Each call returns at once, and the real work runs
 * later in a coroutine.
 */
package com.galratec.feature.hba.navigation

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.AuthCompletionListener
import com.dortano.feature.profiles.WhosWatchingNotification

import kotlinx.coroutines.launch

import profiles.ProfilesNavigation

/**
 * Defers navigation actions until the process lifecycle is resumed.
 */
@Instrumented
class HbaWarmLaunchNavigatorImpl(
    private val authNavigation: AuthCompletionListener,
    private val profilesNavigation: ProfilesNavigation,
) : HbaNavigator {
    override fun navigateToAuth() {
        navigateWhenResumed {
            authNavigation.onComplete()
        }
    }

    override fun navigateToProfiles() {
        navigateWhenResumed {
            profilesNavigation.navigate(WhosWatchingNotification.HbaNotification)
        }
    }

    private fun navigateWhenResumed(action: () -> Unit) {
        // Using ProcessLifecycleOwner's scope ties the wait to the whole app being resumed, not to
        // any single screen.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // The empty block is only a suspension point. It passes at once if the app is already
            // resumed, and otherwise waits until it next is.
            ProcessLifecycleOwner.get().lifecycle.withResumed {}
            action()
        }
    }
}
