/*
 * Runs the app in Robolectric, signs in through the entry and sign-in screens by their Compose
 * semantics, and waits for the set-up journey's your-profiles screen and its content. awaitScreen
 * waits on the NavHostFragment's top fragment through runUntil, node() and nodes() find semantics
 * nodes in a fragment's view, and click() and type() invoke a node's action and then run one
 * frame. Nothing is asserted directly; each expectation is a wait that fails with an error after
 * 100 s.
 */
package com.galratec.feature.profiles.ui.setup

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.auth.ui.signin.SignInFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import launch.Device
import launch.DeviceKeyStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// An account whose profiles are still to be set up (the stand-in backend's personas list
// says first-time set-up) is taken by the start-up, after signing in, to the set-up journey's "your
// profiles" screen, which shows the account's profile.
@RunWith(RobolectricTestRunner::class)
class FirstTimeSetupTest {

    @Test
    fun anAccountToSetUpReachesYourProfiles() {
        val activity = start()
        // The entry screen must be on top with a view before its nodes are read.
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        // The fragment's view can exist before its Compose button does, so the text is awaited
        // first, because node() throws when nothing matches.
        runUntil { nodes(entry.requireView()).any { it.text() == "Sign in" } }
        click(node(entry) { it.text() == "Sign in" })
        val signIn = awaitScreen(activity) { it is SignInFragment }
        type(node(signIn) { it.tag() == "email-edit-text-element" }, "setup@standin.test")
        type(node(signIn) { it.tag() == "password-edit-text-element" }, "setup-pass-1")
        // awaitScreen below fails after 100 s if the start-up routes this sign-in anywhere other
        // than set-up.
        click(node(signIn) { it.tag() == "sign-in-button" })

        // SetupProfilesFragment on top is the first sign that the account was sent to set-up
        // rather than to another start.
        val setup = awaitScreen(activity) { it is SetupProfilesFragment }
        // The your-profiles step: its title, and the account's profile in the avatar list (the
        // names are cleared from the semantics, as on Who's Watching).
        runUntil { nodes(setup.requireView()).any { it.text() == "Set up your profiles" } }
        runUntil { nodes(setup.requireView()).any { it.tag() == "persona-avatar" } }
    }

    /**
     * The backend and device set-up run before the activity is built; setup() then carries
     * MainActivity through create, start and resume.
     */
    private fun start(): MainActivity {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Acquiring this authority's client brings up the androidx-startup provider before the
        // activity exists; the client itself is closed at once.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // A do-nothing Executor drops every task Lottie hands it, so no animation loads, and the
        // cleared cache holds none from before.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Throws unless exactly one fragment sits in the activity's manager; the NavHostFragment's
     * primary navigation fragment is the top destination, or null during a change.
     */
    private fun currentScreen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Returns the top fragment only when the predicate accepts it and it has a view.
     */
    private fun awaitScreen(activity: MainActivity, predicate: (Fragment?) -> Boolean): Fragment {
        runUntil { predicate(currentScreen(activity)) && currentScreen(activity)?.view != null }
        return currentScreen(activity)!!
    }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        // The limit is 100 s of wall-clock time; each miss idles one 16 ms frame and then sleeps
        // 50 ms.
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            frame()
            Thread.sleep(50)
        }
        // One more frame runs after the condition holds, so screens drawn from the new state are
        // up to date for the next read.
        frame()
    }

    /**
     * Moves the paused main looper 16 ms ahead, roughly one frame, and runs what falls due.
     */
    private fun frame() = ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)

    /**
     * Returns the first matching node in pre-order, searching every Compose host under the
     * fragment's view; throws NoSuchElementException when none matches.
     */
    private fun node(screen: Fragment, predicate: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(screen.requireView()).first(predicate)

    /**
     * Throws if the node has no OnClick action; the frame after lets the click's effects run.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frame()
    }

    /**
     * Null unless the node carries exactly one text, so merged nodes with several labels never
     * match a single string.
     */
    private fun SemanticsNode.text(): String? =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }.singleOrNull()

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    /**
     * Measures and lays out each Compose host before reading its merged semantics tree, then
     * recurses into every child view, so all hosts in the fragment's view are searched.
     */
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) {
            view.measureAndLayoutForTest()
            addAll(all(view.semanticsOwner.rootSemanticsNode))
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Parent first, then each child's subtree in order.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
