package com.dortano.feature.downloads

import android.app.Service
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.main.R
import app.root.PeacockApplication
import auth.signin.SignInCredentials
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.ui.actionsmenu.screens.DownloadsActionsMenuFragment
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsFragment
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.legacy.monolith.player.PlayerActivity
import com.dortano.player.legacy.repository.SessionStateRepository
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import common.result.Result
import downloads.navigation.DownloadsRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import launch.Device
import launch.DeviceKeyStore
import launch.DeviceMediaDrm
import launch.Screen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import playback.session2.PlaybackState
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.util.concurrent.Executor
import java.time.Instant
import java.util.concurrent.TimeUnit

// A signed-in user's finished download is played offline from the downloads tab: its tile's menu
// button opens its actions menu, whose Play opens the player screen on the download's session, which
// the player SDK starts from the download's offline licence (Widevine, through the device's DRM
// module, launch.DeviceMediaDrm); deleting the download releases the licence.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OfflinePlaybackTest {

    @Test
    fun aDownloadedMoviePlaysFromTheDownloadsTab() {
        // The media library's download managers (kept per service class, a static) are an earlier
        // test class's: this test's app starts as a fresh process does.
        freshProcess()
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        Device.installDecoders()
        ShadowStatFs.registerStats(app.filesDir, 1_000_000, 500_000, 500_000)
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val component = (app as PeacockApplication).generatedComponent()
        val signedIn = await {
            provided<SignInUseCase>(component).execute(SignInCredentials.PasswordCredentials(userIdentifier = "paid@standin.test", password = "paid-pass-1"))
        }
        assertTrue(signedIn.toString(), signedIn is Result.Success)

        // The download runs to its end (the media library's download service fetches the stand-in's
        // clip), with the offline licence that its Widevine protection asks for.
        val downloads = provided<DownloadRepository>(component)
        val movie = DownloadItem.ContentId("CID-MOVIE-0002")
        val queued = await { downloads.queueDownload(DownloadOptions(movie, preferredBitRate = Int.MAX_VALUE, metaData = DownloadItem.DownloadMetadata.MovieMetadata(title = "Paper Boats", providerVariantId = "PV-MOVIE-0002", contentRating = 0))) }
        assertTrue(queued.toString(), queued is Result.Success)
        val state = { await { downloads.observeDownloads().first() }.firstOrNull { it.contentId == movie }?.state }
        runUntil(60_000) { state() == DownloadItem.DownloadState.Downloaded }
        assertTrue("${state()}", state() == DownloadItem.DownloadState.Downloaded)
        val download = await { downloads.observeDownloads().first() }.first { it.contentId == movie }
        assertTrue("$download", download.expiresOn?.isAfter(Instant.now()) == true)
        assertTrue(storedLicences(app) == 1L)

        val sessionState = provided<SessionStateRepository>(component)
        val states = mutableListOf<PlaybackState?>()
        val errors = mutableListOf<Any>()
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeSessionStatus().collect { states += it } }
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeFatalErrors().collect { if (it != null) errors += it } }

        // The downloaded movie's tile: its menu button opens its actions menu, which offers Play (the
        // licence has not expired); Play starts the player screen. From here the device is offline:
        // the stand-in stops, so the download plays from the download cache or not at all.
        val (activity, navHost) = openDownloadsTab()
        val root = activity.window.decorView
        val tile = { node(root) { it.tag() == "download-tile-movie-Paper Boats" } }
        runUntil { tile() != null }
        Backend.stop()
        Screen.touch(root, tile()!!.find { it.tag() == "download-button" }!!)
        runUntil { navHost.childFragmentManager.fragments.any { it is DownloadsActionsMenuFragment } }
        val menu = navHost.childFragmentManager.fragments.filterIsInstance<DownloadsActionsMenuFragment>().single()
        val sheet = menu.requireDialog().window!!.decorView
        val texts = Screen.await(sheet) { "Play" in it }
        click(node(sheet) { n -> n.texts().any { it == "Play" } }!!)
        val shadowApp = shadowOf(app)
        var player: android.content.Intent? = null
        val seen = mutableListOf<android.content.Intent>()
        runUntil { seen += generateSequence { shadowApp.nextStartedActivity }; player = seen.firstOrNull { it.component?.className == PlayerActivity::class.java.name }; player != null }
        assertTrue("$texts $seen ${navHost.navController.currentDestination}", player != null)
        players += Robolectric.buildActivity(PlayerActivity::class.java, player).setup()

        // The player's session for a download goes to the player SDK's offline request (no playout is
        // asked), which takes the DRM type that the download's licence recorded; Media3 plays the
        // protected stream from the download cache, its decoders given the keys of a DRM session that
        // restored the licence.
        runUntil(60_000) { PlaybackState.PLAYING in states || errors.isNotEmpty() }
        assertTrue("$states $errors", PlaybackState.PLAYING in states)
        assertTrue(DeviceMediaDrm.cryptoKeyIds().toString(), DeviceMediaDrm.cryptoKeyIds().isNotEmpty())

        // Back online, deleting the download releases its licence: the player SDK's licence store
        // keeps none.
        Backend.start()
        val removed = await { downloads.removeDownload(movie) }
        assertTrue(removed.toString(), removed is Result.Success)
        runUntil { storedLicences(app) == 0L }
        assertTrue(storedLicences(app) == 0L)
    }

    /** The licences in the player SDK's offline licence store (its database). */
    private fun storedLicences(app: android.content.Context): Long =
        SQLiteDatabase.openDatabase(app.getDatabasePath("drm_offline_licenses.db").path, null, SQLiteDatabase.OPEN_READONLY)
            .use { DatabaseUtils.queryNumEntries(it, "licenses") }

    /**
     * Starts the app, picks the grown-up profile on who's watching (as its avatar's click does) and,
     * from the main screen, opens the downloads route.
     */
    private fun openDownloadsTab(): Pair<MainActivity, NavHostFragment> {
        Device.startProcessLifecycle(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }.get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val current = { navHost.childFragmentManager.primaryNavigationFragment }
        // Who's watching, unless a profile is already chosen (an earlier test class's, kept by the process).
        runUntil(100_000) { current() is WhosWatchingFragment || current() is MainFragment }
        if (current() is WhosWatchingFragment) {
            val whosWatching = ViewModelProvider(current()!!)[WhosWatchingViewModel::class.java]
            runUntil { whosWatching.store.state.value.personas.any { it.name == "Jordan" } }
            whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == "Jordan" }.id))
        }
        runUntil(100_000) { (current() as? MainFragment)?.view != null && "Featured" in Screen.texts(activity.window.decorView) }
        navHost.navController.navigate(DownloadsRoute)
        runUntil { current() is DownloadsFragment }
        return activity to navHost
    }

    private fun runUntil(millis: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            runStartedServices()
            Thread.sleep(20)
        }
    }

    private fun click(node: SemanticsNode) {
        generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun node(root: View, predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find(predicate) }

    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun roots(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
        view is ViewRootForTest -> listOf(view.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs [block] off the main thread and runs the main thread until it ends. */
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

    /** The device runs the services that the app started (the media library's download service). */
    private fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: return
            val service = services.getOrPut(intent.component!!.className) {
                Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().get()
            }
            service.onStartCommand(intent, 0, ++startId)
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        }
    }

    /** The screens and services stop with the test; later test classes start from a fresh process. */
    @After
    fun stop() {
        players.forEach { it.pause().stop().destroy() }
        started?.pause()?.stop()?.destroy()
        services.values.forEach { it.onDestroy() }
        freshProcess()
    }

    private fun freshProcess() {
        DownloadService::class.java.getDeclaredField("downloadManagerHelpers").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    private var started: ActivityController<MainActivity>? = null
    private val players = mutableListOf<ActivityController<PlayerActivity>>()
    private val services = HashMap<String, Service>()
    private var startId = 0

    /** What the app's component provides for [T]. */
    private inline fun <reified T> provided(component: Any): T {
        val field = component.javaClass.declaredFields.first {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        }
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }
}
