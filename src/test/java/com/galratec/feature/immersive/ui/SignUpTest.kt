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
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.auth.ui.captcha.CaptchaAction
import com.dortano.feature.auth.ui.captcha.SignUpCaptchaFragment
import com.dortano.feature.auth.ui.captcha.SignUpCaptchaViewModel
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureEvent
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureFragment
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureViewModel
import com.dortano.feature.auth.ui.signup.SignUpEvent
import com.dortano.feature.auth.ui.signup.SignUpFragment
import com.dortano.feature.auth.ui.signup.SignUpViewModel
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.google.gson.JsonParser
import java.io.File
import standin.Backend
import java.util.concurrent.Executor
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

// Sign-up as the start command runs it, against the stand-in backend
// (stubs/backend): the immersive entry screen's sign-up button opens the sign-up screen, whose
// form creates an account on the service.
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Before
    fun backend() {
        Backend.start()
    }

    // A new e-mail address and password create an account; signed up, the new account's first-party
    // data capture (the service's settings turn it on, and a new account has not done it) asks the
    // form's rows; sent, the start-up runs again as the journey's return, signed in to the new
    // account: Who's Watching shows its one profile.
    @Test
    fun aNewEmailSignsUpAndTheNewAccountsProfileIsRead() {
        val activity = start()
        val screen = openSignUp(activity)
        val name = "new${System.nanoTime()}"

        signUp(screen, "$name@standin.test", "new-pass-1")
        captureData(activity)

        val next = awaitScreen(activity) { it is WhosWatchingFragment }
        val model = ViewModelProvider(next)[WhosWatchingViewModel::class.java]
        runUntil { name in model.store.state.value.toString() }
    }

    // An address of a domain for which the service asks a captcha: the sign-up's captcha step opens
    // with the service's challenge (its image and audio), and its answer (the stand-in's data gives
    // each challenge's) completes the sign-up: Who's Watching shows the new account's profile.
    @Test
    fun anAddressThatNeedsACaptchaSignsUpWithItsAnswer() {
        val activity = start()
        val screen = openSignUp(activity)
        val name = "new${System.nanoTime()}"

        signUp(screen, "$name@captcha.standin.test", "new-pass-1")

        val captcha = awaitScreen(activity) { it is SignUpCaptchaFragment }
        val model = ViewModelProvider(captcha)[SignUpCaptchaViewModel::class.java]
        runUntil { model.store.state.value.captchaPayload.captchaImageUrl != null }
        val id = model.store.state.value.captchaPayload.captchaImageUrl!!.substringAfter("/signup/captcha/").substringBefore("/")
        val challenges = JsonParser.parseString(File(System.getProperty("backend.data"), "signup.json").readText())
            .asJsonObject.getAsJsonObject("captcha").getAsJsonArray("challenges")
        val answer = challenges.map { it.asJsonObject }.single { it["id"].asString == id }["answer"].asString
        model.emitEvent(CaptchaAction.CaptchaFieldChange(answer))
        model.emitEvent(CaptchaAction.SubmitClick(answer))
        captureData(activity)

        val next = awaitScreen(activity) { it is WhosWatchingFragment }
        val profiles = ViewModelProvider(next)[WhosWatchingViewModel::class.java]
        runUntil { name in profiles.store.state.value.toString() }
    }

    // An address that an account of the backend already has is refused: the service's error ends the
    // sign-up's loading and the user stays on the sign-up screen with the form, and the error's
    // notification, the label of the service's code, shows in the in-app notifications' view (over
    // the screens, in the activity's content).
    @Test
    fun anEmailInUseIsRefusedAndTheFormStays() {
        val activity = start()
        val screen = openSignUp(activity)
        val model = ViewModelProvider(screen)[SignUpViewModel::class.java]
        val creating = mutableListOf<Boolean>()
        model.viewModelScope.launch { model.store.state.collect { creating += it.creatingAccount } }

        signUp(screen, "free@standin.test", "another-pass")

        runUntil { true in creating && !model.store.state.value.creatingAccount }
        assertFalse(model.store.state.value.loading)
        assertTrue(currentScreen(activity) is SignUpFragment)
        runUntil { "An account already uses this email" in nodes(activity.window.decorView).flatMap { it.texts() } }
    }

    private fun openSignUp(activity: MainActivity): Fragment {
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        awaitText(entry, "Sign up")
        click(node(entry) { it.text() == "Sign up" })
        return awaitScreen(activity) { it is SignUpFragment }
    }

    // The form's fields and button sit in a lazy column, composed at measure, whose semantics do not
    // reach the test's tree (as Who's Watching's pager): the test sends the screen's own events to
    // its view model, as the fields and the sign-up button do, once the form's options are loaded.
    private fun signUp(screen: Fragment, email: String, password: String) {
        val model = ViewModelProvider(screen)[SignUpViewModel::class.java]
        runUntil { model.store.state.value.formReady }
        model.emitEvent(SignUpEvent.TextFieldsChange(email, password, password))
        runUntil { model.store.state.value.isSignUpButtonEnabled }
        model.emitEvent(SignUpEvent.SignUpClick(email, password, password))
        frame()
    }

    // The data capture's rows are the service's form (names, birth year, zip code); its fields, in a
    // lazy column as the sign-up form's, get the screen's own events, and continue sends the data.
    private fun captureData(activity: MainActivity) {
        val screen = awaitScreen(activity) { it is SignUpDataCaptureFragment }
        val model = ViewModelProvider(screen)[SignUpDataCaptureViewModel::class.java]
        runUntil { !model.store.state.value.loading }
        assertTrue(model.store.state.value.signUpDataCaptureRows.size == 3)
        val year = (java.time.LocalDate.now().year - 30).toString()
        model.emitEvent(SignUpDataCaptureEvent.TextFieldsChange("Sam", "Lee", year, "10001", "", ""))
        runUntil { model.store.state.value.isContinueButtonEnabled }
        model.emitEvent(SignUpDataCaptureEvent.ContinueClick("Sam", "Lee", year, "10001", "", ""))
        frame()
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
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) addAll(all(view.semanticsOwner.rootSemanticsNode))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
