package com.dortano.feature.auth.ui.inputuseridentifier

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
import androidx.navigation.fragment.findNavController
import app.auth.navigation.InputUserIdentifierRoute
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.signin.SignInFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// The identifier form (InputUserIdentifierRoute, which the flex-form sign-in and sign-up journeys
// open) against the stand-in backend: the typed address is checked by the service (authSignInFlex)
// and an address that an account has goes on to sign in with it.
@RunWith(RobolectricTestRunner::class)
class InputUserIdentifierTest {

    @Before
    fun backend() {
        Backend.start()
    }

    @Test
    fun anAccountsAddressGoesOnToSignInWithIt() {
        val activity = start()
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        // As the template navigator's identifier step does (AppNavigator.openDefaultRoute).
        entry.findNavController().navigate(InputUserIdentifierRoute(DeeplinkNavigation.None))
        val form = awaitScreen(activity) { it is InputUserIdentifierFragment }
        val button = { node(form) { it.tag() == "sign-in-continue-button" } }
        runUntil { nodes(form.requireView()).any { it.tag() == "email-edit-text-element" } }
        assertTrue(SemanticsProperties.Disabled in button().config)

        type(node(form) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        runUntil { SemanticsProperties.Disabled !in button().config }
        click(button())

        val signIn = awaitScreen(activity) { it is SignInFragment }
        // Sign-in opens with the address in its identifier field.
        runUntil {
            nodes(signIn.requireView()).any {
                it.tag() == "email-edit-text-element" &&
                    it.config.getOrNull(SemanticsProperties.EditableText)?.text == "paid@standin.test"
            }
        }
    }

    @Test
    fun theMobileFlagOfTheRouteShowsTheMobileNumberForm() {
        val activity = start()
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        // As the immersive screen's navigator opens it where the flex form's mobile variant is on.
        entry.findNavController().navigate(InputUserIdentifierRoute(DeeplinkNavigation.None, isFlexFormMobileEnabled = true))
        val form = awaitScreen(activity) { it is InputUserIdentifierFragment }
        runUntil { nodes(form.requireView()).any { it.tag() == "sign-in-continue-button" } }
        assertTrue(nodes(form.requireView()).none { it.tag() == "email-edit-text-element" })
    }

    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun currentScreen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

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
        frame()
    }

    // Compose lays out and draws on the choreographer's frames, which come as the clock moves on.
    private fun frame() = ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)

    private fun node(screen: Fragment, predicate: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(screen.requireView()).first(predicate)

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frame()
    }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    // The merged semantics of every Compose view in the screen: a button carries its label's text.
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) addAll(all(view.semanticsOwner.rootSemanticsNode))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
