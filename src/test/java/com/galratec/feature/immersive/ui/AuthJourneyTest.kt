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
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordFragment
import com.dortano.feature.auth.ui.signin.SignInFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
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

    // Signed out, the start-up opens the immersive entry screen with the template that the
    // backend gives for the settings' slugs: its title and its sign-up and sign-in buttons. Its
    // sign-in button opens the sign-in screen, which draws the background of the auth journey's
    // widget (the settings' widgets.authJourney slug).
    @Test
    fun aSignedOutStartShowsTheImmersiveEntryScreenWhoseSignInButtonOpensSignIn() {
        val activity = start()
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        awaitText(entry, "Movies, series and live TV")
        assertTrue(texts(entry).containsAll(listOf("Sign up", "Sign in")))

        click(node(entry) { it.text() == "Sign in" })

        val signIn = awaitScreen(activity) { it is SignInFragment }
        runUntil { nodes(signIn.requireView()).any { "img_background" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
    }

    // On the sign-in screen, an account of the backend's data signs in with its password.
    // The start-up runs again as the journey's return, now signed in: the user's token goes on the
    // requests that need it, so the account's profiles are read and Who's Watching shows them.
    @Test
    fun anAccountOfTheBackendSignsInAndItsProfilesAreRead() {
        val activity = start()
        val signIn = openSignIn(activity)

        type(node(signIn) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(node(signIn) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(node(signIn) { it.tag() == "sign-in-button" })

        // Who's Watching opens, and its state holds the account's profiles from the backend.
        val next = awaitScreen(activity) { it is WhosWatchingFragment }
        val model = ViewModelProvider(next)[WhosWatchingViewModel::class.java]
        runUntil { "Jordan" in model.store.state.value.toString() }
        assertTrue("Kit" in model.store.state.value.toString())
    }

    // A wrong password is refused: the service's error shows as an in-app notification (its view
    // over the screens, in the activity's content), the label of the service's code, and the user
    // stays on the sign-in screen.
    @Test
    fun aWrongPasswordIsRefusedWithTheServicesError() {
        val activity = start()
        val signIn = openSignIn(activity)

        type(node(signIn) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(node(signIn) { it.tag() == "password-edit-text-element" }, "not-the-password")
        click(node(signIn) { it.tag() == "sign-in-button" })

        runUntil { "The email or password is not right" in nodes(activity.window.decorView).flatMap { it.texts() } }
        assertTrue(currentScreen(activity) is SignInFragment)
    }

    // A password is sent as typed, its spaces included: a space at its end makes it another
    // password than the account's (which has none), so the service refuses it.
    @Test
    fun aPasswordIsSentAsTypedWithItsSpaces() {
        val activity = start()
        val signIn = openSignIn(activity)

        type(node(signIn) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(node(signIn) { it.tag() == "password-edit-text-element" }, "paid-pass-1 ")
        click(node(signIn) { it.tag() == "sign-in-button" })

        runUntil { "The email or password is not right" in nodes(activity.window.decorView).flatMap { it.texts() } }
        assertTrue(currentScreen(activity) is SignInFragment)
    }

    // An empty field: the sign-in button stays disabled until both the identifier and the password
    // are filled.
    @Test
    fun signInIsRefusedWhileAFieldIsEmpty() {
        val activity = start()
        val signIn = openSignIn(activity)
        val button = { node(signIn) { it.tag() == "sign-in-button" } }

        // A field change reaches the button through the view model's events and state: each state is
        // awaited (on a loaded machine it takes more than one frame).
        type(node(signIn) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        assertTrue(SemanticsProperties.Disabled in button().config)
        type(node(signIn) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        runUntil { SemanticsProperties.Disabled !in button().config }
        type(node(signIn) { it.tag() == "email-edit-text-element" }, "")
        runUntil { SemanticsProperties.Disabled in button().config }
    }

    // Forgot password: from the sign-in screen with an e-mail typed, the forgot-password
    // screen opens with it and sends the reset form; the service accepts it and the screen turns to
    // its reset-e-mail-sent state (its done button).
    @Test
    fun forgotPasswordSendsTheResetFormForTheTypedEmail() {
        val activity = start()
        val signIn = openSignIn(activity)
        type(node(signIn) { it.tag() == "email-edit-text-element" }, "free@standin.test")
        click(node(signIn) { it.tag() == "forgot-password" })

        val forgot = awaitScreen(activity) { it is ForgotPasswordFragment }
        runUntil { nodes(forgot.requireView()).any { it.tag() == "send-button" } }
        click(node(forgot) { it.tag() == "send-button" })

        runUntil { nodes(forgot.requireView()).any { it.tag() == "done-button" } }
    }

    private fun openSignIn(activity: MainActivity): Fragment {
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        awaitText(entry, "Sign in")
        click(node(entry) { it.text() == "Sign in" })
        return awaitScreen(activity) { it is SignInFragment }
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
            frame()
            Thread.sleep(50)
        }
        frame()
    }

    // Compose lays out and draws on the choreographer's frames, which come as the clock moves on.
    private fun frame() = ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)

    private fun texts(screen: Fragment): List<String> = nodes(screen.requireView()).flatMap { it.texts() }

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

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.text(): String? = texts().singleOrNull()

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    // The merged semantics of every Compose view in the screen: a button carries its label's text.
    // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
