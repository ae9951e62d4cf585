package com.dortano.legacy.monolith.player

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import app.main.R
import app.player.session.SessionLoader
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.root.PeacockApplication
import auth.signin.SignInCredentials
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.monolith.deeplink.DeeplinkActivity
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.legacy.monolith.pdp.PdpActivity
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.ui.hudv2.vod.VodHud
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import com.dortano.feature.bookmarks.usecase.SyncFailedBookmarksUseCase
import com.dortano.feature.collections.models.GetContinueWatchingRailInputFactory
import com.dortano.feature.collections.repository.PersonalisedRailRepository
import com.dortano.feature.browse.usecase.GetPageUseCase
import app.catalog.model.CollectionRail
import app.catalog.model.Group
import app.catalog.model.LinkType
import com.dortano.feature.collections.usecase.GetSyncedContinueWatchingUseCaseImpl
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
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

    @Test
    fun theMoviePlays() {
        val session = signInAndOpen("paid@standin.test", "paid-pass-1", "PV-MOVIE-0001").startPlayer()
        session.playUntil { PlaybackState.PLAYING in it.states }
        assertTrue("${session.states} ${session.errors}", PlaybackState.PLAYING in session.states)
    }

    // Once the movie plays, the player view shows the VOD HUD over it; a tap on the HUD's play/pause
    // control (its tap area, a button without a label) pauses the player.
    @Test
    fun theHudsPauseControlPausesThePlayer() {
        val session = signInAndOpen("paid@standin.test", "paid-pass-1", "PV-MOVIE-0001").startPlayer()
        session.playUntil { PlaybackState.PLAYING in it.states }
        val decor = session.player!!.window.decorView
        session.playUntil { decor.find(VodHud::class.java)?.find(RootForTest::class.java) != null }
        val root = decor.find(VodHud::class.java)?.find(RootForTest::class.java)
        assertTrue("no VOD HUD in the player view", root != null)
        val playPause = root!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).single {
            SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
                SemanticsProperties.TestTag !in it.config
        }
        playPause.config[SemanticsActions.OnClick].action!!.invoke()
        session.playUntil { it.states.lastOrNull() == PlaybackState.PAUSED }
        assertEquals("${session.states}", PlaybackState.PAUSED, session.states.last())
    }

    // The stand-in's movie marked as failing answers its playout with an OVP error (400, OVP_00001):
    // the session ends in that fatal error, which the player's error handler turns into the error
    // catalogue's message (a code of no entry of its own: the generic one), shown in the player's dialog.
    @Test
    fun aPlayoutErrorShowsThePlayersErrorMessage() {
        val session = signInAndOpen("paid@standin.test", "paid-pass-1", "PV-MOVIE-0003").startPlayer()
        session.playUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue("${session.states} ${session.errors}", session.errors.any { "OVP_00001" in it.toString() })
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(LabelStringIds.genericErrorTitle), dialog.title)
        assertEquals(app.getString(LabelStringIds.genericErrorMessage), dialog.message)
    }

    // A free-tier user's play link to a premium movie that the free tier discovers: the link's stack
    // takes the movie's access right from the user's content segments (none of the movie's), so it
    // stops at the movie's details page, where the code offers the upgrade; the player is not
    // started and no playout is asked.
    @Test
    fun aFreeUsersPremiumLinkStopsAtTheDetailsPage() {
        val session = signInAndOpen("free@standin.test", "free-pass-1", "PV-MOVIE-0004")
        val screens = session.started.map { it.component?.className }
        assertTrue("$screens ${session.main?.data}", PdpActivity::class.java.name in screens)
        assertTrue("$screens", PlayerActivity::class.java.name !in screens)
        session.playUntil { System.currentTimeMillis() > it.openedAt + 2_000 }
        assertTrue("${session.states}", session.states.filterNotNull().isEmpty())
    }

    // The user plays the movie for a while and leaves the player: its pause saves the position as a
    // bookmark on the stand-in (PUT bookmarks); the app's continue-watching rail (the personalised
    // /home/continue-watching section, as the details page's watch-now reads it) then lists the movie.
    @Test
    fun aPlayedMovieIsOnTheContinueWatchingRail() {
        val session = signInAndOpen("paid@standin.test", "paid-pass-1", "PV-MOVIE-0001").startPlayer()
        session.playUntil { PlaybackState.PLAYING in it.states }
        val playing = System.currentTimeMillis()
        session.playUntil { System.currentTimeMillis() > playing + 3_000 }
        // The bookmark is the current profile's: the account holder's profile is picked, as Who's Watching does.
        val component = (RuntimeEnvironment.getApplication() as PeacockApplication).generatedComponent()
        val switched = await { provided<SwitchPersonaUseCase>(component).execute(SwitchPersonaUseCase.Params("PER-PAID-0001")) }
        assertTrue(switched.toString(), switched is Result.Success)
        session.controller!!.pause()
        val continueWatching = GetSyncedContinueWatchingUseCaseImpl(provided<IsFailoverUseCase>(component),
            provided<GetContinueWatchingRailInputFactory>(component), provided<PersonalisedRailRepository>(component),
            provided<SyncFailedBookmarksUseCase>(component))
        // The rail's read answers the cached rail first, then the fetched one: a read made before the
        // bookmark landed leaves an empty rail cached, so each read waits a while for the movie.
        var rail: Any? = null
        session.playUntil {
            rail = await { withTimeoutOrNull(5_000) { continueWatching().first { "The Long Night" in it.toString() } } }
            "The Long Night" in rail.toString()
        }
        assertTrue("$rail", "The Long Night" in rail.toString())
        // The home page, fetched afresh as the browse page reads it, carries the continue-watching rail
        // (its rail of link CONTINUE_WATCHING) with the movie among its tiles.
        val home = await { provided<GetPageUseCase>(component).getPage("home") }
        val page = (home as Result.Success).value as Group
        val homeRail = page.rails.single { it.linkId == LinkType.ContinueWatching } as CollectionRail
        assertTrue("$homeRail", "The Long Night" in homeRail.tiles.toString())
    }

    private class Session(val states: MutableList<PlaybackState?>, val errors: MutableList<Any>) {
        /** The activities the main screen started for the link's stack. */
        var started: List<Intent> = emptyList()
        var openedAt = 0L
        var main: Intent? = null
        var player: PlayerActivity? = null
        var controller: org.robolectric.android.controller.ActivityController<PlayerActivity>? = null

        /** Sets up the player screen that the link's stack started. */
        fun startPlayer(): Session {
            val player = started.single { it.component?.className == PlayerActivity::class.java.name }
            controller = Robolectric.buildActivity(PlayerActivity::class.java, player).setup()
            this.player = controller!!.get()
            return this
        }

        /** Runs the main looper until [done] holds, a fatal error comes (or 60 s pass). */
        fun playUntil(done: (Session) -> Boolean) {
            val end = System.currentTimeMillis() + 60_000
            while (System.currentTimeMillis() < end && !done(this)) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                Thread.sleep(10)
            }
        }
    }

    /**
     * Signs [email] in, registers the player SDK and opens a play link to the asset [pvid] as the
     * system opens it; the main screen is created and the activities it starts are kept.
     */
    private fun signInAndOpen(email: String, password: String, pvid: String, type: DeeplinkDataType = DeeplinkDataType.PROGRAMME): Session {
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
                SignInCredentials.PasswordCredentials(userIdentifier = email, password = password),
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
        val session = Session(mutableListOf(), mutableListOf())
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeSessionStatus().collect { session.states += it } }
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeFatalErrors().collect { if (it != null) session.errors += it } }

        // A link to the asset, opened as the system opens it: the link screen resolves its stack and
        // hands it to the main screen, whose navigation starts the details page and the player.
        provided<BootstrapStatusRepository>(component).markBootstrapReady()
        val link = DeeplinkData(pvid = pvid, type = type, action = DeeplinkActionType.Play)
        val address = Uri.Builder()
            .scheme(app.getString(R.string.deeplink_scheme))
            .authority(app.getString(R.string.deeplink_host))
            .path(app.getString(R.string.deeplink_path_prefix))
            .appendQueryParameter("deeplinkData", Json.encodeToString(DeeplinkData.serializer(), link))
            .build()
        val linkScreen = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, address)).setup().get()
        val main = started { linkScreen.isFinishing }.single { it.component?.className == MainActivity::class.java.name }
        Robolectric.buildActivity(MainActivity::class.java, main).create()
        session.main = main
        session.started = started { true }
        session.openedAt = System.currentTimeMillis()
        return session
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

    private fun <T : Any> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) } }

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
