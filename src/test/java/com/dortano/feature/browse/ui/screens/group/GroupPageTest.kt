package com.dortano.feature.browse.ui.screens.group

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
import app.collections.ui.CollectionUiModel
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.screens.browse.BrowseAction
import com.dortano.feature.browse.ui.screens.browse.BrowseFragment
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.ui.arch.DataState
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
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
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// Signed in, a group opened from the home page (the route a group tile gives,
// through the browse page's navigator) shows the group page with its rails, from the stand-in's
// page of that id: the Movies group holds the Movies rail and its tile.
@RunWith(RobolectricTestRunner::class)
class GroupPageTest {

    @Test
    fun aGroupOpenedFromTheHomePageShowsItsRails() {
        // Signs in with the paid account and picks the persona; returns only once MainFragment has
        // a view.
        val main = signedInMainScreen("paid@standin.test", "paid-pass-1", "Jordan")
        // Waits for a BrowseFragment with a view anywhere under MainFragment, since its navigator
        // is what opens the group.
        runUntil { fragments(main).filterIsInstance<BrowseFragment>().any { it.view != null } }
        val browse = fragments(main).filterIsInstance<BrowseFragment>().first()
        // handleNavigation suspends, so runBlocking holds the test until the route has been
        // handled.
        runBlocking {
            browse.navigator.handleNavigation(
                BrowseAction.OpenTile(BrowseRoute.GroupDetail(ContentItem.Id("movies"), ContentItem.Id("home"), null, null, false)),
            )
        }
        // The group fragment is added asynchronously; its view model is read only once the
        // fragment has a view.
        runUntil { groupScreen(main.requireActivity() as MainActivity)?.view != null }
        // With the group fragment as owner, this returns the view model that fragment already
        // uses.
        val group = ViewModelProvider(groupScreen(main.requireActivity() as MainActivity)!!)[GroupDetailViewModel::class.java]

        // The first read only gives loaded a value before the loop; the loop replaces it on each
        // round.
        var loaded = runBlocking { group.awaitState() }.group
        runUntil {
            // Each round takes a fresh state, so any state other than Success or Failure, such as
            // one still loading, keeps the wait going.
            loaded = runBlocking { group.awaitState() }.group
            loaded is DataState.Success || loaded is DataState.Failure
        }
        // Fails with the state in the message and, for a Failure, its error's stack trace, so a
        // failed load shows why.
        check(loaded is DataState.Success) { "The group page failed: $loaded ${(loaded as? DataState.Failure)?.error?.stackTraceToString()}" }
        // current!! requires the successful state to carry a value; its ui model's rails are
        // checked next.
        val rails = loaded.current!!.uiModel.rails
        // Each rail is cast to CollectionUiModel, so another rail type throws; the titles must
        // equal exactly ["Movies"], so an extra rail also fails.
        assertEquals(listOf("Movies"), rails.map { (it as CollectionUiModel).title })
        // Searches the whole window's decor view, not just the current destination, until some
        // node lists "The Long Night" among its texts.
        runUntil { nodes(main.requireActivity().window.decorView).any { "The Long Night" in it.texts() } }
    }

    /**
     * Takes the first GroupDetailFragment anywhere under the activity's fragments, including one
     * being removed; null when there is none.
     */
    private fun groupScreen(activity: MainActivity): GroupDetailFragment? =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }
            .filterIsInstance<GroupDetailFragment>().firstOrNull()

    /**
     * Lists every descendant fragment, parents before their children, without the fragment passed
     * in.
     */
    private fun fragments(fragment: Fragment): List<Fragment> =
        fragment.childFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }

    private fun signedInMainScreen(email: String, password: String, persona: String): MainFragment {
        // Everything up to buildActivity prepares the backend and device state the activity starts
        // against.
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // Tasks given to this executor are dropped, so Lottie compositions never load; the cleared
        // cache keeps earlier ones from being reused.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        // setup() runs the activity through create, start, post-create, resume and visible.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Only a node whose single text is "Sign in" matches.
        click(awaitNode(activity) { it.texts().singleOrNull() == "Sign in" })
        type(awaitNode(activity) { it.tag() == "email-edit-text-element" }, email)
        type(awaitNode(activity) { it.tag() == "password-edit-text-element" }, password)
        // The answer to sign-in arrives on another thread, so the next step polls for the screen
        // change.
        click(awaitNode(activity) { it.tag() == "sign-in-button" })

        // The persona picker becomes the nav host's displayed destination once sign-in succeeds.
        runUntil { current(activity) is WhosWatchingFragment }
        val whosWatching = ViewModelProvider(current(activity)!!)[WhosWatchingViewModel::class.java]
        // The personas load asynchronously; the next line's first { } would throw if the name were
        // not yet listed.
        runUntil { whosWatching.store.state.value.personas.any { it.name == persona } }
        // The choice is sent straight to the view model as an avatar-click event.
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == persona }.id))

        // Ends once MainFragment is the destination and has built its view.
        runUntil { (current(activity) as? MainFragment)?.view != null }
        return current(activity) as MainFragment
    }

    /**
     * The cast throws if the container holds anything but a NavHostFragment; the result is null
     * before the first destination.
     */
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

    /**
     * Looks in the current destination's view on each round, so the search follows each navigation
     * step.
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
        // The 100 s deadline is wall-clock time; a condition that already holds returns without
        // idling.
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            // Throws IllegalStateException when the deadline passes.
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            // Runs 16 ms of the main looper's due work, then sleeps 50 ms so background threads
            // can post results.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun click(node: SemanticsNode) {
        // Throws if the node lacks a click action or its lambda is null; idling afterwards runs
        // the click's posted work.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun type(node: SemanticsNode, text: String) {
        // Replaces the field's text through its SetText action, then idles the looper.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Empty when the node has no Text property.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    private fun nodes(view: View): List<SemanticsNode> = buildList {
        // A view that is not visible hides its whole subtree from the search.
        if (view.visibility != View.VISIBLE) return@buildList
        // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        // Recursing into children also finds Compose roots nested in other views.
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Pre-order listing of the merged semantics tree from the given node.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
