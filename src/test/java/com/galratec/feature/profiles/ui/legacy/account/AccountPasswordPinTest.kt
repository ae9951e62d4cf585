/*
 * Drives the whole app in Robolectric to turn a profile's PIN on and off. start() prepares the
 * process and builds MainActivity, and signIn() walks the entry and sign-in screens through their
 * Compose semantics. The test then drives the edit profile view model by its events and reads its
 * store's state. Every wait goes through runUntil, which steps the paused main looper one frame at
 * a time and sleeps between checks so that answers from other threads can arrive. Screens are
 * found as the NavHostFragment's primary navigation fragment, and nodes are found by walking every
 * Compose host in a view tree.
 */
package com.galratec.feature.profiles.ui.legacy.account

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import com.galratec.feature.profiles.ui.edit.EditProfileFragment
import com.galratec.feature.profiles.ui.edit.EditProfileViewModel
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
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

// Turning on a profile's PIN from edit profile goes through the account password check
// (AccountPasswordFragment); the right password unlocks the PIN section, a new PIN is saved on the
// stand-in backend, and removing it with that PIN turns the protection off again.
@RunWith(RobolectricTestRunner::class)
class AccountPasswordPinTest {

    @Test
    fun thePasswordCheckUnlocksSettingAPin() {
        // start() runs the process set-up before the activity is built, and it returns the
        // activity that every later screen lookup reads.
        val activity = start()
        val whosWatching = signIn(activity)
        // The edit event is sent straight to the who's watching model rather than by tapping an
        // avatar; the id names the profile whose PIN is changed below.
        whosWatching.emitEvent(WhosWatchingEvent.EditProfile("PER-FREE-0001"))
        val edit = awaitScreen(activity) { it is EditProfileFragment }
        // ViewModelProvider with the fragment as owner returns the view model held in that
        // fragment's store, so events emitted here reach the screen on display.
        val model = ViewModelProvider(edit)[EditProfileViewModel::class.java]
        // Comparing with false also waits out a null persona, so the toggle is sent only once the
        // profile is loaded and known to have no PIN.
        runUntil { model.store.state.value.persona?.isPinProtected == false }
        model.emitEvent(ProfileEditEvent.PinEvent.SwitchToggled(true))

        val check = awaitScreen(activity) { it is AccountPasswordFragment }
        // The password field is a classic EditText found by id, not a Compose node, so its text is
        // set directly and the frame after it lets the screen see the text.
        check.requireView().findViewById<EditText>(resources.R.id.edit_text_id)!!.setText("free-pass-1")
        frame()
        // Both parts of the filter matter: text() yields only a node's single text, and requiring
        // OnClick skips a node that reads Confirm but is not clickable.
        click(nodes(check.requireView()).first { it.text() == "Confirm" && SemanticsActions.OnClick in it.config })

        // The edit screen and its model are looked up again after the password step instead of
        // reusing edit, so the model read is the one behind whatever edit profile fragment is now
        // on top.
        val back = awaitScreen(activity) { it is EditProfileFragment }
        val unlocked = ViewModelProvider(back)[EditProfileViewModel::class.java]
        // A non-null new PIN state shows that the password unlocked the PIN section.
        runUntil { unlocked.store.state.value.pinUiModel.pinComponentState.newPinState != null }
        unlocked.emitEvent(ProfileEditEvent.PinEvent.NewPinStateChanged("1357"))
        unlocked.emitEvent(ProfileEditEvent.PinEvent.RepeatPinStateChanged("1357"))
        // Reads the first PIN button's enabled flag each time it is called; it is null while there
        // are no PIN buttons, and null passes neither the runUntil waits nor the check below.
        val confirmEnabled = { unlocked.store.state.value.pinUiModel.pinButtonsState?.firstButton?.isEnabled }
        runUntil { confirmEnabled() == true }
        // A repeated PIN that no longer matches shows its error and turns the button off again.
        unlocked.emitEvent(ProfileEditEvent.PinEvent.RepeatPinStateChanged("1358"))
        runUntil { unlocked.store.state.value.pinUiModel.pinComponentState.confirmPinState?.errorMessage != null }
        check(confirmEnabled() == false) { "A mismatched PIN could still be confirmed" }
        unlocked.emitEvent(ProfileEditEvent.PinEvent.RepeatPinStateChanged("1357"))
        runUntil { confirmEnabled() == true }
        // The confirm click is sent only once the button is enabled again; the saved PIN shows
        // through the persona's isPinProtected flag turning true.
        unlocked.emitEvent(ProfileEditEvent.PinEvent.ConfirmCreatePinClick)
        runUntil { unlocked.store.state.value.persona?.isPinProtected == true }

        // Switching off asks for the current PIN; a non-null current PIN state means that entry is
        // shown.
        unlocked.emitEvent(ProfileEditEvent.PinEvent.SwitchToggled(false))
        runUntil { unlocked.store.state.value.pinUiModel.pinComponentState.currentPinState != null }
        unlocked.emitEvent(ProfileEditEvent.PinEvent.CurrentPinStateChanged("1357"))
        // Deleting with the same PIN that was created turns protection off; the final wait fails
        // after 100 s if protection stays on.
        unlocked.emitEvent(ProfileEditEvent.PinEvent.ConfirmDeletePinClick)
        runUntil { unlocked.store.state.value.persona?.isPinProtected == false }
    }

