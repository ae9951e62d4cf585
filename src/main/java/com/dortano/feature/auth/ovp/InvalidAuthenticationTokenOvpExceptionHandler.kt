/*
 * Signs the user out and then notifies the auth completion listener when OVP retrieval fails with
 * Code00200Failure; other failures are ignored. A feature flag picks the path. The legacy path
 * waits for the app to be resumed before it clears the session and navigates. The immediate path
 * clears the session at once and waits for the resumed state only before navigating. It uses a
 * mutex so that overlapping failures start only one sign-out.
 */
package com.dortano.feature.auth.ovp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import com.dortano.feature.auth.AuthCompletionListener
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase

import app.token.ExceptionHandler

import app.features.FeatureFlag
import app.features.FeatureFlags

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import ovp.auth.OvpError

/**
 * Handler for [OvpError.RetrievalFailed.Code00200Failure] specifically. Signs the user out; the
 * [FeatureFlag.OvpImmediateSignOut] feature flag selects the immediate sign-out path over the legacy one.
 */
class InvalidAuthenticationTokenOvpExceptionHandler(
    private val signOutUseCase: ClearAuthSessionUseCase,
    private val navigation: AuthCompletionListener,
    private val featureFlags: FeatureFlags,
) : ExceptionHandler {

    /**
     * Process-wide owner, so RESUMED means the app as a whole is in the foreground, not a
     * particular screen.
     */
    private val lifecycleOwner = ProcessLifecycleOwner.get()
    private val signOutMutex = Mutex()

    override fun handle(exception: OvpError.RetrievalFailed) {
        when (exception) {
            is OvpError.RetrievalFailed.Code00200Failure -> {
                if (featureFlags.isEnabled(FeatureFlag.OvpImmediateSignOut)) {
                    signOutAndOpenAuthJourney()
                } else {
                    legacySignOut()
                }
            }

            else -> Unit
        }
    }

    private fun legacySignOut() {
        lifecycleOwner.launchWithResumed {
            signOutUseCase.execute()
            navigation.onComplete()
        }
    }

    private fun signOutAndOpenAuthJourney() {
        // tryLock fails while a sign-out is still running, so a repeated failure drops its call
        // instead of queuing a second one.
        if (!signOutMutex.tryLock()) return

        lifecycleOwner.lifecycleScope.launch {
            try {
                signOutUseCase.execute()
                lifecycleOwner.launchWithResumed {
                    navigation.onComplete()
                }
            } finally {
                // Unlocks once the session is cleared, or once clearing throws; it does not wait
                // for the deferred navigation.
                signOutMutex.unlock()
            }
        }
    }

    /**
     * Launches [block] in this owner's lifecycle scope once its lifecycle has reached the RESUMED state.
     */
    private fun LifecycleOwner.launchWithResumed(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        lifecycleScope.launch(context) {
            // Suspends until RESUMED, and returns at once if the lifecycle is already resumed.
            withResumed { }
            block()
        }
    }
}
