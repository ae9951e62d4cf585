package com.dortano.feature.browse.ui.screens.collection

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.collections.ui.CollectionMeta
import app.main.R
import app.tiles3.VodTile169UiModel
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.screens.browse.BrowseAction
import com.dortano.feature.browse.ui.screens.browse.BrowseEvent
import ui.common.ViewportPosition
import com.dortano.feature.browse.ui.screens.browse.BrowseFragment
import com.dortano.feature.browse.ui.screens.browse.BrowseViewModel
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaUiState
import app.tiles3.TrackableItem
import app.tiles3.TilesActionsMenuUiModel
import com.dortano.feature.actionsmenu.TileActionsMenuFragment
import com.dortano.feature.actionsmenu.TileActionsMenuViewModel
import app.tiles3.ShowcaseTileUiModel
import app.collections.ui.CollectionItemUiModel
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.browse.ui.withMyStuffCtas
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.ui.arch.DataState
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// Signed in, the home page's rail opens its collection page (the route a
// collection tile or a rail's link gives, through the browse page's navigator): the page shows the
// rail's tiles from the stand-in. The My Stuff rail's page lists what is in the account's My Stuff
// (the paid account's holds a movie), and is empty, with nothing in it, for the free account. A
// tile's My Stuff CTA on the home page (the showcase rail's, from the server's CTA set) adds its
// asset to My Stuff, and a second press of it (its CTA state then reads "in My Stuff", as the server's
// personalised My Stuff rail lists the asset) removes it; the CTA as the home page shows it reads that state.
// A home tile's more options opens its actions menu, which shows the tile.
@RunWith(RobolectricTestRunner::class)
class CollectionPageTest {

    @Test
    fun aRailsCollectionPageShowsTheServersTiles() {
        val main = signedInMainScreen("paid@standin.test", "paid-pass-1", "Jordan")
        val collection = openCollection(main, railId = "movies", pageId = "home")

        val loaded = awaitCollection(collection) { it is DataState.Success || it is DataState.Failure }
        check(loaded is DataState.Success) { "The collection page failed: $loaded ${(loaded as? DataState.Failure)?.error?.stackTraceToString()}" }
        val state = loaded.current!!
        assertEquals("Movies", state.title)
        val tiles = state.tiles.map { (it as LazyItem.LoadedItem).value }
        assertEquals(listOf("The Long Night"), tiles.map { (it as VodTile169UiModel).title })
        runUntil { nodes(main.requireActivity().window.decorView).any { "The Long Night" in it.texts() } }
    }

