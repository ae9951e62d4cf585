/*
 * Boots the app, taps Sign in on the entry screen, types an account into the sign-in form and
 * sends a create-profile event to the who's-watching view model. It then fills the create-profile
 * steps: avatar, age option, Next, name. Before the last Next it starts recording which child
 * fragments get views, so the first entry names the screen that Next opens. Nodes come from each
 * screen's merged semantics tree after a forced measure and layout, and are matched by tag or by
 * single text. Every wait goes through runUntil, which alternates looper frames and real sleeps
 * for up to 100 s.
 */
package com.dortano.feature.useronboarding

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.auth.ui.signin.SignInFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import com.galratec.feature.profiles.ui.create.CreateProfileFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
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

// User onboarding: a profile created on an account that offers onboarding to its new profiles (the
// stand-in's free account) is onboarding-eligible, so creating it opens the onboarding screen
// (UserOnboardingRoute, from CreateProfileViewModel through WhosWatchingNavigator2), which offers
// the onboarding choices of the stand-in (GET /onboarding): its rails' titles that the account may
// discover, each with its title art.
@RunWith(RobolectricTestRunner::class)
class UserOnboardingTest {

    @Test
    fun creatingAnEligibleProfileOpensOnboarding() {
        val activity = start()
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        // Waits until some node on the entry screen's view has exactly the text "Sign in" before
        // clicking it.
        runUntil { nodes(entry.requireView()).any { it.text() == "Sign in" } }
        // In the merged tree the node showing the text is the one that takes the click, so it is
        // clicked directly.
        click(node(entry) { it.text() == "Sign in" })
        val signIn = awaitScreen(activity) { it is SignInFragment }
        type(node(signIn) { it.tag() == "email-edit-text-element" }, "free@standin.test")
        type(node(signIn) { it.tag() == "password-edit-text-element" }, "free-pass-1")
        click(node(signIn) { it.tag() == "sign-in-button" })
        val whosWatching = awaitScreen(activity) { it is WhosWatchingFragment }
        val model = ViewModelProvider(whosWatching)[WhosWatchingViewModel::class.java]
        runUntil { "Robin" in model.store.state.value.toString() }
        // The profile-creation event goes straight to the view model, with shouldScrollTo false.
        model.emitEvent(WhosWatchingEvent.CreateProfileClick(shouldScrollTo = false))

        val create = awaitScreen(activity) { it is CreateProfileFragment }
        runUntil { nodes(create.requireView()).any { it.tag() == "avatar-item-0" } }
        // The tagged avatar item wraps its clickable node, so the first node at or under it with
        // OnClick takes the click.
        click(clickable(node(create) { it.tag() == "avatar-item-0" }))
        runUntil { nodes(create.requireView()).any { it.tag() == "age-selector-options" } }
        // Clicks the first clickable node at or under the options container, which is the first
        // option in pre-order.
        click(clickable(node(create) { it.tag() == "age-selector-options" }))
        runUntil { nodes(create.requireView()).any { it.tag() == "next-button" } }
        click(node(create) { it.tag() == "next-button" })
        runUntil { nodes(create.requireView()).any { it.tag() == "name-input" } }
        // The name goes to the first node at or under the tagged input that offers SetText.
        type(clickableText(node(create) { it.tag() == "name-input" }), "Sky")
        // The screens whose views are made from here on, in order.
        val opened = mutableListOf<String>()
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager
            .registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                // Called once the view of each fragment in the nav host's child manager is
                // created. The false flag leaves out fragments nested inside those.
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    opened += f.javaClass.simpleName
                }
            }, false)
        // The listener is in place before this click, so the list holds only screens opened by it
        // or later.
        click(node(create) { it.tag() == "next-button" })

        runUntil { currentScreen(activity) !is CreateProfileFragment }
        // The first view made after the click is the onboarding screen's, so no other screen came
        // before it.
        assertEquals("UserOnboardingFragment", opened.first())
        val onboarding = currentScreen(activity)!!
        // An asset node tagged with a title's name shows that the onboarding choices have loaded.
        runUntil { nodes(onboarding.requireView()).any { it.tag() == "onboarding-asset-The Long Night" } }
        // The first node tagged rail-header in pre-order must carry exactly the text "Featured".
        assertEquals("Featured", nodes(onboarding.requireView()).first { it.tag() == "rail-header" }.text())
    }

    private fun start(): MainActivity {
        // Here the backend starts at the top of each test's start(), with no class-level setup.
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Requires exactly one fragment in the activity's manager, the nav host, and returns its
     * primary navigation fragment or null.
     */
    private fun currentScreen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Waits until the top fragment meets the predicate and has a view, then returns it.
     */
    private fun awaitScreen(activity: MainActivity, predicate: (Fragment?) -> Boolean): Fragment {
        runUntil { predicate(currentScreen(activity)) && currentScreen(activity)?.view != null }
        return currentScreen(activity)!!
    }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            frame()
            Thread.sleep(50)
        }
        // One more frame after the condition holds lets work posted by that change run before the
        // caller acts.
        frame()
    }

    /**
     * Advances the main looper clock by 16 ms, running every task that falls due, which is about
     * one frame.
     */
    private fun frame() = ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)

    /**
     * The first match across the screen's view tree. first() throws NoSuchElementException rather
     * than returning null.
     */
    private fun node(screen: Fragment, predicate: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(screen.requireView()).first(predicate)

    // The first node at or under [node] that takes a click.
    private fun clickable(node: SemanticsNode): SemanticsNode = all(node).first { SemanticsActions.OnClick in it.config }

    /**
     * The first node, the given one included, that offers SetText; it throws if there is none.
     */
    private fun clickableText(node: SemanticsNode): SemanticsNode = all(node).first { SemanticsActions.SetText in it.config }

    /**
     * The node must hold OnClick itself, since the config lookup throws when the action is
     * missing.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    /**
     * The node must hold SetText itself; one frame follows so the new text is composed.
     */
    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frame()
    }

    /**
     * Only a node with exactly one text entry gives a value: none, or several merged texts, give
     * null.
     */
    private fun SemanticsNode.text(): String? =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }.singleOrNull()

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    // The merged semantics of every Compose view in the screen, laid out first: the avatar pager
    // (inside BoxWithConstraints) composes its pages at measure.
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) {
            // Forces measure and layout first, so content composed during measure has nodes before
            // the tree is read.
            view.measureAndLayoutForTest()
            // The merged root is flattened with every descendant, node before its children.
            addAll(all(view.semanticsOwner.rootSemanticsNode))
        }
        // Compose hosts are ViewGroups too, so the walk also enters their child views. Unlike the
        // other tests' lookups, there is no visibility filter here.
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Pre-order flattening: the node first, then each child's subtree in order.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
