/*
 * Signs in as an account without access, navigates to BraviLorRoadblockRoute, and checks the
 * roadblock's texts and that its See plans button leaves for a route containing IxviRixRoute. The
 * backend starts once per class in startBackend, start() builds MainActivity, and signIn walks the
 * sign-in route through semantics nodes found by test tag in the unmerged tree. Waits use either
 * awaitScreen, which loops over the NavHostFragment's top fragment with a 60 s limit, or
 * Screen.await on the window's decor view.
 */
package com.galratec.feature.template.roadblockoffers

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.auth.navigation.SignInRoute
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.legacy.monolith.main.MainActivity
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import navigation.template.BraviLorRoadblockRoute
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend

/**
 * Class-wide set-up lives in the companion; each test builds its own activity through start().
 */
@RunWith(RobolectricTestRunner::class)
class RoadblockOffersTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Runs once before any test in the class, so the backend is already up when start()
            // builds the activity; start() installs the key store again.
            DeviceKeyStore.install()
            Backend.start()
        }
    }

    // The roadblock offers screen (BraviLorRoadblockRoute, which the start-up opens for a no-access
    // account where purchases can be restored) shows the sectioned roadblock template that the render
    // instructions give for the settings' slug and the store's products, and its plan button opens
    // the plan picker from the roadblock.
    @Test
    fun theRoadblockOffersScreenShowsItsTemplateAndOpensThePlanPicker() {
        val activity = start()
        // The decor view is the root of the activity window's whole view tree, and every node
        // search below starts from it.
        val root = activity.window.decorView
        val nav = navController(activity)
        // The roadblock is opened by hand only after signIn has seen the start-up routes give way,
        // since the signed-in start would replace a screen opened earlier.
        signIn(nav, root, "noaccess@standin.test", "noaccess-pass-1")

        // Opened straight on the NavController, with no deep link to follow.
        nav.navigate(BraviLorRoadblockRoute(deeplinkNavigation = DeeplinkNavigation.None))
        val screen = awaitScreen(activity) { it is BraviLorRoadblockFragment }
        val texts = Screen.await(screen.requireView()) { "Your account has no access" in it }
        println("ROADBLOCK OFFERS $texts")
        assertTrue(texts.toString(), "See plans" in texts && "My account" in texts)

        // clickableWith picks the innermost clickable that holds See plans; the !! fails the test
        // if there is none.
        click(clickableWith(root, "See plans")!!)
        // Any top fragment other than the roadblock ends this wait; the route check that follows
        // says which one it must be.
        awaitScreen(activity) { it !is BraviLorRoadblockFragment }
        println("AFTER ${nav.currentDestination?.route}")
        assertTrue("${nav.currentDestination?.route}", nav.currentDestination?.route.orEmpty().contains("IxviRixRoute"))
    }

    /**
     * The backend is already running from startBackend, so this method only prepares the startup
     * provider, key store, network and Lottie before setup() builds MainActivity.
     */
    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Acquiring the androidx-startup authority's client brings up its provider; the client is
        // closed at once.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        // Lottie tasks handed to this Executor are dropped, so no animation loads.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Finds the NavHostFragment by container id, so other fragments in the activity's manager do
     * not matter; the cast throws if that container holds something else.
     */
    private fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).navController

    private fun currentScreen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Its own loop with a 60 s limit, whose failure message names the fragment on top. Each miss
     * idles 16 ms of main looper time and sleeps 50 ms, and no frame follows success.
     */
    private fun awaitScreen(activity: MainActivity, predicate: (Fragment?) -> Boolean): Fragment {
        val end = System.currentTimeMillis() + 60_000
        while (!(predicate(currentScreen(activity)) && currentScreen(activity)?.view != null)) {
            check(System.currentTimeMillis() < end) { "Not there in 60 s: ${currentScreen(activity)}" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        return currentScreen(activity)!!
    }

    private fun signIn(nav: NavController, root: View, email: String, password: String) {
        // Opens the sign-in route directly with an empty email, rather than going through the
        // entry screen.
        nav.navigate(SignInRoute(email = "", deeplinkNavigation = DeeplinkNavigation.None))
        // Waits until the button's tagged node exists, so the fields beside it can be set.
        Screen.await(root) { node(root, "sign-in-button") != null }
        setText(root, "email-edit-text-element", email)
        setText(root, "password-edit-text-element", password)
        // The sign-in button counts as ready once the first clickable node in its tagged subtree
        // lacks Disabled; the text set in the two fields above must have enabled it.
        Screen.await(root) { _ -> node(root, "sign-in-button")!!.find { SemanticsActions.OnClick in it.config }!!.config.let { SemanticsProperties.Disabled !in it } }
        click(node(root, "sign-in-button")!!)
        // The sign-in screen's tag vanishing from the tree means the screen has been left; the
        // result is kept only for the log line below.
        val after = Screen.await(root, 20_000) { node(root, "sign-in-screen") == null }
        // The signed-in start (start-up, then who's watching) replaces a screen opened before it lands.
        Screen.await(root, 20_000) { _ -> nav.currentDestination?.route.orEmpty().let { "SignInRoute" !in it && "LegacyStartupRoute" !in it } }
        println("AFTER $after ${nav.currentDestination?.route}")
    }

    /**
     * The test tag may sit on a wrapper, so the first node in its subtree with SetText, itself
     * included, takes the text. idleMainLooper() then runs the tasks already due without moving
     * the clock.
     */
    private fun setText(root: View, tag: String, text: String) {
        val field = node(root, tag)!!
        val target = field.find { it.config.getOrNull(SemanticsActions.SetText) != null }!!
        target.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Like setText, searches the tagged node's subtree for the first node with OnClick, so a tag
     * on the button's container still clicks the button.
     */
    private fun click(node: SemanticsNode) {
        node.find { it.config.getOrNull(SemanticsActions.OnClick) != null }!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** The innermost clickable node whose texts include the given one. */
    private fun clickableWith(root: View, text: String): SemanticsNode? {
        // Gathers a node's own texts and all of its descendants' texts.
        fun SemanticsNode.texts(): List<String> =
            (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + children.flatMap { it.texts() }
        // Lists, in pre-order, every clickable node whose subtree holds the text, so an enclosing
        // clickable comes before a clickable inside it.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            (if (config.getOrNull(SemanticsActions.OnClick) != null && text in texts()) listOf(this) else emptyList()) +
                children.flatMap { it.clickables() }
        // lastOrNull takes the last match: for a clickable card holding a clickable button
        // labelled See plans, the list is [card, button] and the button is chosen. Of two
        // unrelated matches, the one later in the tree wins.
        return roots(root).flatMap { it.clickables() }.lastOrNull()
    }

    /**
     * Pre-order search, starting with the node itself; null when nothing in the subtree matches.
     */
    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    /**
     * Searches the Compose hosts in order and returns the first node in their unmerged trees with
     * this test tag, or null when none has it.
     */
    private fun node(root: View, tag: String): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find { node -> node.config.getOrNull(SemanticsProperties.TestTag) == tag } }

    /**
     * Returns one unmerged root per visible Compose host, and a hidden view drops its whole
     * subtree. A host matches the ViewRootForTest branch before the ViewGroup one, so views nested
     * inside a host are not searched, and no layout pass runs before the read.
     */
    private fun roots(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
