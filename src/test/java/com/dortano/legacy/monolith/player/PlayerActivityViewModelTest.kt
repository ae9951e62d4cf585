package com.dortano.legacy.monolith.player

import android.content.Intent
import android.os.Bundle
import app.bundle.playbackSourceType
import app.root.PeacockApplication
import auth.signin.SignInCredentials
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.SessionItemRepository
import com.dortano.player.minimalplaybackdata.MinimalPlaybackSource
import com.dortano.player.models.Session
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit

/**
 * The player screen opened as the app's navigation opens it for a stand-in movie (the player route's
 * playback source in the intent's extras): the activity gets its view model, which loads the source
 * through the playback items provider and offers the session to start (the session item channel the
 * player view's presenter reads; that presenter is out: README, Playback).
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityViewModelTest {

    @Test
    fun thePlayerScreenOffersTheMoviesSession() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        val component = (app as PeacockApplication).generatedComponent()
        val signedIn = await {
            provided<SignInUseCase>(component).execute(
                SignInCredentials.PasswordCredentials(userIdentifier = "paid@standin.test", password = "paid-pass-1"),
            )
        }
        assertTrue(signedIn.toString(), signedIn is Result.Success)
        // The start-up has run (the launcher's start-up marks it so as it ends).
        ProcessRecreationState.markInitialized()

        // As the activity navigator starts a route's activity: the route's arguments as its extras.
        val args = Bundle()
        playbackSourceType.put(
            args, "playbackSource", MinimalPlaybackSource("PV-MOVIE-0001", "ASSET/MOVIE", Session(Session.Info(), null)),
        )
        // Created only: once started, the container's graph shows the compose player fragment, whose
        // route wants a playback source that the container does not give it (README, Playback).
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).putExtras(args))
            .create().get()
        assertTrue(!activity.isFinishing)

        val offered = await { provided<SessionItemRepository>(component).getSessionItemFlow().first() }
        val item = offered.coreSessionItems.single() as CoreSessionItem.CoreOvpSessionItem
        assertEquals("PV-MOVIE-0001", item.providerVariantId)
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
