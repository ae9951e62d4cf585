/*
 * Runs Robolectric tests of the downloads tab for a signed-in user. Setup starts the Backend,
 * prepares the device, signs in and keeps the app component's DownloadRepository. Each test queues
 * a download, opens MainActivity, picks a profile, navigates to the downloads route and then finds
 * Compose semantics nodes by test tag or text to touch or click them. Waiting is done by polling:
 * runUntil and await pump the main looper, and runUntil also drives any services the app started.
 * The started activity and the services map are shared with the teardown, which stops them after
 * each test.
 */
package com.dortano.feature.downloads.ui.actionsmenu.screens

import android.app.Service
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import app.main.R
import app.root.PeacockApplication
import auth.signin.SignInCredentials
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsFragment
import com.dortano.feature.downloads.ui.screens.series.DownloadsSeriesFragment
import com.dortano.legacy.monolith.main.MainActivity
import common.result.Result
import androidx.lifecycle.ViewModelProvider
import downloads.navigation.DownloadsRoute
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// The downloads tab of a signed-in user with a download: the download's menu, opened from its tile,
// deletes it (it leaves the tab), and a series' download opens the series' downloads screen.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadsActionsMenuTest {

    private lateinit var downloads: DownloadRepository

    @Before
    fun start() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Asks for a client of the androidx-startup authority and closes it at once; the ?. lets
        // setup go on if that authority resolves to nothing.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        // Registers 1,000,000 total blocks with 500,000 free and 500,000 available for the files
        // directory, so free-space checks see half of that volume free.
        ShadowStatFs.registerStats(app.filesDir, 1_000_000, 500_000, 500_000)
        // This executor drops every task, so Lottie loads never run; clearing the cache removes
        // compositions left by an earlier test.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        // The cast needs the application to be a PeacockApplication, or setup fails with
        // ClassCastException.
        val component = (app as PeacockApplication).generatedComponent()
        val signIn = provided<SignInUseCase>(component)
        val signedIn = await { signIn.execute(SignInCredentials.PasswordCredentials(userIdentifier = "paid@standin.test", password = "paid-pass-1")) }
        assertTrue(signedIn.toString(), signedIn is Result.Success)
        // The type argument is inferred from the property, so this looks up the DownloadRepository
        // provider.
        downloads = provided(component)
    }

    @Test
    fun theActionsMenuDeletesADownloadFromTheTab() {
        val movie = DownloadItem.ContentId("CID-MOVIE-0002")
        // download() waits only until the item is listed, not until it finishes, so the tile may
        // still show progress.
        download(movie, DownloadItem.DownloadMetadata.MovieMetadata(title = "Paper Boats"))
        val (activity, navHost) = openDownloadsTab()
        val root = activity.window.decorView
        val tile = "download-tile-movie-Paper Boats"
        // The tag is the "download-tile-movie-" prefix followed by the movie's title.
        runUntil { node(root) { it.tag() == tile } != null }
        assertTrue(Screen.texts(root).toString(), node(root) { it.tag() == tile } != null)

        // The tile's menu dots (a settled download), or its progress icon, whose touch is the tile's (one
        // still downloading opens the menu).
        Screen.touch(root, node(root) { it.tag() == "download-button" }!!)
        val menu = awaitMenu(navHost)
        val sheet = menu.requireDialog().window!!.decorView
        // Accepts either label, since the menu may offer Cancel for a download still in progress;
        // the texts it returns go into a later failure message.
        val texts = Screen.await(sheet) { "Delete" in it || "Cancel" in it }
        click(node(sheet) { n -> n.texts().any { it == "Delete" || it == "Cancel" } }!!)

        // Each poll runs its own await on the repository; the download must leave the repository
        // first, and the tile is then checked separately below.
        runUntil { await { downloads.observeDownloads().first() }.none { it.contentId == movie } }
        assertTrue(texts.toString(), await { downloads.observeDownloads().first() }.none { it.contentId == movie })
        runUntil { node(root) { it.tag() == tile } == null }
        assertTrue(Screen.texts(root).toString(), node(root) { it.tag() == tile } == null)
    }

    @Test
    fun aSeriesDownloadOpensTheSeriesScreen() {
        download(
            DownloadItem.ContentId("CID-EPISODE-0101"),
            DownloadItem.DownloadMetadata.SeriesMetadata(title = "Low Tide", seriesId = "harbour-lights", seriesName = "Harbour Lights", seasonEpisode = "S1 E1"),
        )
        val (activity, navHost) = openDownloadsTab()
        val root = activity.window.decorView
        Screen.await(root) { "Harbour Lights" in it }

        // Matched by prefix, so no assumption is made about the rest of the series tile's tag.
        click(node(root) { it.tag()?.startsWith("download-tile-series-") == true }!!)
        runUntil { navHost.childFragmentManager.primaryNavigationFragment is DownloadsSeriesFragment }
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is DownloadsSeriesFragment)
        // Awaits the name again after navigation, because the series screen shows it only once it
        // has composed.
        assertTrue(Screen.texts(root).toString(), "Harbour Lights" in Screen.await(root) { "Harbour Lights" in it })
    }

    /**
     * Starts the app, picks the grown-up profile on who's watching (as its avatar's click does: the
     * carousel lays out no avatar here) and, from the main screen, opens the downloads route.
     */
    private fun openDownloadsTab(): Pair<MainActivity, NavHostFragment> {
        Device.startProcessLifecycle(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }.get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val current = { navHost.childFragmentManager.primaryNavigationFragment }
        // Waits up to 100 s for who's watching, since profiles are loaded before it appears.
        runUntil(100_000) { current() is WhosWatchingFragment }
        // ViewModelProvider on the fragment returns the instance that fragment already holds, so
        // the event below reaches the live screen.
        val whosWatching = ViewModelProvider(current()!!)[WhosWatchingViewModel::class.java]
        runUntil { whosWatching.store.state.value.personas.any { it.name == "Jordan" } }
        // Emits the avatar's click event directly instead of touching a view.
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == "Jordan" }.id))
        // The main screen has settled once its home tab shows the home page's first rail.
        runUntil(100_000) { (current() as? MainFragment)?.view != null && "Featured" in Screen.texts(activity.window.decorView) }
        navHost.navController.navigate(DownloadsRoute)
        runUntil { current() is DownloadsFragment }
        return activity to navHost
    }

    private fun download(contentId: DownloadItem.ContentId, metadata: DownloadItem.DownloadMetadata) {
        // Int.MAX_VALUE asks for the highest bit rate on offer.
        val started = await { downloads.queueDownload(DownloadOptions(contentId, preferredBitRate = Int.MAX_VALUE, metaData = metadata)) }
        assertTrue(started.toString(), started is Result.Success)
        // first with a predicate suspends until an emitted list contains the id.
        await { downloads.observeDownloads().first { list -> list.any { it.contentId == contentId } } }
        runStartedServices()
    }

    private fun awaitMenu(navHost: NavHostFragment): DownloadsActionsMenuFragment {
        runUntil { navHost.childFragmentManager.fragments.any { it is DownloadsActionsMenuFragment } }
        // single() fails if the fragment manager holds no menu or more than one.
        return navHost.childFragmentManager.fragments.filterIsInstance<DownloadsActionsMenuFragment>().single()
    }

    /**
     * Ends silently when time runs out, so callers assert the condition afterwards; with 30,000
     * ms, each round idles at most 50 ms of looper time and then sleeps 20 ms.
     */
    private fun runUntil(millis: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            runStartedServices()
            Thread.sleep(20)
        }
    }

    private fun click(node: SemanticsNode) {
        // Walks up from the node to its nearest ancestor with an OnClick action, since text nodes
        // are often not clickable themselves; it throws NoSuchElementException if there is none.
        generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Idles 16 ms so the click's effects are processed before returning.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Searches Compose roots in view-child order and returns the first match.
     */
    private fun node(root: View, predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find(predicate) }

    /**
     * Checks the node itself before its children, depth-first.
     */
    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    /**
     * Returns an empty list when the node has no Text property.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun roots(view: View): List<SemanticsNode> = when {
        // A hidden view and all its children are skipped.
        view.visibility != View.VISIBLE -> emptyList()
        // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
        view is ViewRootForTest -> listOf(view.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        // Recurses into children, so nested ComposeViews are found as well.
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs [block] off the main thread and runs the main thread until it ends. */
    private fun <T> await(block: suspend () -> T): T {
        // Uses Dispatchers.Default so the block never needs this thread, which is busy pumping the
        // main looper.
        val job = CoroutineScope(Dispatchers.Default).async { block() }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted) {
            // Throws IllegalStateException once 60 s have passed without completion.
            check(System.currentTimeMillis() < end) { "still waiting after 60 s" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // The job has already completed, so this returns its value at once or rethrows the block's
        // exception.
        return runBlocking { job.await() }
    }

    /** The device runs the services that the app started (the media library's download service). */
    private fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // Drains the queue of started-service intents and returns when it is empty.
            val intent = app.nextStartedService ?: return
            // Keeps one instance per class name, created once and reused for later intents, as a
            // running service would be.
            val service = services.getOrPut(intent.component!!.className) {
                Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().get()
            }
            // startId is shared across all services and grows by one per call, so the first start
            // gets 1.
            service.onStartCommand(intent, 0, ++startId)
            // Gives the work the service posted up to 200 ms of main-looper time.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        }
    }

    /** The activity and the services stop with the test. */
    @After
    fun stop() {
        // The controller is null when a test failed before openDownloadsTab, so there is nothing
        // to stop.
        started?.pause()?.stop()?.destroy()
        // Destroys every service created by runStartedServices.
        services.values.forEach { it.onDestroy() }
    }

    private var started: ActivityController<MainActivity>? = null

    private val services = HashMap<String, Service>()
    /**
     * Last start id handed out; reset only when a new test instance is created.
     */
    private var startId = 0

    /** What the app's component provides for [T]. */
    private inline fun <reified T> provided(component: Any): T {
        // Takes the first declared field whose generic type has exactly one type argument equal to
        // T, such as a Provider<DownloadRepository>; it throws NoSuchElementException if there is
        // none.
        val field = component.javaClass.declaredFields.first {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        }
        field.isAccessible = true
        val provider = field.get(component)
        // Calls the provider's get() reflectively; the cast to T is unchecked.
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }
}
