package com.dortano.feature.mainnavigation.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.main.R
import app.root.PeacockApplication
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.legacy.monolith.pdp.PdpActivity
import com.dortano.legacy.monolith.pdp.viewmodel.PdpEpisodesViewModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpViewModel
import com.dortano.legacy.monolith.player.PlayerActivity
import com.dortano.player.legacy.repository.SessionStateRepository
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import playback.session2.PlaybackState
import standin.Backend
import java.lang.reflect.ParameterizedType
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// From the signed-in home tab, a tile opens the details page (PDP),
// which shows the asset. As in SignedInMainScreenTest: a user of the backend's data signs in, picks a profile on Who's Watching,
// and the main screen opens on its home tab (the first of its tabs' fragments, the browse container)
// with its bottom bar; the home tab shows the browse page with the server's first rail.
@RunWith(RobolectricTestRunner::class)
class PdpFromHomeTileTest {

    @Test
    fun aHomeTileOpensTheDetailsPageWithTheAssetsTitle() {
        val (activity, main) = signedInHome()

        // A click on a movie's tile starts the details page (PDP) with that asset.
        val started = openTile(activity, main, "The Long Night")
        assertEquals(PdpActivity::class.java.name, started.component?.className)

        // The details page (PdpActivity, its container and the monolith PdpFragment) shows the asset:
        // its page view model loads the asset's details from the backend into the hero (title and
        // synopsis), and the page shows the title.
        val pdp = Robolectric.buildActivity(PdpActivity::class.java, started).setup().get()
        val page = ViewModelProvider(pdp)[PdpViewModel::class.java]
        runUntil { page.uiState.value.heroMetadata != null }
        assertEquals("The Long Night", page.uiState.value.heroMetadata?.title)
        assertEquals("A lighthouse keeper waits out the longest night of the year.", page.uiState.value.heroMetadata?.description)
        runUntil { texts(pdp.window.decorView).any { "The Long Night" in it } }
    }

    // A series: its tile's details page loads the series (by its provider series id) and shows
    // its title and its seasons (the series' seasons relationship); the series' watch-next state selects
    // its first season, whose episodes the page then loads (GET /atom/seasons/...).
    @Test
    fun aSeriesTileOpensTheDetailsPageWithItsTitle() {
        val (activity, main) = signedInHome()
        val pdp = Robolectric.buildActivity(PdpActivity::class.java, openTile(activity, main, "Harbour Lights")).setup().get()
        val page = ViewModelProvider(pdp)[PdpViewModel::class.java]
        runUntil { page.uiState.value.heroMetadata != null }
        assertEquals("Harbour Lights", page.uiState.value.heroMetadata?.title)
        runUntil { texts(pdp.window.decorView).any { "Harbour Lights" in it } }
        runUntil { page.uiState.value.collectionsData?.episodes?.seasonList?.isNotEmpty() == true }
        runUntil { page.uiState.value.collectionsData?.episodes?.episodeList.orEmpty().isNotEmpty() }
        val episodes = page.uiState.value.collectionsData!!.episodes!!
        assertEquals(1, episodes.selectedSeason?.number)
        assertEquals(listOf("Low Tide", "High Water"), episodes.episodeList.map { it.asset.title })
        // The page's episode list shows them: the episodes view model's state, set on the main thread.
        val list = ViewModelProvider(pdp)[PdpEpisodesViewModel::class.java].getViewStateLiveData()
        runUntil { list.value?.episodeList.orEmpty().isNotEmpty() }
        assertEquals(listOf("Low Tide", "High Water"), list.value!!.episodeList.map { it.asset.title })
    }

