/*
 * Signs in under Robolectric and sends Who's Watching an avatar click for PER-PAID-0004. On the
 * PIN check screen it drives the view model by events: a wrong entry must fail and then clear, a
 * second entry must succeed, and the main screen must follow. A screen is the nav host's primary
 * fragment, semantics come from laid-out merged trees, and runUntil pumps the main looper.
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
import app.dralebex.DraleBexEvent
import app.dralebex.PinValidationState
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.auth.ui.signin.SignInFragment
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinFragment
import com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinViewModel
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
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

// A PIN-protected profile of the stand-in's account (its data gives the PIN),
// picked on Who's Watching, asks its PIN first; entered, the profile's main screen opens.
@RunWith(RobolectricTestRunner::class)
class ProfilePinTest {

    @Test
    fun aProtectedProfileOpensAfterItsPin() {
        val activity = start()
        val model = signIn(activity)
        // The click goes to the model directly; for this profile it leads to the PIN check, not
        // straight to the main screen.
        model.emitEvent(WhosWatchingEvent.AvatarClicked("PER-PAID-0004"))

        val check = awaitScreen(activity) { it is VerifyProfilePinFragment }
        // The PIN check's own model, read from its fragment's store; the test drives it by events
        // rather than by typing.
        val pin = ViewModelProvider(check)[VerifyProfilePinViewModel::class.java]

        // A wrong PIN shows its error at once; the error then clears with the entered digits.
        pin.emitEvent(DraleBexEvent.OnPinChanged("1111", pinLengthReached = true))
        runUntil { pin.store.state.value.pinState == PinValidationState.Failed }
        // Failed must come while the state still holds "1111"; if the digits had been cleared
        // first, this check fails with its message.
        check(pin.store.state.value.pin == "1111") { "The error came only with the cleared PIN" }
        // Then the entered digits must go on their own, with no further event sent.
        runUntil { pin.store.state.value.pin == "" }
        // Checked right as the PIN turns empty, so the error has to leave in the same update or
        // before it.
        check(pin.store.state.value.pinState == PinValidationState.None) { "The error stayed after the PIN was cleared" }

        // A second complete entry; only Success ends this wait.
        pin.emitEvent(DraleBexEvent.OnPinChanged("4321", pinLengthReached = true))
        runUntil { pin.store.state.value.pinState == PinValidationState.Success }

        // The check's result goes back to Who's Watching, which selects the profile.
        awaitScreen(activity) { it is MainFragment }
    }

    /**
     * Goes from the entry screen through the sign-in fields and button to Who's Watching; "Morgan"
     * in the state's string form shows the list has loaded before the avatar event.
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
        val model = ViewModelProvider(whosWatching)[WhosWatchingViewModel::class.java]
        runUntil { "Morgan" in model.store.state.value.toString() }
        return model
    }

    private fun start(): MainActivity {
        // Each test starts the Backend before anything else and builds its own activity.
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Creating the androidx-startup provider runs its initializers before the activity starts.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // Tasks handed to this executor are dropped, so no Lottie composition loads.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun currentScreen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun awaitScreen(activity: MainActivity, predicate: (Fragment?) -> Boolean): Fragment {
        // The fragment also needs a view, so callers can call requireView on the result.
        runUntil { predicate(currentScreen(activity)) && currentScreen(activity)?.view != null }
        return currentScreen(activity)!!
    }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        // 100 s of wall-clock time pass before check throws IllegalStateException.
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            frame()
            Thread.sleep(50)
        }
        frame()
    }

    private fun frame() = ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)

    private fun node(screen: Fragment, predicate: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(screen.requireView()).first(predicate)

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    private fun type(node: SemanticsNode, text: String) {
        // The node itself must carry SetText; the fields matched by tag in signIn carry it.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frame()
    }

    private fun SemanticsNode.text(): String? =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }.singleOrNull()

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) {
            // The view is laid out before its semantics are read, so freshly composed content is
            // in the tree.
            view.measureAndLayoutForTest()
            addAll(all(view.semanticsOwner.rootSemanticsNode))
        }
        // Also walks views nested inside a Compose view, which is a ViewGroup too.
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * The node, then every descendant in pre-order.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
