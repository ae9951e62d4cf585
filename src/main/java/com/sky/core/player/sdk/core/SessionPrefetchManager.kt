/*
 * Gives sessions shared behaviour for starting and releasing prefetching and for creating user
 * experience controllers, resolving every collaborator from the injected DIAware. startPrefetch
 * builds a child coroutine scope and a prefetching controller, tells a user experience controller
 * about the session when one is given, and then starts prefetching. createUserExperience returns
 * any error raised during resolution as a failed Result.
 */
package com.sky.core.player.sdk.core

import app.player3.PrefetchingControllerArgs
import app.player3.PrefetchingOptions
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.userExperience.PrefetchOvpRequestParams
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.userExperience.UserExperienceControllerArgs
import com.sky.core.player.sdk.userExperience.UserExperienceListener
import com.sky.core.player.sdk.userExperience.UserExperienceMetadata
import com.sky.core.player.sdk.userExperience.UxSessionReleasable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import logging.Logger
import logging.logTag
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

@Instrumented
abstract class SessionPrefetchManager(protected val di: DIAware) : SessionController {

    /**
     * The DrmProvider is resolved from the container only on first access, and the same holder is
     * kept afterwards.
     */
    private val lazyDrmHolder: Lazy<DrmProviderHolder> = lazy {
        DrmProviderHolder(
            di.direct.instance<DrmProvider>()
        )
    }

    override fun bindUserExperience(
        sessionItem: SessionItemBase,
        userExperienceController: UxSessionReleasable?,
    ) {
        val prefetchContainer = di.direct.instance<PrefetchContainer>()
        // Binding a session releases the prefetching controller stored for that item; when none is
        // stored, nothing happens.
        prefetchContainer.getController(sessionItem)?.release()
    }

    override fun startPrefetch(
        sessionItem: SessionItemBase,
        prefetchingOptions: PrefetchingOptions,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata?,
        userExperienceController: UxSessionReleasable?,
        prefetchEventListener: PrefetchListener?,
    ) {
        val prefetch = di.direct
        // Prefetching always receives metadata, defaulting to an empty SessionMetadata, while
        // onSessionStarted below gets the value as passed, which may be null.
        val metadata = sessionMetadata ?: SessionMetadata()
        val asyncScope = prefetch
            .instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE")
        // The SupervisorJob is a child of the async scope's Job, so cancelling that scope also
        // cancels prefetching, while a failing child coroutine does not cancel its siblings.
        val coroutineScope = asyncScope + SupervisorJob(asyncScope.coroutineContext[Job])

        // Only a UserExperienceController is passed on. Any other UxSessionReleasable becomes
        // null, which also skips onSessionStarted.
        val uxController =
            if (userExperienceController is UserExperienceController) {
                userExperienceController
            } else {
                null
            }
        val args = PrefetchingControllerArgs(
            sessionItem,
            prefetchingOptions,
            sessionOptions,
            metadata,
            coroutineScope,
            prefetchEventListener,
            uxController,
        )
        // The controller is resolved through a DI binding that takes the PrefetchingControllerArgs
        // as its argument.
        val prefetchingController =
            prefetch.instance<PrefetchingControllerArgs, PrefetchingControllerInternal>(arg = args)

        uxController?.onSessionStarted(
            sessionItem,
            prefetchingController,
            true,
            PrefetchOvpRequestParams(sessionOptions, sessionMetadata),
        )

        // Prefetching starts only after any user experience controller has been told about the
        // session.
        prefetchingController.start()
    }

    override fun createUserExperience(
        userExperienceType: String,
        userExperienceListener: UserExperienceListener,
        userExperienceMetadata: UserExperienceMetadata?,
    ): Result<UserExperienceController> {
        return try {
            Logger.d(tag = logTag(), message = "create ExperienceController")
            val args =
                UserExperienceControllerArgs(
                    userExperienceType,
                    userExperienceListener,
                    userExperienceMetadata,
                )
            val uxController = di.direct.instance<UserExperienceControllerArgs, UserExperienceController>(arg = args)

            Result.success(uxController)
        } catch (ex: Throwable) {
            // Any Throwable, including a failed DI lookup, is returned as the failure instead of
            // being thrown.
            Result.failure(ex)
        }
    }
}
