/*
 * Runs at most one playback session at a time for a player, building each session controller from
 * a dependency-injection container and tying session end to an Android lifecycle. startSession
 * rejects a call while a controller is held, builds a new one with runtime arguments that include
 * a cleanup callback, and reports the session to a manager. That callback later shuts the
 * controller down, clears it and resets DRM on the main thread. ON_STOP only stops the session;
 * ON_DESTROY releases the injector.
 */
package com.sky.core.player.sdk.playerController

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.sdk.data.SessionControllerArgs
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.di.ReleasableDiAware
import com.sky.core.player.sdk.exception.FrameworkError
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.sessionController.SessionController
import com.sky.core.player.sdk.sessionController.SessionControllerInternal
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.checkMainThreadOrRaiseException
import org.kodein.di.direct
import org.kodein.di.instance

internal class PlayerControllerImpl(
    lifecycle:
    Lifecycle? = null,
    private var playerInjector: ReleasableDiAware?,
    private val isDebugBuild: Boolean = false
) : PlayerController, LifecycleObserver {

    init {
        // Registering here is what makes the annotated endSession and release run on ON_STOP and
        // ON_DESTROY.
        lifecycle?.addObserver(this)
    }

    /**
     * Non-null from a successful startSession until clearSession runs, and used as the guard
     * against starting a second session.
     */
    private var currentSessionController: SessionControllerInternal? = null
    /**
     * Resolved during construction, so a null injector makes the constructor throw
     * IllegalArgumentException.
     */
    private val threadScope: ThreadScope = playerInjectorOrThrow.direct.instance()
    private val playerControllerManager: PlayerControllerManager by playerInjectorOrThrow.instance()
    private val drmProvider: DrmProvider by playerInjectorOrThrow.instance()
    /**
     * Every injector access goes through this getter, so use after release fails with
     * IllegalArgumentException rather than a null dereference.
     */
    private val playerInjectorOrThrow: ReleasableDiAware
        get() = playerInjector ?: run {
            val exception = IllegalArgumentException("PlayerControllerImpl playerInjector is null!")
            throw exception
        }
    /**
     * Handed to each session controller as its teardown hook. The manager is told first, then the
     * controller is shut down and the reference cleared so startSession will accept a new session,
     * and DRM is reset last.
     */
    internal val clearSession: () -> Unit = {
        threadScope.postInMainThreadIfNeeded {
            playerControllerManager.becameInactive(this)
            currentSessionController?.shutdown()
            currentSessionController = null
            drmProvider.resetDrm()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun endSession() {
        // The main-thread check only runs in debug builds.
        if (isDebugBuild) checkMainThreadOrRaiseException()
        // This stops playback but keeps the reference, so startSession still throws until
        // clearSession has run.
        currentSessionController?.stop()
    }

    override fun startSession(
        sessionItem: SessionItem,
        options: SessionOptions,
        sessionMetadata: SessionMetadata?
    ): SessionController {
        // Delegates with no event listener, no prefetching controller and no ad listeners.
        return startSession(
            sessionItem,
            options,
            sessionMetadata,
            null,
            null,
            emptyList()
        )
    }

    override fun startSession(
        sessionItem: SessionItem,
        options: SessionOptions,
        sessionMetadata: SessionMetadata?,
        sessionEventListener: SessionEventListener?,
        prefetchingController: PrefetchingController?,
        adEventListeners: List<AdListener>
    ): SessionController {
        if (isDebugBuild) checkMainThreadOrRaiseException()
        if (currentSessionController != null) {
            val exception =
                FrameworkError(
                    "Active Session Exists",
                    "Clean up the current active session before starting a new one"
                )
            throw (exception)
        }
        // A null metadata becomes a default SessionMetadata(). The controller is stored before the
        // manager is told about it.
        return makeSessionInternal(
            sessionItem,
            options, sessionMetadata ?: SessionMetadata(), sessionEventListener, prefetchingController, adEventListeners
        ).also {
            currentSessionController = it
            playerControllerManager.becameActive(
                this,
                sessionItem
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun release() {
        playerInjector?.release()
        // Nulling the injector makes later session creation throw through playerInjectorOrThrow.
        playerInjector = null
    }

    /**
     * Resolves a factory binding with runtime arguments. A prefetching controller that is not a
     * PrefetchingControllerInternal reaches the session as null because of the safe cast.
     */
    private fun makeSessionInternal(
        sessionItem: SessionItem,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata,
        sessionEventListener: SessionEventListener?,
        prefetchingController: PrefetchingController?,
        adListeners: List<AdListener>
    ): SessionControllerInternal {
        // Create the SessionController
        // Inject the required dependencies to the session controller using the factory
        // pattern so that we have the flexibility to pass on run time arguments
        return playerInjectorOrThrow.direct.instance(
            arg = SessionControllerArgs(
                sessionItem,
                sessionOptions,
                sessionMetadata,
                sessionEventListener,
                prefetchingController as? PrefetchingControllerInternal,
                adListeners,
                clearSession
            )
        )
    }

    companion object {
        const val TAG = "PlayerController"
    }
}
