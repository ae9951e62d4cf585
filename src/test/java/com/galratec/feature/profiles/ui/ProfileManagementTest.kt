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
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import com.galratec.feature.profiles.ui.create.CreateProfileFragment
import com.galratec.feature.profiles.ui.edit.EditProfileFragment
import com.galratec.feature.profiles.ui.edit.EditProfileViewModel
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// The profiles of a signed-in account are created, renamed and deleted from Who's
// Watching, against the stand-in backend (stubs/backend).
@RunWith(RobolectricTestRunner::class)
class ProfileManagementTest {

    // Who's Watching's create-profile item opens the create-profile flow (avatar, age, name); the
    // age step waits for Next, the name step refuses an empty or blank name, and saving a name
    // creates the profile on the backend, so Who's Watching shows it.
    @Test
    fun aProfileCreatedFromWhosWatchingIsListedThere() {
        val activity = start()
        val (whosWatching, model) = signIn(activity)
        model.emitEvent(WhosWatchingEvent.CreateProfileClick(shouldScrollTo = false))

        val create = awaitScreen(activity) { it is CreateProfileFragment }
        runUntil { nodes(create.requireView()).any { it.tag() == "avatar-item-0" } }
        click(clickable(node(create) { it.tag() == "avatar-item-0" }))
        runUntil { nodes(create.requireView()).any { it.tag() == "age-selector-options" } }
        click(clickable(node(create) { it.tag() == "age-selector-options" }))
        runUntil { nodes(create.requireView()).any { it.tag() == "next-button" } }
        // Choosing an age keeps the age step (the choice can still change) until Next is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(nodes(create.requireView()).any { it.tag() == "age-selector-options" })
        assertFalse(nodes(create.requireView()).any { it.tag() == "name-input" })
        click(node(create) { it.tag() == "next-button" })

        runUntil { nodes(create.requireView()).any { it.tag() == "name-input" } }
        val next = { node(create) { it.tag() == "next-button" } }
        assertTrue(SemanticsProperties.Disabled in next().config)
        type(clickableText(node(create) { it.tag() == "name-input" }), "   ")
        assertTrue(SemanticsProperties.Disabled in next().config)
        type(clickableText(node(create) { it.tag() == "name-input" }), "Robin")
        assertFalse(SemanticsProperties.Disabled in next().config)
        click(next())

        val back = awaitScreen(activity) { it is WhosWatchingFragment && it !== whosWatching }
        val listed = ViewModelProvider(back)[WhosWatchingViewModel::class.java]
        runUntil { "Robin" in listed.store.state.value.toString() }
    }

    // Edit profile, opened from Who's Watching for a second adult profile: a new name is saved, and Who's
    // Watching lists it; then deleting the profile removes it from the account: Who's Watching
    // opens again (the deletion's success path) without it (the deletion clears the stored
    // personas, so the list is read afresh) and the profile no longer opens for editing (its
    // fresh read fails, so Who's Watching stays).
    @Test
    fun aProfileIsRenamedThenDeleted() {
        val activity = start()
        val (_, model) = signIn(activity)
        runUntil { "Alex" in model.store.state.value.toString() }
        model.emitEvent(WhosWatchingEvent.EditProfile("PER-PAID-0003"))

        val edit = awaitScreen(activity) { it is EditProfileFragment }
        val editModel = ViewModelProvider(edit)[EditProfileViewModel::class.java]
        runUntil { editModel.store.state.value.persona?.name == "Alex" }
        editModel.emitEvent(ProfileEditEvent.NameEvent.SaveClick("Alex Lee"))
        runUntil { editModel.store.state.value.let { it.persona?.name == "Alex Lee" && !it.showFullScreenLoading } }
        editModel.emitEvent(ProfileEditEvent.BackClick)

        val back = awaitScreen(activity) { it is WhosWatchingFragment }
        val listed = ViewModelProvider(back)[WhosWatchingViewModel::class.java]
        runUntil { "Alex Lee" in listed.store.state.value.toString() }
        listed.emitEvent(WhosWatchingEvent.EditProfile("PER-PAID-0003"))

        val again = awaitScreen(activity) { it is EditProfileFragment && it !== edit }
        val againModel = ViewModelProvider(again)[EditProfileViewModel::class.java]
        runUntil { againModel.store.state.value.persona?.name == "Alex Lee" }
        againModel.emitEvent(ProfileEditEvent.DeleteEvent.DeleteConfirmClick)

        val after = awaitScreen(activity) { it is WhosWatchingFragment && it !== back }
        val remaining = ViewModelProvider(after)[WhosWatchingViewModel::class.java]
        runUntil { "Jordan" in remaining.store.state.value.toString() && !remaining.store.state.value.isLoading }
        assertFalse("Alex Lee" in remaining.store.state.value.toString())
        remaining.emitEvent(WhosWatchingEvent.EditProfile("PER-PAID-0003"))
        runUntil { remaining.store.state.value.isLoading }
        runUntil { !remaining.store.state.value.isLoading }
        assertTrue(currentScreen(activity) === after)
    }

    private fun signIn(activity: MainActivity): Pair<Fragment, WhosWatchingViewModel> {
        val entry = awaitScreen(activity) { it is ImmersiveFragment }
        runUntil { nodes(entry.requireView()).any { it.text() == "Sign in" } }
        click(node(entry) { it.text() == "Sign in" })
        val signIn = awaitScreen(activity) { it is SignInFragment }
        type(node(signIn) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(node(signIn) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(node(signIn) { it.tag() == "sign-in-button" })

        val whosWatching = awaitScreen(activity) { it is WhosWatchingFragment }
        val model = ViewModelProvider(whosWatching)[WhosWatchingViewModel::class.java]
        runUntil { "Jordan" in model.store.state.value.toString() }
        return whosWatching to model
    }

    private fun start(): MainActivity {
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

    private fun frame() = ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)

    private fun node(screen: Fragment, predicate: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(screen.requireView()).first(predicate)

    // The first node at or under [node] that takes a click.
    private fun clickable(node: SemanticsNode): SemanticsNode = all(node).first { SemanticsActions.OnClick in it.config }

    private fun clickableText(node: SemanticsNode): SemanticsNode = all(node).first { SemanticsActions.SetText in it.config }

    private fun click(node: SemanticsNode) {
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

    // The merged semantics of every Compose view in the screen, laid out first: the avatar pager
    // (inside BoxWithConstraints) composes its pages at measure.
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view is ViewRootForTest) {
            view.measureAndLayoutForTest()
            addAll(all(view.semanticsOwner.rootSemanticsNode))
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
