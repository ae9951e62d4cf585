package app.player3

import com.sky.core.player.addon.common.ads.AdListener as AdInsertionListener
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.SessionMode
import com.sky.core.player.sdk.userExperience.UserExperienceController

/**
 * Arguments used to construct the session controller
 * @param sessionItem The item to play
 * @param sessionMetadata The metadata object shared between components
 * @param sessionEventListener Optional listener for the session events
 * @param adListeners List of [AdInsertionListener] used throughout this session
 * @param playerUseStrategy The [SessionMode] used by the player
 * @param sessionOptions The options of this session
 * @param prefetchingController Optional [PrefetchingControllerInternal]
 * @param clearSession Lambda to call when we need to finish the session
 */
internal data class SessionControllerArgs(
    val sessionItem: SessionItemBase,
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val sessionEventListener: SessionEventListener?,
    val prefetchingController: PrefetchingControllerInternal?,
    val adListeners: List<AdInsertionListener>,
    val playerUseStrategy: SessionMode,
    val playerExperience: PlaybackMode,
    val userExperienceController: UserExperienceController?,
    val clearSession: () -> Unit,
)
