package com.dortano.player.legacy.repository

import ads3.AdInsertionListener
import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.extensions.parseInfoSource
import com.dortano.player.extensions.resolvePresentationMode
import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.sessionController.PlaybackSession
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.ui.VideoPlayerView
import exception.CoreSdkException as CorePlayerException
import app.player.session.SessionLoader
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import common.result.Result
import app.playback.error.CodedException
import app.playback.error.ErrorCode
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import exception.NullConfigurationException as MissingSdkConfigurationException

/**
 * Class responsible for creating the @see PlayerController
 *
 * @property dispatcherProvider The dispatcher provider used for coroutine context switching.
 * @property coreSdkProvider The core SDK provider used to load the core SDK that creates the player controller.
 * @property sessionEventListener The session event listener to listen for session events.
 * @property adListener The app's ad insertion listener (the app's ad model; the session's ad listeners take the
 * player SDK's, so it is not handed to the session).
 * @property sessionStateRepository The session state repository to keep track of session states.
 */
internal class PlayerControllerRepositoryImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val coreSdkProvider: SessionLoader,
    private val sessionEventListener: SessionEventListener,
    private val adListener: AdInsertionListener,
    private val sessionStateRepository: SessionStateRepository
) : PlayerControllerRepository {
    private var playerController: PlayerController? = null

    private val mutex: Mutex = Mutex()

    @Throws(CodedException::class)
    override suspend fun startPlayback(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: Lifecycle
    ) {
        // Serialises concurrent creation so two callers cannot both see a null controller and each
        // create one.
        this.mutex.lock(null)

        try {
            // Only one controller may exist at a time; releasePlayerController must clear it
            // before another can be created.
            if (this.playerController != null) {
                throw CodedException(error = ErrorCode.MULTIPLE_PLAYER_CONTROLLER)
            }

            try {
                // A failed session load is thrown as a NullPointerException, which neither catch
                // below handles, so it reaches the caller unwrapped.
                this.playerController = when (val result = coreSdkProvider.loadSession()) {
                    is Result.Failure -> throw NullPointerException("Result has an error: ${result.error}")

                    is Result.Success -> result.value.createPlayerController(
                        videoPlayerView = videoPlayerView,
                        activity = activity,
                        lifecycle = lifecycle
                    )
                }
            } catch (exception: MissingSdkConfigurationException) {
                // Both SDK configuration and core player failures surface to callers as the same
                // NULL_CVSDK_CONFIGURATION code.
                throw CodedException(ErrorCode.NULL_CVSDK_CONFIGURATION, exception)
            } catch (exception: CorePlayerException) {
                throw CodedException(ErrorCode.NULL_CVSDK_CONFIGURATION, exception)
            }
        } finally {
            // Unlocking in finally keeps the mutex usable after any of the throws above.
            this.mutex.unlock(null)
        }
    }

    override fun release() {
        // Only drops the reference; the controller itself is released in endSession, not here.
        this.playerController = null
    }

    @Throws(CodedException::class)
    override suspend fun loadSession(
        sessionItem: SessionItemBase,
        options: SessionOptions,
        sessionMetadata: SessionMetadata
    ): PlaybackSession = withContext(dispatcherProvider.main()) {
        // The player SDK's session is made on the main thread (it reaches the media router).
        // Local copy so the null check holds for the whole block even if the field is cleared
        // meanwhile.
        val playerController = playerController

        if (playerController != null) {
            // Presentation mode is updated only when asset metadata is present, and before the
            // session starts.
            sessionMetadata?.assetMetadata?.let {
                playerController.updatePlayerExperience(
                    it.videoInitiate.parseInfoSource().resolvePresentationMode(it.videoExperience)
                )
            }
            // Session state is marked started before the controller call, so it stays started if
            // that call throws or returns null.
            sessionStateRepository.startSession()
            playerController.startSession(
                sessionItem = sessionItem,
                options = options,
                sessionMetadata = sessionMetadata,
                sessionEventListener = sessionEventListener,
            )
        } else {
            throw CodedException(ErrorCode.NULL_PLAYER_CONTROLLER)
        }
    }

    /**
     * Releases the controller but keeps the reference, so a later createPlayerController still
     * throws MULTIPLE_PLAYER_CONTROLLER until releasePlayerController runs.
     */
    override suspend fun awaitPlayerReady() {
        withContext(dispatcherProvider.io()) {
            playerController?.release()
            sessionStateRepository.terminate()
            return@withContext
        }
    }

}