    /**
     * Goes from the entry screen through sign-in to who's watching and returns that screen's view
     * model, on which the caller emits events.
     */
    private fun signIn(activity: MainActivity): WhosWatchingViewModel {
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        // The entry screen's Compose content can appear after the fragment's view, so the button
        // text is awaited before the node is clicked.
        runUntil { nodes(entry.requireView()).any { it.text() == "Sign in" } }
        click(nodes(entry.requireView()).first { it.text() == "Sign in" })
        val signIn = awaitScreen(activity) { it is SignInFragment }
        // Fields and the button are found by test tag; type() reads the node's SetText action, and
        // config[...] throws if the tagged node has none.
        type(nodes(signIn.requireView()).first { it.tag() == "email-edit-text-element" }, "free@standin.test")
        type(nodes(signIn.requireView()).first { it.tag() == "password-edit-text-element" }, "free-pass-1")
        click(nodes(signIn.requireView()).first { it.tag() == "sign-in-button" })
        val whosWatching = awaitScreen(activity) { it is WhosWatchingFragment }
        val model = ViewModelProvider(whosWatching)[WhosWatchingViewModel::class.java]
        // The state is matched through its string form: the profile name only has to appear
        // somewhere in it, which shows that the account's profiles have loaded.
        runUntil { "Robin" in model.store.state.value.toString() }
        return model
    }

    /**
     * The backend and device set-up run before MainActivity is built, and setup() then carries the
     * activity through create, start and resume.
     */
    private fun start(): MainActivity {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Acquiring a client for the androidx-startup authority makes the resolver bring up that
        // provider; the client is closed at once, and ?. skips the close when no provider answers.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // This Executor drops every task handed to it, so Lottie's background loads never run, and
        // clearing the cache removes compositions loaded earlier in the process.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * single() throws unless the activity's fragment manager holds exactly one fragment, which is
     * cast to NavHostFragment; its primary navigation fragment is the destination on top, and it
     * may be null between navigations.
     */
    private fun currentScreen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * The predicate receives the current fragment, null included; the fragment is returned only
     * once it also has a view, so requireView() on it does not throw.
     */
    private fun awaitScreen(activity: MainActivity, predicate: (Fragment?) -> Boolean): Fragment {
        runUntil { predicate(currentScreen(activity)) && currentScreen(activity)?.view != null }
        return currentScreen(activity)!!
    }

    /**
     * Polls condition with a wall-clock limit of 100 s. Each miss runs one 16 ms frame on the main
     * looper, then sleeps 50 ms of real time so work on other threads can finish. One last frame
     * after success lets the UI catch up with the state just seen.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            frame()
            Thread.sleep(50)
        }
        frame()
    }

    /**
     * Advances the paused main looper's clock by 16 ms, about one frame at 60 Hz, and runs the
     * tasks that fall due.
     */
    private fun frame() = ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)

    /**
     * config[OnClick] throws if the node has no click action, and the !! fails if that action is
     * null.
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
     * singleOrNull yields null for a node with no text and for one with several, so a merged node
     * reading Sign in plus another label never matches.
     */
    private fun SemanticsNode.text(): String? =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }.singleOrNull()

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    /**
     * Walks the view tree depth first. Each Compose host is measured and laid out so its semantics
     * are current, and then its merged semantics nodes are added. The children of every ViewGroup
     * follow, so nested hosts are searched too and first() finds the outermost match.
     */
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) {
            view.measureAndLayoutForTest()
            addAll(all(view.semanticsOwner.rootSemanticsNode))
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Pre-order flattening: each node comes before all of its descendants.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
