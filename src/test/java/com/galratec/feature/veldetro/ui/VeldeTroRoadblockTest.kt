/*
 * Signs in, picks a profile on who's watching, sends the OpenVeldeTro action from the main screen
 * to its navigator, and then checks the roadblock page's texts. Screens are the NavHostFragment's
 * top fragment, found by container id. awaitNode searches the current fragment's merged semantics
 * on each pass of runUntil, and click and type invoke a node's action and then idle one 16 ms
 * frame. The navigator call runs in a coroutine on the main dispatcher, so it runs only when the
 * runUntil after it idles the main looper.
 */
package com.galratec.feature.veldetro.ui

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
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.feature.mainnavigation.ui.main.MainNavigationAction
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend

// The main screen's VeldeTro action (what MainViewModel sends for a flagged account's roadblock) opens
// the roadblock through the main navigator's openSlugPage: the page of the route's slug, from the
// stand-in's render instructions (its title, tagline and the plan picker's and close buttons).
@RunWith(RobolectricTestRunner::class)
class VeldeTroRoadblockTest {

    @Test
    fun theMainScreensVeldeTroActionShowsTheRoadblockPageOfItsSlug() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Acquiring the androidx-startup authority's client brings up its provider before the
        // activity; the client is closed at once.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // Lottie tasks handed to this Executor are dropped, and earlier compositions are cleared
        // from the cache.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // singleOrNull keeps only a node whose texts are exactly Sign in, so a merged node with
        // more labels is passed over.
        click(awaitNode(activity) { it.texts().singleOrNull() == "Sign in" })
        type(awaitNode(activity) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(awaitNode(activity) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(awaitNode(activity) { it.tag() == "sign-in-button" })
        // Signing in leads to who's watching; from here the test works through its view model
        // rather than by tapping.
        runUntil { current(activity) is WhosWatchingFragment }
        val whosWatching = ViewModelProvider(current(activity)!!)[WhosWatchingViewModel::class.java]
        // The profile list can fill in after the screen appears, so the named profile is awaited
        // before its id is read.
        runUntil { whosWatching.store.state.value.personas.any { it.name == "Jordan" } }
        // Sending AvatarClicked with that profile's id chooses it, which leads on to the main
        // screen awaited below.
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == "Jordan" }.id))
        runUntil { (current(activity) as? MainFragment)?.view != null }
        val main = current(activity) as MainFragment

        // Dispatchers.Main posts the block to the main looper, so handleNavigation runs only when
        // runUntil below idles it.
        CoroutineScope(Dispatchers.Main).launch {
            // ROADBLOCK is the slug whose page is expected; reason and type are passed as they
            // stand.
            main.navigator.handleNavigation(MainNavigationAction.OpenVeldeTro(slug = "ROADBLOCK", reason = "PAID_SHARING", type = "VELDETRO"))
        }
        runUntil { (current(activity) as? VeldeTroFragment)?.view != null }
        // Screen.await is given the roadblock's view and waits on the plan button's label; the
        // assertion then needs the title, that label and the close button's label all in its
        // result.
        val texts = Screen.await(current(activity)!!.requireView()) { "Pick a plan" in it }
        println("ROADBLOCK $texts")
        assertTrue(texts.toString(), "This account is being shared" in texts && "Pick a plan" in texts && "Not now" in texts)
    }

    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * found is set inside the runUntil condition, so it holds the node from the pass that
     * succeeded. Each pass reads the current fragment's view again, and a null fragment or view
     * counts as not found.
     */
    private fun awaitNode(activity: MainActivity, predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        runUntil {
            found = current(activity)?.view?.let { view -> nodes(view).firstOrNull(predicate) }
            found != null
        }
        return found!!
    }

    /**
     * Waits up to 100 s of wall-clock time; each miss idles one 16 ms frame and sleeps 50 ms. No
     * frame follows success, so click and type idle on their own.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /**
     * Throws if the node has no OnClick; the 16 ms idle lets the click take effect before the next
     * search.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Returns all texts on the node, or an empty list when it has none.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    /**
     * Hidden views are skipped along with their children. Each Compose host is laid out before its
     * merged tree is read, and its child views are searched after it.
     */
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view.visibility != View.VISIBLE) return@buildList
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Pre-order: a node, then each child's subtree.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
