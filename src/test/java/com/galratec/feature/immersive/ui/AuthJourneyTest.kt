package com.galratec.feature.immersive.ui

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
import com.dortano.legacy.monolith.main.MainActivity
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

// The authentication journey as the start command runs it, against the stand-in backend
// (stubs/backend): the signed-out start opens the immersive entry screen, whose buttons lead on.
// The screens are driven as a user does, through their Compose semantics (a button's click, a
// field's text).
@RunWith(RobolectricTestRunner::class)
class AuthJourneyTest {

    @Before
    fun backend() {
        Backend.start()
    }

    // Job 1: signed out, the start-up opens the immersive entry screen with the template that the
    // backend gives for the settings' slugs: its title and its sign-up and sign-in buttons.
    // Its sign-in button opens the sign-in screen.
    @Test
    fun aSignedOutStartShowsTheImmersiveEntryScreenWhoseSignInButtonOpensSignIn() {
        val activity = start()
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        awaitText(entry, "Movies, series and live TV")
        assertTrue(texts(entry).containsAll(listOf("Sign up", "Sign in")))

        click(node(entry) { it.text() == "Sign in" })

        awaitScreen(activity) { it is com.dortano.feature.auth.ui.signin.SignInFragment }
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

    private fun awaitText(screen: Fragment, text: String) = runUntil { text in texts(screen) }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun texts(screen: Fragment): List<String> = nodes(screen.requireView()).flatMap { it.texts() }

    private fun node(screen: Fragment, predicate: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(screen.requireView()).first(predicate)

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.text(): String? = texts().singleOrNull()

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    // The merged semantics of every Compose view in the screen: a button carries its label's text.
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) addAll(all(view.semanticsOwner.rootSemanticsNode))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
