/*
 * Each test first reaches a main screen through the real sign-in and Who's Watching flow, then
 * clicks its search tab, types a query and polls the Compose semantics trees for the expected
 * texts. Every wait goes through runUntil, which pumps the main looper, so the screens' background
 * work can land between checks. The setup in mainScreen must run before the activity is built, and
 * each step only acts on nodes that an earlier wait has already found.
 */
package com.dortano.feature.search.ui.screens.search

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
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainFragment
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.feature.search.ui.screens.kidssearch.KidsSearchFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.runBlocking
import launch.Device
import search.SearchFailureReason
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
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// On the signed-in main screen the search tab opens the search screen; a query that
// a title of the stand-in's catalogue holds shows that title's result tile, one that nothing holds
// shows the search's no-results state.
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    @Test
    fun theSearchTabFindsACatalogueTitleOrShowsNoResults() {
        val main = signedInMainScreen()
        // The tab is found in the merged semantics tree, so the node that carries the tag also
        // carries the click action.
        click(nodes(main.requireView()).first { it.tag() == "search-tab" })
        // Both the search fragment's view and its input must exist before typing; the fragment
        // alone can be there before its field has been composed.
        runUntil { searchScreen(main)?.view != null && nodes(main.requireView()).any { it.tag() == "search-input" } }

        // SetText replaces the field's whole text, so the second query below replaces "harbour"
        // instead of being appended to it.
        type(nodes(main.requireView()).first { it.tag() == "search-input" }, "harbour")
        runUntil { nodes(main.requireView()).any { "Harbour Lights" in it.texts() } }

        // The stand-in's menu names no search rail for no results: the no-results rail is the
        // search's no-matches notice.
        type(nodes(main.requireView()).first { it.tag() == "search-input" }, "no such title")
        // Both conditions are needed: the old tile must be gone and the notice shown, or a stale
        // frame from the first query could pass.
        runUntil {
            val texts = nodes(main.requireView()).flatMap { it.texts() }
            "Harbour Lights" !in texts && "Search no matches found" in texts
        }
        // The state is read from the search fragment's own view model store, the same instance the
        // screen renders.
        val state = runBlocking { ViewModelProvider(searchScreen(main)!!)[SearchViewModel::class.java].awaitState() }
        // The query's own outcome is a success that carries the no-match reason, while the rail
        // collection meant to fill the empty page is a failure.
        assertEquals(DataState.Success(SearchUiState.SearchResultState.NoResult(SearchFailureReason.NoMatch)), state.longForms)
        assertTrue(state.noResultsLongFormCollection is DataState.Failure)
    }

    // The kids profile's search tab opens the kids search screen, which finds a kids title.
    @Test
    fun theKidsSearchTabFindsAKidsTitle() {
        // "Kit" is the kids profile, so the cast to KidsMainFragment holds only if picking it
        // opens the kids main screen.
        val kidsMain = mainScreen("Kit") as KidsMainFragment
        click(nodes(kidsMain.requireView()).first { it.tag() == "search-tab" })
        // The kids search fragment can sit deeper than a direct child, so the whole fragment tree
        // is searched.
        runUntil {
            fragments(kidsMain).any { it is KidsSearchFragment && it.view != null } &&
                nodes(kidsMain.requireView()).any { it.tag() == "search-input" }
        }
        type(nodes(kidsMain.requireView()).first { it.tag() == "search-input" }, "paper")
        runUntil { nodes(kidsMain.requireView()).any { "Paper Boats" in it.texts() } }
    }

    /**
     * Returns null until a SearchFragment exists anywhere below the main fragment.
     */
    private fun searchScreen(main: MainFragment): SearchFragment? = fragments(main).filterIsInstance<SearchFragment>().firstOrNull()

    /**
     * Walks the child fragments depth-first, each fragment before its own children.
     */
    private fun fragments(fragment: Fragment): List<Fragment> =
        fragment.childFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }

    private fun signedInMainScreen(): MainFragment = mainScreen("Jordan") as MainFragment

    // The main screen of the stand-in account's profile of that name, picked on Who's Watching.
    private fun mainScreen(profile: String): Fragment {
        // Backend, the startup provider, the key store, Lottie, the network and the process
        // lifecycle are all set up before the activity is built, so its first screen meets them
        // ready. The executor set here drops every task, so no Lottie composition load ever runs.
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The four steps run in order, and each waits for its own node, because every node appears
        // only after the previous action has taken effect.
        click(awaitNode(activity) { it.texts().singleOrNull() == "Sign in" })
        type(awaitNode(activity) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(awaitNode(activity) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(awaitNode(activity) { it.tag() == "sign-in-button" })

        runUntil { current(activity) is WhosWatchingFragment }
        val whosWatching = ViewModelProvider(current(activity)!!)[WhosWatchingViewModel::class.java]
        runUntil { whosWatching.store.state.value.personas.any { it.name == profile } }
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == profile }.id))

        // Which main fragment appears depends on the profile picked; the wait accepts either one.
        runUntil { (current(activity) as? MainFragment ?: current(activity) as? KidsMainFragment)?.view != null }
        val main = current(activity)!!
        // Waits for the tab bar so that callers can click the search tab at once.
        runUntil { nodes(main.requireView()).any { it.tag() == "search-tab" } }
        return main
    }

    /**
     * The screen shown is the nav host's primary navigation fragment, or null while none is set.
     */
    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * Only the current destination's view is searched; the first matching node wins.
     */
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
        // The condition is checked before the deadline, so one that already holds returns at once;
        // past 100 s the check throws IllegalStateException.
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            // Advances the main looper by 16 ms of its own clock, then sleeps in real time so the
            // other threads can answer.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /**
     * Uses the node's own OnClick action; a node without one makes the lookup throw.
     */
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

    /**
     * An invisible view is skipped together with all of its children; a Compose root adds its
     * whole merged tree, and a ViewGroup also adds what its children hold.
     */
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view.visibility != View.VISIBLE) return@buildList
        // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Pre-order: the node comes before all of its descendants.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
