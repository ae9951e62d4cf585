package com.dortano.player.legacy.repository

import android.app.Application
import app.player3.ApplicationData
import app.player3.ClientInformation
import app.player3.RawSessionItem
import app.player3.SessionMetadata
import app.player3.SessionOptions
import chromecast.UpdateChromecastAccountDataUseCase
import com.dortano.core.coroutines.DefaultDispatcherProvider
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.player.controllers.MediaSessionController
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.legacy.usecase.SetSubtitleTrackUseCaseImpl
import com.dortano.player.sdk.CoreSdkProviderImpl
import com.dortano.player.sdk.GstCoreSdkV2Impl
import com.dortano.player.sdk.configuration.CoreVideoConfigurationProvider
import com.dortano.player.sdk.provider.VpiProvider
import com.dortano.player.usecase.SetTrackLanguageUseCase
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.Proposition
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import launch.Device
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import playback.session2.PlaybackState
import prefetch.PrefetchSession
import standin.Backend
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The app's playback layer on the player SDK and Media3: the player controller is made for a
 * player view in an activity (as the player view's presenter asks for it), a session is started
 * through the session controller repository, and the session's state repository (what the HUD
 * and the player screen read) follows it, with the stand-in backend serving the media and the
 * device's decoders playing it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackSessionTest {

    companion object {
        private lateinit var backend: String

        @BeforeClass
        @JvmStatic
        fun device() {
            backend = Backend.start()
        }
    }

    private val sessionState = SessionStateRepositoryImpl(DefaultAdOverlayStore(), NoMediaSession)

    /** The stand-in's clip is a raw stream: the video platform is not asked for a playout. */
    private val videoPlatform = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(VideoPlatformIntegrationProvider::class.java),
    ) { _, method, _ -> if (method.returnType == Void.TYPE) null else throw UnsupportedOperationException(method.name) }
        as VideoPlatformIntegrationProvider

    private fun startSession(mediaPath: String, playbackType: PlaybackType = PlaybackType.VOD): SessionControllerRepositoryImpl {
        observe()
        Device.installDecoders()
        val context = RuntimeEnvironment.getApplication()
        val dispatchers = DefaultDispatcherProvider()
        val sdk = GstCoreSdkV2Impl(context, object : CoreVideoConfigurationProvider {
            override suspend fun getConfiguration() = Configuration(ClientInformation(Proposition.Peacock, "US"))
                .apply { applicationData = ApplicationData("app", "1", "app.main", "1") }
        }, object : VpiProvider {
            override suspend fun invoke() = videoPlatform
        })
        val players = PlayerControllerRepositoryImpl(
            dispatchers, CoreSdkProviderImpl(CoroutineScope(SupervisorJob()), dispatchers, sdk), sessionState, sessionState, sessionState,
        )
        val sessions = SessionControllerRepositoryImpl(players, NoMediaSession, object : configs.Configs { override fun get() = error("not read") })
        val activity = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        val view = VideoPlayerView(activity)
        activity.setContentView(view)
        // As the player view's presenter does: on the main thread, in the screen's scope.
        CoroutineScope(Dispatchers.Main).launch {
            players.startPlayback(view, activity, activity.lifecycle)
            sessions.startSessionWithPrefetch(
                RawSessionItem(backend + mediaPath, playbackType), SessionOptions(), SessionMetadata(),
                PrefetchSession.PrefetchSessionId.empty(),
            )
        }
        return sessions
    }

    /** What the session's state repository has told, in order (collected on the main thread). */
    private val states = mutableListOf<PlaybackState?>()
    private val positions = mutableListOf<Long?>()
    private val errors = mutableListOf<Any?>()

    private fun observe() {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { sessionState.observeSessionStatus().collect { states += it } }
        scope.launch { sessionState.observePlaybackPosition().collect { positions += it } }
        scope.launch { sessionState.observeFatalErrors().collect { errors += it } }
    }

    /** Runs the main thread (and the clock with it) until the session's state is [state]. */
    private fun awaitState(state: PlaybackState) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            if (state in states) return
            Thread.sleep(10)
        }
        throw AssertionError("the session never reached $state: $states")
    }

    @Test
    fun aVodSessionPlaysTheStandInsMediaOnMedia3() {
        startSession("media/the-long-night/manifest.mpd")

        awaitState(PlaybackState.FINISHED)
        // It played before it finished, and its playhead moved.
        assertTrue(states.toString(), states.indexOf(PlaybackState.PLAYING) in 0 until states.indexOf(PlaybackState.FINISHED))
        assertTrue(positions.toString(), positions.filterNotNull().max() > 0)
        assertTrue(errors.filterNotNull().isEmpty())
    }

    // The user turns subtitles off (the settings' no-subtitle track, -1111): only the subtitles go,
    // and the movie plays on to its end.
    @Test
    fun turningSubtitlesOffKeepsTheMoviePlaying() {
        val sessions = startSession("media/the-long-night/manifest.mpd")
        awaitState(PlaybackState.PLAYING)
        val preferences = object : MediaPreferencesRepository {
            override suspend fun getOptions() = null
            override suspend fun setSubtitleLanguage(language: String?) = Result.Success<Unit, Throwable>(Unit)
            override suspend fun setAudioLanguage(language: String?, hasAudioDescription: Boolean?) =
                Result.Success<Unit, Throwable>(Unit)
        }
        val subtitles = SetSubtitleTrackUseCaseImpl(sessions, preferences,
            object : UpdateChromecastAccountDataUseCase { override suspend fun invoke() = Unit })
        runBlocking { subtitles(SetTrackLanguageUseCase.Params(-1111, null)) }

        awaitState(PlaybackState.FINISHED)
        assertTrue(errors.filterNotNull().isEmpty())
    }

    @Test
    fun aLiveChannelPlaysThroughTheLiveEngine() {
        startSession("media/standin-one/manifest.mpd", PlaybackType.Linear)

        awaitState(PlaybackState.PLAYING)
        assertTrue(errors.filterNotNull().isEmpty())
    }

    @Test
    fun aStreamThatTheServerRefusesEndsInTheSessionsFatalError() {
        startSession("media/the-long-night/missing.mpd")

        awaitState(PlaybackState.ERRORED)
        assertFalse(PlaybackState.PLAYING in states)
        assertTrue(errors.filterNotNull().isNotEmpty())
    }

    @Test
    fun theSystemMediaSessionStartsOnAnIoThread() = runBlocking {
        val flagsOn = object : app.features.FeatureFlags {
            override fun isEnabled(feature: app.features.FeatureFlag2) = true
            override fun isAnyEnabled(feature: app.features.FeatureFlag2, vararg other: app.features.FeatureFlag2) = true
            override fun observe(feature: app.features.FeatureFlag2) = kotlinx.coroutines.flow.flowOf(true)
        }
        // start() sets the session up on the IO pool, in this scope: a failure there fails the test.
        com.dortano.player.controllers.MediaSessionControllerImpl(RuntimeEnvironment.getApplication(), this, DefaultDispatcherProvider(), flagsOn).start()
    }

    /** The system's media session is not under test in the cases above. */
    private object NoMediaSession : MediaSessionController {
        override val state = kotlinx.coroutines.flow.emptyFlow<MediaSessionState>()
        override fun start() = Unit
        override fun stop() = Unit
        override fun updatePlaybackState(state: MediaSessionState, fromMediaSessionAccessory: Boolean) = Unit
    }
}
