/*
 * Refreshes the account token and account after the app returns to the foreground, but only if the
 * process had been stopped and the account qualifies. The process-wide observer sets
 * refreshPending on stop and detaches the owner observer. On the next resume it waits 700 ms,
 * checks that the weakly held owner lifecycle is at least RESUMED, re-attaches the owner observer
 * and refreshes. setupLifecycleOwner must be called first: it registers the process observer and
 * stores the owner lifecycle. Both callbacks and coroutines share refreshPending and lifecycleRef.
 */
package com.dortano.feature.entitlementsrefresh

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

@Instrumented
class EntitlementsRefreshManagerImpl(
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val shouldRefreshEntitlementsUseCase: ShouldRefreshEntitlementsUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : EntitlementsRefreshManager {

    /**
     * Starts false, so the first resume after registration never refreshes; only a stop followed
     * by a resume does.
     */
    private var refreshPending = false
    /**
     * Serves only as a once-only guard for registering on the process lifecycle.
     */
    private var currentLifecycle: Lifecycle? = null
    /**
     * Held weakly, so get() can return null once the owner is gone; every read goes through ?. for
     * that case.
     */
    private var lifecycleRef: WeakReference<Lifecycle>? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later resumes can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    companion object
    private val applicationLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            scope.launch {
                // Example: if the owner is only STARTED when the 700 ms end, startRefresh is false
                // and the pending request is dropped.
                delay(700)

                val currentState = lifecycleRef?.get()?.currentState

                val startRefresh = refreshPending &&
                    currentState != null &&
                    currentState.isAtLeast(Lifecycle.State.RESUMED)

                if (startRefresh) {
                    // Lifecycle observers must be added on the main thread, so this step is pinned
                    // there.
                    withContext(dispatcherProvider.main()) {
                        // Puts back the owner observer removed in onStop, so the owner's onDestroy
                        // can again clear the reference.
                        addOwnerObserver()
                    }
                    // This call is awaited, so the flag below is reset only after the refresh
                    // returns.
                    refreshEntitlements()
                }
                // Reset even when no refresh ran; a skipped request waits for the next stop.
                refreshPending = false
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            // While the app is in the background, the owner's destruction goes unobserved; a
            // destroyed lifecycle then fails the RESUMED check on resume.
            refreshPending = true
            removeOwnerObserver()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
        }
    }

    private val ownerLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            clearLifecycleReference()
        }
    }

    /**
     * Removes the owner observer and clears the reference to it.
     */
    private fun clearLifecycleReference() {
        // The observer is removed before the reference is cleared, because removal needs the
        // referent.
        lifecycleRef?.get()?.removeObserver(ownerLifecycleObserver)
        lifecycleRef?.clear()
        lifecycleRef = null
    }

    /**
     * Adds the owner observer if it isn't null.
     */
    private fun addOwnerObserver(): Unit =
        lifecycleRef?.get()?.addObserver(ownerLifecycleObserver) ?: Unit

    /**
     * Registers the application observer on the process lifecycle once.
     */
    private fun registerApplicationObserver() {
        if (currentLifecycle == null) {
            currentLifecycle = ProcessLifecycleOwner.get().lifecycle.apply {
                addObserver(applicationLifecycleObserver)
            }
        }
    }

    private fun setLifecycle(lifecycle: Lifecycle) {
        lifecycleRef = WeakReference(lifecycle)
        addOwnerObserver()
    }

    /**
     * Removes the owner observer from the stored reference.
     */
    private fun removeOwnerObserver() {
        lifecycleRef?.get()?.removeObserver(ownerLifecycleObserver)
    }

    override fun setupLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        scope.launch {
            withContext(dispatcherProvider.main()) {
                registerApplicationObserver()
                // The same lifecycle is left alone; a different one replaces the old, whose
                // observer is detached first.
                if (lifecycleOwner.lifecycle != lifecycleRef?.get()) {
                    clearLifecycleReference()
                    setLifecycle(lifecycleOwner.lifecycle)
                }
            }
        }
    }

    override suspend fun refreshEntitlements() {
        if (shouldRefreshEntitlementsUseCase.execute()) {
            refreshOvpTokenAndAccountUseCase(
                params = RefreshOvpTokenAndAccountUseCase.Params(
                    isThrottled = true,
                    origin = "EntitlementsRefreshManager",
                ),
            )
        }
    }
}
