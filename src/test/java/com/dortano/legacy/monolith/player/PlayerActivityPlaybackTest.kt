package com.dortano.legacy.monolith.player

import android.content.Intent
import android.net.Uri
import app.main.R
import app.player.session.SessionLoader
import app.root.PeacockApplication
import auth.signin.SignInCredentials
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.core.restart.ProcessRecreationTracker
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.monolith.deeplink.DeeplinkActivity
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.player.legacy.repository.SessionStateRepository
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import launch.Device
import launch.DeviceKeyStore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import playback.session2.PlaybackState
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit

/**
 * A paid user opens a link to a stand-in movie: the link's stack reaches the main screen, whose
 * navigation starts the player screen as it starts any route's activity; its legacy player
 * fragment's player view starts the offered session (location check, OVP playout from the
 * stand-in), which plays on Media3.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityPlaybackTest {

    // The process's start-up mark is global: later test classes start from a fresh process.
    @After
    fun clearTheStartUpMark() {
        ProcessRecreationTracker::class.java.getDeclaredField("initialized").apply { isAccessible = true }
            .setBoolean(ProcessRecreationTracker, false)
    }

    @Test
    fun theMoviePlays() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        Device.installDecoders()
        val component = (app as PeacockApplication).generatedComponent()
        val signedIn = await {
            provided<SignInUseCase>(component).execute(
                SignInCredentials.PasswordCredentials(userIdentifier = "paid@standin.test", password = "paid-pass-1"),
            )
        }
        assertTrue(signedIn.toString(), signedIn is Result.Success)
        ProcessRecreationState.markInitialized()
        // The player SDK is registered before the player opens, as the details page's prefetch does
        // (the PDP screen is out): the player view's presenter waits for its controller on the main
        // thread, where the registration itself resumes (README).
        val registered = await { provided<SessionLoader>(component).loadSession() }
        assertTrue(registered.toString(), registered is Result.Success)
        val sessionState = provided<SessionStateRepository>(component)
        val states = mutableListOf<PlaybackState?>()
        val errors = mutableListOf<Any?>()
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeSessionStatus().collect { states += it } }
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeFatalErrors().collect { errors += it } }

        // A link to the movie, opened as the system opens it: the link screen resolves its stack and
        // hands it to the main screen, whose navigation starts the details page and the player.
        provided<BootstrapStatusRepository>(component).markBootstrapReady()
        val link = DeeplinkData(pvid = "PV-MOVIE-0001", type = DeeplinkDataType.PROGRAMME, action = DeeplinkActionType.Play)
        val address = Uri.Builder()
            .scheme(app.getString(R.string.deeplink_scheme))
            .authority(app.getString(R.string.deeplink_host))
            .path(app.getString(R.string.deeplink_path_prefix))
            .appendQueryParameter("deeplinkData", Json.encodeToString(DeeplinkData.serializer(), link))
            .build()
        val linkScreen = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, address)).setup().get()
        val main = started { linkScreen.isFinishing }.single { it.component?.className == MainActivity::class.java.name }
        Robolectric.buildActivity(MainActivity::class.java, main).create()
        val player = started { true }.single { it.component?.className == PlayerActivity::class.java.name }
        Robolectric.buildActivity(PlayerActivity::class.java, player).setup()

        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end && PlaybackState.PLAYING !in states && errors.filterNotNull().isEmpty()) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue("$states $errors", PlaybackState.PLAYING in states)
    }

    /** The activities started once [done] holds (or after 60 s). */
    private fun started(done: () -> Boolean): List<Intent> {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList()
    }

    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "still waiting after 60 s" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return runBlocking { job.await() }
    }

    private inline fun <reified T> provided(component: Any): T {
        val field = component.javaClass.declaredFields.firstOrNull {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        } ?: error("no provider of ${T::class.java} in ${component.javaClass}")
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }
}
