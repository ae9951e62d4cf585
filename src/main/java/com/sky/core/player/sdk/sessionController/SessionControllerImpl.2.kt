package com.sky.core.player.sdk.sessionController

import ads.model3.AdBreak
import ads.AdBreakState
import android.app.Activity
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistService
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveEngine
import com.sky.core.player.sdk.playlist.Playlist
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.RouteDiscovery
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.internetCheck.InternetConnectivityChecker
import com.sky.core.player.sdk.vpi.VpiLifecycleBinder
import engine.EngineController
import engine.EngineEventHandler
import engine.EngineState
import inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import listeners.PlaybackListener
import ads.model.NonLinearAdData
import org.kodein.di.DIAware
import org.kodein.di.instance
import seek.SeekState
import subtitles.SubtitleController
import tracks.Track
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Controls one playback session. Engine state, event handler and current session item are vars, so
 * they can be replaced while this controller instance stays alive.
 */
internal class SessionControllerImpl(
    private var engineState: EngineState,
    private var engineEventHandler: EngineEventHandler,
    private val engineController: EngineController,
    private var currentSessionItem: SessionItemBase,
    private val diAware: DIAware,
    private val cvCueProvider: CvCueProvider,
    private val liveEngineProvider: Provider<LiveEngine>,
    private val playbackMode: PlaybackMode,
    private val subtitleController: SubtitleController,
    private val userExperienceTracker: UserExperienceController,
    private val lazyBufferingTimer: Lazy<BufferingTimer>,
    private val lazyPlaylist: Lazy<Playlist>,
    private val sessionScope: CoroutineScope,
    private val playerScope: CoroutineScope,
    private val adScope: CoroutineScope,
    private val precursor: SessionPrecursor,
    private val routeDiscovery: RouteDiscovery,
    private val sessionId: String
) : SessionControllerInternal,
    PlayerEventListener,
    BufferingTimer.Listener,
    AddonManagerDelegate,
    CvCueProvider,
    RouteListener {

    private var audioTracks: List<Track> = emptyList()
    private var textTracks: List<Track> = emptyList()
    private var videoTracks: List<Track> = emptyList()
    private var readyToAcceptCommands: Boolean = false
    private var adBreaks: List<AdBreak> = emptyList()
    private val nonLinearAdData: List<NonLinearAdData>
    private var isLive: Boolean = false
    private var lastEventTime: Long = 0L
    private val configuration: Configuration
    /**
     * Resolved lazily through Kodein on first access, so the binding must exist in the container
     * before the property is first read.
     */
    private val sessionCapabilities: Capabilities by diAware.instance()
    private val internetConnectivityChecker: InternetConnectivityChecker by diAware.instance()
    private val bookmarkService: BookmarkService by diAware.instance()
    private val playbackListeners: List<PlaybackListener>
    private val threadScope: ThreadScope
    private val videoStartupTimer: VideoStartupTimer by diAware.instance()
    /**
     * Supplied by the container as a function. Calling it raises an exception when the caller is
     * off the main thread.
     */
    private val checkMainThreadOrRaiseException: () -> Unit by diAware.instance()
    private val playheadTriggerController: PlayheadTriggerController by diAware.instance()
    /**
     * Null until a seek has produced a state.
     */
    private var seekState: SeekState? = null
    @Volatile
    private var isReleased: Boolean = false
    /**
     * Null means no bookmark or start position was set, which is not the same as a position of 0
     * ms.
     */
    private var bookmarkMs: Long? = null
    /**
     * Null means no start position was set. Zero is a real position at the start of the content.
     */
    private var startPositionMs: Long? = null
    /**
     * Null until the first playhead time has been recorded.
     */
    private var lastPlayheadTime: Long? = null
    private var isPaused: Boolean = false
    private var selectedAudioTrack: AudioTrackMetaData? = null
    private var preferredAudioTrack: AudioTrackMetaData? = null
    private var buffering: Boolean = false
    private var selectedTextTrack: TextTrack? = null
    private val cvCueTriggerController: CvCueTriggerController by diAware.instance()
    private var playbackPosition: Long = 0L
    private val prebufferController: PrebufferController
    private var adBreakState: AdBreakState? = null
    private var playerReuseConfig: PlayerReuseConfig? = null
    private var playlist: Playlist? = null
    /**
     * An AtomicBoolean lets a single compare-and-set decide which caller runs shutdown when
     * several callers race to stop the session.
     */
    private val isShuttingDown: AtomicBoolean
    private var hasPlaylistAddOn: Boolean = false
    private val clock: Clock by diAware.instance()
    private val playerErrorChecker: PlayerErrorChecker by diAware.instance()
    private var sessionJob: Job? = null
    /**
     * Holds the item that was replaced, so it stays reachable after currentSessionItem is
     * reassigned. Null before any replacement.
     */
    private var previousSessionItem: SessionItemBase? = null
    private val sessionContentManager: SessionContentManager
    private val cdnMetalistService: CdnMetalistService by diAware.instance()
    private val videoView: VideoPlayerView by diAware.instance()
    private val hostActivity: Activity by diAware.instance()
    /**
     * Null means autoplay has not been decided yet, which differs from an explicit false.
     */
    private var autoPlay: Boolean? = null
    private var seekInProgress: Boolean = false
    private var currentPlayerItem: PlayerEngineItemInternal? = null
    private val videoQualityCapSelector: VideoQualityCapSelector
    private val videoQualityCapAnalyticsManager: VideoQualityCapAnalyticsManager
    private val vpiLifecycleBinderFactory: VpiLifecycleBinder.Factory
    /**
     * Lazy, so the binder is only built from its factory when it is first used.
     */
    private val vpiLifecycleBinder: Lazy<VpiLifecycleBinder>
    private val liveEngine: LiveEngine
    private val logTag: String
    private val disableRendererFallback: Boolean

    /**
     * The counter starts at 1 and is incremented atomically, so sessions created at the same time
     * on different threads never see the same value.
     */
    companion object Fields {
        // Shared by all session controller instances
        private val sessionCounter = AtomicInteger(1)
    }
}
