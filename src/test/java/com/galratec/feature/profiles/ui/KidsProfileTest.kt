/*
 * Starts MainActivity under Robolectric with the Backend running and signs in through the entry
 * and sign-in screens. It then sends Who's Watching's view model an avatar click for PER-PAID-0002
 * and waits for the kids main screen, its four tabs, the kids browse container and the logo. A
 * screen is the nav host's primary fragment, its Compose semantics are read from a laid-out merged
 * tree, and runUntil pumps the main looper until each condition holds.
 */
package com.galratec.feature.profiles.ui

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
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.auth.ui.signin.SignInFragment
import com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import com.galratec.navigation.ui.navigation.browse.container.kids.KidsBrowseContainerFragment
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

// The kids profile of the stand-in's account, picked on Who's Watching, opens the
// kids main screen: its bottom tabs, the kids home tab (the kids menu item's page) selected.
@RunWith(RobolectricTestRunner::class)
class KidsProfileTest {

    @Test
    fun theKidsProfileOpensTheKidsMainScreenWithItsTabs() {
        val activity = start()
        val model = signIn(activity)
        // The event goes to the model directly, so no avatar node has to be found on screen.
        model.emitEvent(WhosWatchingEvent.AvatarClicked("PER-PAID-0002"))

        val kidsMain = awaitScreen(activity) { it is KidsMainFragment }
        runUntil { nodes(kidsMain.requireView()).any { it.tag() == "home-tab" } }
        val tabs = nodes(kidsMain.requireView()).mapNotNull { it.tag() }
        // Only presence is checked: other tags may sit alongside the four, and the failure message
        // lists every tag found.
        check(listOf("home-tab", "search-tab", "downloads-tab", "profile-tab").all { it in tabs }) { "tabs: $tabs" }
        // The home tab is the kids home: the kids menu item's page, with its rail.
        runUntil { kidsMain.childFragmentManager.fragments.any { it is KidsBrowseContainerFragment } }
        // text() gives a string only for a node with exactly one text, so this matches a node
        // whose sole text is "Kids favourites".
        runUntil { nodes(kidsMain.requireView()).any { it.text() == "Kids favourites" } }
        // Its top bar shows the app logo, which the kids home's view model loads.
        runUntil { nodes(kidsMain.requireView()).any { "App logo" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && it.size.width > 0 } }
    }

    /**
     * The "Sign in" node found by its text is clicked directly; in the merged tree a button's
     * label can sit on the button node itself.
     */
    private fun signIn(activity: MainActivity): WhosWatchingViewModel {
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        runUntil { nodes(entry.requireView()).any { it.text() == "Sign in" } }
        click(node(entry) { it.text() == "Sign in" })
        val signIn = awaitScreen(activity) { it is SignInFragment }
        type(node(signIn) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(node(signIn) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(node(signIn) { it.tag() == "sign-in-button" })

        val whosWatching = awaitScreen(activity) { it is WhosWatchingFragment }
        // ViewModelProvider on the fragment reads that fragment's ViewModelStore, so this is the
        // model the screen itself uses.
        val model = ViewModelProvider(whosWatching)[WhosWatchingViewModel::class.java]
        // The state's string form containing "Kit" shows the profile list has loaded before any
        // event is sent.
        runUntil { "Kit" in model.store.state.value.toString() }
        return model
    }

    private fun start(): MainActivity {
        // Each test starts the Backend itself, before the activity is built.
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        // Network and process lifecycle are set up before setup() creates, starts and resumes the
        // activity.
        Device.startProcessLifecycle(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun currentScreen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun awaitScreen(activity: MainActivity, predicate: (Fragment?) -> Boolean): Fragment {
        // The predicate sees null before the host shows any destination; the view check lets
        // callers use requireView.
        runUntil { predicate(currentScreen(activity)) && currentScreen(activity)?.view != null }
        return currentScreen(activity)!!
    }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        // A 100 s wall-clock limit; each round runs one 16 ms frame of the main looper and then
        // sleeps 50 ms.
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            frame()
            Thread.sleep(50)
        }
        // One more frame runs after success, so tasks posted as the condition turned true get
        // their turn.
        frame()
    }

    /**
     * Advances the paused main looper's clock by 16 ms, running every task that is due by then.
     */
    private fun frame() = ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)

    /**
     * first throws NoSuchElementException when no node matches.
     */
    private fun node(screen: Fragment, predicate: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(screen.requireView()).first(predicate)

    private fun click(node: SemanticsNode) {
        // The node itself must carry OnClick; config[...] throws otherwise.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frame()
    }

    private fun SemanticsNode.text(): String? =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }.singleOrNull()

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) {
            // Measuring and laying out first brings newly composed content into the semantics
            // tree.
            view.measureAndLayoutForTest()
            addAll(all(view.semanticsOwner.rootSemanticsNode))
        }
        // A Compose view is also a ViewGroup, so views nested inside it are walked too.
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