    @Test
    fun aPullToRefreshOnACollectionPageEndsWithTheIndicatorCleared() {
        val main = signedInMainScreen("paid@standin.test", "paid-pass-1", "Jordan")
        val collection = openCollection(main, railId = "movies", pageId = "home")
        awaitLoaded(collection)
        // Every refreshing flag the page's state takes, as it takes it.
        val refreshing = Collections.synchronizedList(mutableListOf<Boolean>())
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            collection.store.state.collect { refreshing += it.isRefreshing }
        }
        try {
            collection.emitEvent(Perform)
            // The pull shows the indicator, and the refresh, once done, clears it.
            runUntil { true in refreshing && !collection.store.state.value.isRefreshing }
            // It stays cleared: no refresh starts again by itself.
            val end = System.currentTimeMillis() + 3_000
            while (System.currentTimeMillis() < end) {
                check(!collection.store.state.value.isRefreshing) { "The collection page refreshes again by itself" }
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
                Thread.sleep(50)
            }
        } finally {
            watch.cancel()
        }
    }

    @Test
    fun theMyStuffPageListsWhatIsInMyStuff() {
        val main = signedInMainScreen("paid@standin.test", "paid-pass-1", "Jordan")
        val myStuff = awaitLoaded(openCollection(main, railId = "my-stuff", pageId = null))
        assertEquals("My Stuff", myStuff.title)
        assertEquals(listOf("The Long Night"), myStuff.tiles.map { ((it as LazyItem.LoadedItem).value as VodTile169UiModel).title })
    }

    @Test
    fun theMyStuffPageIsAWatchlistCollection() {
        val main = signedInMainScreen("paid@standin.test", "paid-pass-1", "Jordan")
        val myStuff = awaitLoaded(openCollection(main, railId = "my-stuff", pageId = null))
        assertEquals(CollectionMeta.LinkKind.Watchlist, myStuff.linkId)
    }

    @Test
    fun theMyStuffPageIsEmptyWithNothingInMyStuff() {
        val main = signedInMainScreen("free@standin.test", "free-pass-1", "Robin")
        val myStuff = awaitLoaded(openCollection(main, railId = "my-stuff", pageId = null))
        assertEquals("My Stuff", myStuff.title)
        assertEquals(0, myStuff.tiles.count())
    }

    @Test
    fun aTilesMyStuffCtaAddsItsAssetToMyStuff() {
        val main = signedInMainScreen("free@standin.test", "free-pass-1", "Robin")
        // The home page's showcase rail (Picks) shows its tile's My Stuff CTA, as the server's CTA set gives it.
        click(awaitNode(main) { it.tag() == "cta-my-stuff" })
        try {
            // The add has reached the server (its My Stuff rail lists the asset) before the page opens.
            runUntil { "\"night-ferry\"" in myStuffOnServer() }
            val myStuff = openCollection(main, railId = "my-stuff", pageId = null)
            runUntil {
                (runBlocking { myStuff.awaitState() }.collection.current?.tiles ?: emptyList())
                    .any { ((it as? LazyItem.LoadedItem)?.value as? VodTile169UiModel)?.title == "Night Ferry" }
            }
        } finally {
            // The stand-in keeps an account's My Stuff while it runs: the next test starts a fresh one.
            Backend.stop()
        }
    }

    @Test
    fun aSecondPressOfTheTilesMyStuffCtaRemovesItsAsset() {
        val main = signedInMainScreen("free@standin.test", "free-pass-1", "Robin")
        click(awaitNode(main) { it.tag() == "cta-my-stuff" })
        try {
            runUntil { "\"night-ferry\"" in myStuffOnServer() }
            // The server's personalised My Stuff rail lists the asset: the home page's CTA state reads "in My Stuff".
            val picksTile = TrackableItem.Id("picks:night-ferry")
            awaitMyStuffCta(main, MyStuffCtaUiState().withStates(mapOf(picksTile to true)))
            // The tile's CTA as the screen draws it reads that state (its in-My-Stuff icon).
            assertEquals(true, shownIsInMyStuff(main, picksTile))
            // The same button pressed again removes the asset from the server's My Stuff.
            click(awaitNode(main) { it.tag() == "cta-my-stuff" })
            runUntil { "\"night-ferry\"" !in myStuffOnServer() }
            awaitMyStuffCta(main, MyStuffCtaUiState().withStates(mapOf(picksTile to false)))
            assertEquals(false, shownIsInMyStuff(main, picksTile))
        } finally {
            Backend.stop()
        }
    }

    @Test
    fun aHomeTilesActionsMenuShowsTheTile() {
        val main = signedInMainScreen("free@standin.test", "free-pass-1", "Robin")
        runUntil { fragments(main).filterIsInstance<BrowseFragment>().any { it.view != null } }
        val browse = fragments(main).filterIsInstance<BrowseFragment>().first()
        val page = ViewModelProvider(browse)[BrowseViewModel::class.java]
        runUntil { runBlocking { page.awaitState() }.group.current != null }
        // The showcase rail's (Picks) tile's more options: the page opens the tile's actions menu.
        val picks = runBlocking { page.awaitState() }.group.current!!.uiModel.rails
            .filterIsInstance<CollectionItemUiModel>().first { it.id.value == "picks" }
        val tile = picks.tiles.firstNotNullOf { (it as? LazyItem.LoadedItem)?.value }
        page.emitEvent(
            BrowseEvent.BrowseClickEvent.MoreOptionsClick(
                tile, picks, ViewportPosition(ViewportPosition.Vertical(0), ViewportPosition.Horizontal(0)),
            ),
        )
        val activity = main.requireActivity() as MainActivity
        runUntil { actionsMenu(activity)?.dialog != null }
        val menu = ViewModelProvider(actionsMenu(activity)!!)[TileActionsMenuViewModel::class.java]
        var shown: Any? = null
        try {
            runUntil {
                shown = runBlocking { menu.awaitState() }.tile
                (shown as? DataState.Success<TilesActionsMenuUiModel>)?.value?.title == "Night Ferry"
            }
        } catch (e: IllegalStateException) {
            throw IllegalStateException("The actions menu's tile: $shown", e)
        }
    }

    private fun actionsMenu(activity: MainActivity): TileActionsMenuFragment? =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }
            .filterIsInstance<TileActionsMenuFragment>().firstOrNull()

    private fun awaitMyStuffCta(main: MainFragment, expected: MyStuffCtaUiState) {
        runUntil { fragments(main).filterIsInstance<BrowseFragment>().any { it.view != null } }
        val browse = ViewModelProvider(fragments(main).filterIsInstance<BrowseFragment>().first())[BrowseViewModel::class.java]
        var seen: MyStuffCtaUiState? = null
        try {
            runUntil {
                seen = runBlocking { browse.awaitState() }.myStuff
                seen == expected
            }
        } catch (e: IllegalStateException) {
            throw IllegalStateException("My Stuff CTA state $seen, not $expected", e)
        }
    }

    /** The tile's My Stuff CTA on the home page as BrowseScreen composes it: in My Stuff or not. */
    private fun shownIsInMyStuff(main: MainFragment, tile: TrackableItem.Id): Boolean? {
        val browse = ViewModelProvider(fragments(main).filterIsInstance<BrowseFragment>().first())[BrowseViewModel::class.java]
        val state = runBlocking { browse.awaitState() }
        return state.group.current?.uiModel?.withMyStuffCtas(state.myStuff)?.rails.orEmpty()
            .filterIsInstance<CollectionItemUiModel>()
            .flatMap { rail -> rail.tiles }
            .mapNotNull { ((it as? LazyItem.LoadedItem)?.value as? ShowcaseTileUiModel)?.takeIf { t -> t.id == tile } }
            .firstNotNullOfOrNull { (it.cta?.type as? CollectionsCtaSetUiModel.Type.MyStuff)?.isInWatchlist }
    }

    private fun myStuffOnServer(): String = java.net.URL(Backend.start() + "browse/rails/my-stuff").readText()

    private fun awaitLoaded(viewModel: CollectionDetailViewModel): app.collections.ui.CollectionUiModel {
        val loaded = awaitCollection(viewModel) { it is DataState.Success || it is DataState.Failure }
        check(loaded is DataState.Success) { "The collection page failed: $loaded ${(loaded as? DataState.Failure)?.error?.stackTraceToString()}" }
        return loaded.current!!
    }

    private fun openCollection(main: MainFragment, railId: String, pageId: String?): CollectionDetailViewModel {
        runUntil { fragments(main).filterIsInstance<BrowseFragment>().any { it.view != null } }
        val browse = fragments(main).filterIsInstance<BrowseFragment>().first()
        runBlocking {
            browse.navigator.handleNavigation(
                BrowseAction.OpenTile(
                    BrowseRoute.CollectionDetail(RailDefinition.ContentId.create(railId), pageId?.let { ContentItem.Id(it) }, null, null, false),
                ),
            )
        }
        runUntil { collectionScreen(main.requireActivity() as MainActivity)?.view != null }
        return ViewModelProvider(collectionScreen(main.requireActivity() as MainActivity)!!)[CollectionDetailViewModel::class.java]
    }

    private fun awaitCollection(viewModel: CollectionDetailViewModel, condition: (DataState<app.collections.ui.CollectionUiModel>) -> Boolean) =
        run {
            var collection = runBlocking { viewModel.awaitState() }.collection
            runUntil {
                collection = runBlocking { viewModel.awaitState() }.collection
                condition(collection)
            }
            collection
        }

    private fun collectionScreen(activity: MainActivity): CollectionDetailFragment? =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }
            .filterIsInstance<CollectionDetailFragment>().firstOrNull()

    private fun fragments(fragment: Fragment): List<Fragment> =
        fragment.childFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }

    private fun signedInMainScreen(email: String, password: String, persona: String): MainFragment {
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
        type(awaitNode(activity) { it.tag() == "email-edit-text-element" }, email)
        type(awaitNode(activity) { it.tag() == "password-edit-text-element" }, password)
        click(awaitNode(activity) { it.tag() == "sign-in-button" })

        runUntil { current(activity) is WhosWatchingFragment }
        val whosWatching = ViewModelProvider(current(activity)!!)[WhosWatchingViewModel::class.java]
        runUntil { whosWatching.store.state.value.personas.any { it.name == persona } }
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == persona }.id))

        runUntil { (current(activity) as? MainFragment)?.view != null }
        return current(activity) as MainFragment
    }

    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun awaitNode(main: MainFragment, predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        runUntil {
            found = nodes(main.requireView()).firstOrNull(predicate)
            found != null
        }
        return found!!
    }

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
