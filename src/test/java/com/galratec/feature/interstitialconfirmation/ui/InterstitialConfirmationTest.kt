/*
 * Drives MainActivity under Robolectric through sign-in, the IxviRix picker and the confirmation
 * that the picker's navigator opens. It checks the confirmation page's texts and that Cancel
 * brings the picker back. Compose screens are read and driven through their semantics trees:
 * roots, node and find locate nodes, setText and click invoke semantics actions, and runUntil
 * pumps the paused main looper until a condition holds.
 */
package com.galratec.feature.interstitialconfirmation.ui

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
import app.auth.navigation.SignInRoute
import app.ixvirix.IxviRixRoute
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixAction
import com.dortano.feature.ixvirix.ui.IxviRixFragment
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.legacy.monolith.main.MainActivity
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend

// The plan picker's confirmation action (what its view model sends for a plan whose purchase asks
// for confirmation) opens the interstitial confirmation through the picker's navigator: the
// stand-in's confirmation page of the settings' slug, with the message the picker posted; its
// Cancel answers the picker (declined) and closes, back to the picker.
@RunWith(RobolectricTestRunner::class)
class InterstitialConfirmationTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            DeviceKeyStore.install()
            Backend.start()
        }
    }

    @Test
    fun thePickersConfirmationActionShowsTheConfirmationPageAndCancelReturnsToThePicker() {
        val app = RuntimeEnvironment.getApplication()
        // Acquiring a client for the androidx-startup authority creates that provider, so its
        // initializers run; the client is closed at once.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        // An executor that drops every task, so Lottie loads nothing in the background; clearing
        // the cache keeps compositions from earlier tests out.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).navController
        nav.navigate(SignInRoute(email = "", deeplinkNavigation = DeeplinkNavigation.None))
        Screen.await(root) { node(root, "sign-in-button") != null }
        setText(root, "email-edit-text-element", "free@standin.test")
        setText(root, "password-edit-text-element", "free-pass-1")
        // Waits until the button's first clickable node no longer carries Disabled, so the click
        // reaches an enabled button.
        Screen.await(root) { _ -> node(root, "sign-in-button")!!.find { SemanticsActions.OnClick in it.config }!!.config.let { SemanticsProperties.Disabled !in it } }
        click(node(root, "sign-in-button")!!)
        Screen.await(root, 20_000) { node(root, "sign-in-screen") == null }
        // The signed-in start (start-up, then who's watching) replaces a screen opened before it lands.
        Screen.await(root, 20_000) { _ -> nav.currentDestination?.route.orEmpty().let { "SignInRoute" !in it && "LegacyStartupRoute" !in it } }

        nav.navigate(IxviRixRoute(isUpsellJourney = true, pageFrom = IxviRixPageName.Pdp, requiredContentSegments = listOf("PREMIUM")))
        Screen.await(root) { "Upgrade" in it }
        // The cast throws unless the picker is the primary fragment at this point.
        val picker = current(activity) as IxviRixFragment
        // Dispatchers.Main posts to the main looper, which Robolectric holds paused, so the
        // navigation runs only once runUntil idles it.
        CoroutineScope(Dispatchers.Main).launch {
            picker.navigator.handleNavigation(IxviRixAction.ConfirmationInterstitial("You will be charged \$7.99 today.", "\$7.99/month"))
        }
        // The fragment needs a view too, since requireView on the next line throws without one.
        runUntil { (current(activity) as? InterstitialConfirmationFragment)?.view != null }
        // Reading the fragment's own view leaves the picker's texts out; "Buy now" marks the
        // page's content as loaded.
        val texts = Screen.await(current(activity)!!.requireView()) { "Buy now" in it }
        println("CONFIRMATION $texts")
        assertTrue(texts.toString(), "Confirm your purchase" in texts && "You will be charged \$7.99 today." in texts && "Cancel" in texts)

        // The innermost clickable holding "Cancel" is clicked, not a clickable container around
        // it.
        click(clickableWith(root, "Cancel")!!)
        runUntil { current(activity) is IxviRixFragment }
    }

    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * Each round advances the main looper 16 ms and sleeps 50 ms so background threads can answer;
     * after 60 s of wall-clock time, check throws IllegalStateException.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 60 s" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun setText(root: View, tag: String, text: String) {
        // The tagged node may only wrap the field, so the first node at or under it that has
        // SetText takes the text.
        val target = node(root, tag)!!.find { it.config.getOrNull(SemanticsActions.SetText) != null }!!
        target.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    private fun click(node: SemanticsNode) {
        node.find { it.config.getOrNull(SemanticsActions.OnClick) != null }!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** The innermost clickable node whose texts include the given one. */
    private fun clickableWith(root: View, text: String): SemanticsNode? {
        // Collects a node's own texts, then every descendant's, because in the unmerged tree a
        // clickable's label can sit on a child node.
        fun SemanticsNode.texts(): List<String> =
            (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + children.flatMap { it.texts() }
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            (if (config.getOrNull(SemanticsActions.OnClick) != null && text in texts()) listOf(this) else emptyList()) +
                children.flatMap { it.clickables() }
        // Clickables come in pre-order, parent before child: a clickable Row holding a Button,
        // both with "Cancel", gives [Row, Button], and lastOrNull picks the Button. The result is
        // null if no clickable holds the text.
        return roots(root).flatMap { it.clickables() }.lastOrNull()
    }

    /**
     * Depth-first pre-order search: the node itself, then each child's subtree in order; the first
     * match wins.
     */
    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    private fun node(root: View, tag: String): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find { node -> node.config.getOrNull(SemanticsProperties.TestTag) == tag } }

    private fun roots(view: View): List<SemanticsNode> = when {
        // A view that is not VISIBLE hides its whole subtree, so screens left in the hierarchy but
        // not shown are skipped.
        view.visibility != View.VISIBLE -> emptyList()
        // A Compose root ends the walk; views nested inside it are not searched.
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