    // A paid user presses the movie's three buttons on its details page, as a tap does (the
    // button's click, once it is enabled). Watch now opens the player screen, where Media3 plays the
    // movie. My Stuff takes the movie off the account's list on the stand-in (the paid account's list
    // holds it), and a second press puts it back. Download (the stand-in's movie is downloadable, and
    // the account has the downloads segment) starts the movie's download: with the quality picker's
    // flag off, the code starts it straight away.
    @Test
    fun theDetailsPagesButtonsPlayTheMovieListItAndDownloadIt() {
        val app = RuntimeEnvironment.getApplication()
        Device.installDecoders()
        ShadowStatFs.registerStats(app.filesDir, 1_000_000, 500_000, 500_000)
        val (activity, main) = signedInHome()
        val details = Robolectric.buildActivity(PdpActivity::class.java, openTile(activity, main, "The Long Night")).setup()
        val pdp = details.get()
        val states = mutableListOf<PlaybackState?>()
        CoroutineScope(Dispatchers.Main).launch { provided<SessionStateRepository>().observeSessionStatus().collect { states += it } }

        press(pdp, R.id.watch_now_button)
        runUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        // The player screen comes over the details page, which pauses and stops meanwhile.
        details.pause()
        val player = Robolectric.buildActivity(PlayerActivity::class.java, started).setup()
        details.stop()
        runUntil { PlaybackState.PLAYING in states }
        player.pause()
        details.restart().start().resume()
        player.stop().destroy()

        val myStuff = { java.net.URL(Backend.start() + "browse/rails/my-stuff").readText() }
        press(pdp, R.id.watchlist_button)
        runUntil { "the-long-night" !in myStuff() }
        press(pdp, R.id.watchlist_button)
        runUntil { "the-long-night" in myStuff() }

        val downloads = mutableListOf<String>()
        CoroutineScope(Dispatchers.Main).launch { provided<DownloadRepository>().observeDownloads().collect { list -> downloads += list.map { it.contentId.value } } }
        // A download in progress spins the button's icon: frames come as the clock moves, not at once.
        ShadowChoreographer.setPaused(true)
        press(pdp, R.id.download_button)
        runUntil { "the-long-night" in downloads }
        // The page goes with the test: its composition, with the queued download's spinning icon,
        // would otherwise keep asking the main thread's frame clock for frames in later tests.
        details.pause().stop().destroy()
    }

    // A tap on the button: its click, once the button shows its label and is enabled.
    private fun press(pdp: PdpActivity, id: Int) {
        val button = { pdp.findViewById<View>(id)?.let(::nodes)?.firstOrNull { SemanticsActions.OnClick in it.config } }
        runUntil { button()?.let { it.texts().any(String::isNotEmpty) && SemanticsProperties.Disabled !in it.config } == true }
        click(button()!!)
    }

    private inline fun <reified T> provided(): T {
        val component = (RuntimeEnvironment.getApplication() as PeacockApplication).generatedComponent()
        val field = component.javaClass.declaredFields.first {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        }
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }

    private fun openTile(activity: MainActivity, main: MainFragment, title: String): android.content.Intent {
        click(nodes(main.requireView()).first { title in it.texts() && SemanticsActions.OnClick in it.config })
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun signedInHome(): Pair<MainActivity, MainFragment> {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        click(awaitNode(activity) { it.texts().singleOrNull() == "Sign in" })
        type(awaitNode(activity) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(awaitNode(activity) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(awaitNode(activity) { it.tag() == "sign-in-button" })

        // The profile is picked as its avatar's click sends it (the carousel lays out no avatar here).
        runUntil { current(activity) is WhosWatchingFragment }
        val whosWatching = ViewModelProvider(current(activity)!!)[WhosWatchingViewModel::class.java]
        runUntil { whosWatching.store.state.value.personas.any { it.name == "Jordan" } }
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == "Jordan" }.id))

        runUntil { (current(activity) as? MainFragment)?.view != null }
        val main = current(activity) as MainFragment
        // The bottom bar shows the tabs (home selected), and the home tab's fragment is the first of
        // the main tabs' factory, the browse container.
        val tags = listOf("home-tab", "search-tab", "downloads-tab", "profile-tab")
        runUntil { nodes(main.requireView()).mapNotNull { it.tag() }.containsAll(tags) }
        assertTrue(nodes(main.requireView()).first { it.tag() == "home-tab" }.config[SemanticsProperties.Selected])
        runUntil { main.childFragmentManager.fragments.any { it is BrowseContainerFragment } }
        // The home tab's browse page shows the server's home page: its first rail's title.
        runUntil { nodes(main.requireView()).any { "Featured" in it.texts() } }
        return activity to main
    }

    // The texts of the views (text views and compose nodes) under a view.
    private fun texts(view: View): List<String> = buildList {
        if (view.visibility != View.VISIBLE) return@buildList
        if (view is TextView) add(view.text.toString())
        if (view is ViewRootForTest) addAll(nodes(view).flatMap { it.texts() })
        else if (view is ViewGroup) (0 until view.childCount).forEach { addAll(texts(view.getChildAt(it))) }
    }

    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun awaitNode(activity: MainActivity, predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        runUntil {
            found = current(activity)?.view?.let { view -> nodes(view).firstOrNull(predicate) }
            found != null
        }
        return found!!
    }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view.visibility != View.VISIBLE) return@buildList
        // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
