/*
 * Declares the entry points of a playback session: creating a PlayerController bound to a view, an
 * activity and optionally a lifecycle; prefetching a session item with its options, metadata and
 * listener, and cancelling that prefetch; creating a user-experience session; and exposing the
 * download manager and device capabilities. The UxSessionReleasable returned by
 * createUserExperience is the type that cancelPrefetch accepts as its optional second argument.
 */
package app.player.session

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.player3.PrefetchingOptions
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.userExperience.UserExperienceListener
import com.sky.core.player.sdk.userExperience.UserExperienceMetadata
import com.sky.core.player.sdk.userExperience.UxSessionReleasable
import com.sky.core.player.sdk.util.Capabilities

@Suppress("KDocMissingDocumentation")
interface PlayerSessionManager {

    /**
     * Default arguments declared here apply to every implementation, since overriding functions
     * cannot redeclare them.
     */
    fun createPlayerController(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: Lifecycle? = null,
        playerExperience: PlaybackMode = PlaybackMode.MAIN,
    ): PlayerController

    /**
     * This is a suspend function, so it must be called from a coroutine.
     */
    suspend fun prefetchSession(
        sessionItem: SessionItemBase,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata,
        prefetchEventListener: PrefetchListener,
        prefetchingOptions: PrefetchingOptions,
    )

    /**
     * Cancels any ongoing prefetching operation for the given content.
     *
     * @param sessionItem The item whose prefetching is cancelled
     * @param userExperienceController Optional user experience controller
     */
    fun cancelPrefetch(sessionItem: SessionItemBase, userExperienceController: UxSessionReleasable? = null)

    val downloadManager: DownloadManager
    val capabilities: Capabilities

    fun createUserExperience(
        userExperienceType: String,
        userExperienceListener: UserExperienceListener,
        userExperienceMetadata: UserExperienceMetadata,
    ): UxSessionReleasable
}
