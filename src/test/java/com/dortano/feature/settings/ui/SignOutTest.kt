/*
 * Drives the whole app under Robolectric: it prepares the keystore, backend, network and process
 * lifecycle, builds MainActivity, signs in through the Compose sign-in form, opens settings and
 * confirms sign-out in its dialog. The helpers walk the view tree to each visible Compose root,
 * search its unmerged semantics tree for a test tag, and call the node's SetText or OnClick action
 * directly. After each action they idle the main looper so the UI reacts before the next step.
 * Every wait is a Screen.await on a predicate over the semantics nodes, the nav destination or the
 * top fragment.
 */
package com.dortano.feature.settings.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.auth.navigation.SignInRoute
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import com.selnelix.domain.analytics.entity.PageType
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import settings2.SettingsRoute
import standin.Backend

// A signed-in user who signs out from the account screen (its sign-out click, then
// the dialog's confirm button) is back at the signed-out start, the immersive entry screen.
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Test
    fun signingOutFromTheAccountScreenReturnsToTheSignedOutStart() {
        val app = RuntimeEnvironment.getApplication()
        // Acquiring a client for this authority makes the startup provider start, so its
        // initializers run before MainActivity is built. The client is closed at once, and the
        // safe call skips this when no provider answers to that authority.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Backend.start()
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        // This executor drops every Runnable it is given, so no Lottie work runs in the background
        // during the test.
        LottieTask.EXECUTOR = Executor { }
        // Empties the composition cache, so nothing cached earlier can stand in for the work the
        // executor above drops.
        LottieCompositionFactory.clearCache(app)
        // Robolectric's setup() takes the activity through create, start, resume and visible
        // before the test touches its views.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        val nav = navController(activity)

        // Opens sign-in directly with an empty email prefill and DeeplinkNavigation.None, without
        // going through the entry screen.
        nav.navigate(SignInRoute(email = "", deeplinkNavigation = DeeplinkNavigation.None))
        Screen.await(root) { node(root, "sign-in-button") != null }
        setText(root, "email-edit-text-element", "paid@standin.test")
        setText(root, "password-edit-text-element", "paid-pass-1")
        // The tagged node need not hold the click itself, so the first node at or under it with
        // OnClick is checked. The wait ends once that node lacks Disabled, which is when the form
        // accepts what was typed.
        Screen.await(root) { _ -> node(root, "sign-in-button")!!.find { SemanticsActions.OnClick in it.config }!!.config.let { SemanticsProperties.Disabled !in it } }
        click(node(root, "sign-in-button")!!)
        // The sign-in screen's tagged node leaving every Compose root means the screen has left
        // composition.
        Screen.await(root, 20_000) { node(root, "sign-in-screen") == null }
        // The signed-in start (start-up, then who's watching) replaces a screen opened before it lands.
        Screen.await(root, 20_000) { _ -> nav.currentDestination?.route.orEmpty().let { "SignInRoute" !in it && "LegacyStartupRoute" !in it } }

        // Settings opens with PageType.Immersive, and the next wait needs both SettingsFragment on
        // top and its view created.
        nav.navigate(SettingsRoute(PageType.Immersive))
        Screen.await(root) { current(activity) is SettingsFragment && current(activity)?.view != null }
        // The stand-in backend's menu gives the account group's settings: its sign-out item.
        val dialog = { ShadowDialog.getLatestDialog()?.window?.decorView }
        Screen.await(root) { node(root, "myaccount_settings_signout") != null }
        click(node(root, "myaccount_settings_signout")!!)
        Screen.await(root) { dialog()?.let { node(it, "sign-out-dialog") } != null }
        // The confirm button is looked up in the dialog's window, not under root.
        click(node(dialog()!!, "dialog-confirm-button")!!)

        Screen.await(root, 30_000) { current(activity) is ImmersiveFragment }
        // This repeats the waited-for condition, so the test fails here, with the top fragment in
        // the message, if the wait returned without it holding.
        check(current(activity) is ImmersiveFragment) { "not at the signed-out start: ${current(activity)}" }
    }

    /**
     * Gives the nav host's primary navigation fragment, which is the destination on top, or null
     * before any destination is shown. The cast throws if fragmentContainer holds anything but a
     * NavHostFragment.
     */
    private fun current(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).navController

    /**
     * Types into the first node at or under the tagged one that offers SetText, so a wrapper
     * carrying the tag still reaches its inner field. Idling the main looper lets the new text
     * recompose before the caller goes on.
     */
    private fun setText(root: View, tag: String, text: String) {
        val field = node(root, tag)!!
        val target = field.find { it.config.getOrNull(SemanticsActions.SetText) != null }!!
        target.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Looks for a clickable node below the given one first, then up its parent chain. first()
     * throws NoSuchElementException when no ancestor takes a click. The 16 ms idle advances the
     * looper clock by about one frame, so time-based work runs.
     */
    private fun click(node: SemanticsNode) {
        val clickable = node.find { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Depth-first pre-order search: the node itself wins over its children, and children are tried
     * in order. The result is null when nothing in the subtree matches.
     */
    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    /**
     * Searches the Compose roots in view-tree order and returns the first tagged match, or null.
     */
    private fun node(root: View, tag: String): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find { node -> node.config.getOrNull(SemanticsProperties.TestTag) == tag } }

    /**
     * A view that is not VISIBLE is skipped together with its subtree, so hidden screens' nodes
     * are never found. A Compose host contributes its unmerged root, which keeps tags on inner
     * nodes separate, and the walk does not descend into its child views.
     */
    private fun roots(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
