/*
 * Runs one movie from sign-in to the PLAYING state on Robolectric, taking the sign-in use case,
 * the session loader and the configs from the application's own generated component. A minimal
 * playback source is loaded and converted into an OVP core session item, with the access-right and
 * privacy checks answered by fixed objects. That item is started through the player and session
 * controller repositories on a real VideoPlayerView. Suspending work goes through await, which
 * pumps the main looper while it waits, and instances come out of the component by reflection in
 * provided.
 */
package com.dortano.player.legacy

import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.root.PeacockApplication
import auth.signin.SignInCredentials
import com.dortano.core.coroutines.DefaultDispatcherProvider
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.player.legacy.mapper.CoreSessionItemMapper
import com.dortano.player.legacy.model.session.CoreSessionItem
import app.player.session.SessionLoader
import com.dortano.player.controllers.MediaSessionController
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.legacy.repository.DefaultAdOverlayStore
import com.dortano.player.legacy.repository.PlayerControllerRepositoryImpl
import com.dortano.player.legacy.repository.SessionControllerRepositoryImpl
import com.dortano.player.legacy.repository.SessionStateRepositoryImpl
import com.dortano.player.minimalplaybackdata.MinimalPlaybackSource
import com.dortano.player.minimalplaybackdata.MinimalPlaybackSourceProvider
import com.dortano.player.models.Session
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.GetAccessRightsUseCase
import com.sky.core.player.sdk.ui.VideoPlayerView
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import playback.session2.PlaybackState
import prefetch.PrefetchSession
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.time.ZoneId
import java.util.concurrent.TimeUnit

/**
 * A signed-in user's movie, from the playback source the player screen's route carries, through the
 * session item converter and the session start of the app's playback layer, on the app's player SDK:
 * the video platform (token and playout from the stand-in backend) gives the stream and Media3 plays
 * it. (The player screen cannot make its view model yet: README, Playback.)
 */
@RunWith(RobolectricTestRunner::class)
class VodOvpSessionTest {

    @Test
    fun aMovieOfTheStandInPlaysThroughTheVideoPlatform() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Asking for the startup provider makes Robolectric start it now, before anything in the
        // component is used.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        Device.installDecoders()
        val component = (app as PeacockApplication).generatedComponent()
        // Sign-in suspends and may post work to the main looper, which only advances while await
        // idles it.
        val signedIn = await {
            provided<SignInUseCase>(component).execute(
                SignInCredentials.PasswordCredentials(userIdentifier = "paid@standin.test", password = "paid-pass-1"),
            )
        }
        // The result's toString is the assertion message, so a failed sign-in shows its result.
        assertTrue(signedIn.toString(), signedIn is Result.Success)
        val states = mutableListOf<PlaybackState?>()
        val errors = mutableListOf<Any?>()
        val sessionState = SessionStateRepositoryImpl(DefaultAdOverlayStore(), NoMediaSession)
        // Both collectors run on Dispatchers.Main, so they only receive values while the main
        // looper is idled by await or by the polling loop below.
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeSessionStatus().collect { states += it } }
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeFatalErrors().collect { errors += it } }

        // The access right and COPPA answers are not under test.
        val source = MinimalPlaybackSource("PV-MOVIE-0001", "ASSET/MOVIE", Session(Session.Info(), null))
        val item = await { MinimalPlaybackSourceProvider(source, DefaultDispatcherProvider()).load() }
        val converter = PlaybackItemToCoreSessionItemImpl(
            object : GetAccessRightsUseCase {
                // Every request gets AssetAccessRight.FULL, whatever the asset.
                override suspend fun invoke(request: GetAccessRightsUseCase.GetAccessRightsRequest) = AssetAccessRight.FULL
            },
            provided(component), ZoneId.of("UTC"),
            object : PrivacyRestrictionsCheck {
                // Answers false for any list of restrictions.
                override suspend fun isAllowed(privacyRestrictions: List<String>) = false
            },
        )
        // Both casts are unchecked guesses: an error from load, or any other CoreSessionItem kind
        // from convert, fails here with a ClassCastException.
        val coreItem = await { converter.convert((item as Result.Success).value, source.session) }
            as CoreSessionItem.CoreOvpSessionItem
        // The same SessionStateRepositoryImpl fills all three state parameters, so the flows
        // collected above are the ones this repository is given.
        val players = PlayerControllerRepositoryImpl(
            DefaultDispatcherProvider(), provided<SessionLoader>(component), sessionState, sessionState, sessionState,
        )
        val sessions = SessionControllerRepositoryImpl(players, NoMediaSession, provided(component))
        // setup() takes the activity through create, start and resume, so startPlayback receives a
        // resumed lifecycle.
        val activity = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        val view = VideoPlayerView(activity)
        activity.setContentView(view)
        // As the player view's presenter and the session start use case do, on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Both calls run in one coroutine, so the player is bound to the view before a session
            // is started.
            players.startPlayback(view, activity, activity.lifecycle)
            sessions.startSessionWithPrefetch(
                CoreSessionItemMapper.mapOvp(coreItem, null, "US"), SessionOptions(), SessionMetadata(),
                PrefetchSession.PrefetchSessionId.empty(),
            )
        }
        val end = System.currentTimeMillis() + 60_000
        // Waits up to 60 s but stops early on PLAYING or on the first non-null fatal error, so a
        // failure ends the wait; the assertion then prints both lists.
        while (System.currentTimeMillis() < end && PlaybackState.PLAYING !in states && errors.filterNotNull().isEmpty()) {
            // Each pass advances the main looper's clock by 20 ms and runs what is due, then
            // sleeps 10 ms so background threads can make progress.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue("$states $errors", PlaybackState.PLAYING in states)
    }

    /**
     * Emits no state and does nothing on any call, filling the media session parameter of both
     * repositories.
     */
    private object NoMediaSession : MediaSessionController {
        override val state = kotlinx.coroutines.flow.emptyFlow<MediaSessionState>()
        override fun start() = Unit
        override fun stop() = Unit
        override fun updatePlaybackState(state: MediaSessionState, fromMediaSessionAccessory: Boolean) = Unit
    }

    private fun <T> await(block: suspend () -> T): T {
        // The block runs on the default dispatcher, not this thread. Work it posts to
        // Dispatchers.Main then runs when the loop below idles the main looper, which a blocking
        // call here would never do.
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted) {
            // Gives up with an IllegalStateException after 60 s instead of hanging the test.
            check(System.currentTimeMillis() < end) { "still waiting after 60 s" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // The job has already completed, so runBlocking only hands back its value or rethrows its
        // exception.
        return runBlocking { job.await() }
    }

    private inline fun <reified T> provided(component: Any): T {
        // Takes the first declared field whose generic type has exactly one type argument equal to
        // T; for T = SessionLoader, a field declared as some holder of SessionLoader matches. If
        // no field matches, the error below names T and the component class.
        val field = component.javaClass.declaredFields.firstOrNull {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        } ?: error("no provider of ${T::class.java} in ${component.javaClass}")
        field.isAccessible = true
        val provider = field.get(component)
        // The holder's get() is looked up and invoked by reflection with isAccessible set, and its
        // result is cast to T unchecked.
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }
}
