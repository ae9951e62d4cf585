/*
 * Opens GarveTiaRoute on top of the entry screen, waits for its page text, clicks its Continue,
 * and then waits both for the fragment result under "GarveTiaConfirmation" and for the entry
 * screen's return. The result listener is registered on the entry fragment before navigating, so
 * the flag it sets is the only proof that the step reported done. Waits go through runUntil, which
 * steps the paused main looper and sleeps between checks, while nodes and all walk the Compose
 * semantics of every visible view.
 */
package com.galratec.feature.template.garvetia

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import navigation.template.GarveTiaRoute
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend

// The account viewing PIN step (GarveTiaRoute, which sign-up opens where the account-level viewing
// PIN is on, as AuthFlowNavigator2 does): it shows the settings' viewing PIN page for the device
// (features.viewingPins.endpoint) from the viewing PIN endpoint, and its Continue tells the screen
// below that the step is done (the "GarveTiaConfirmation" result sign-up waits for) and closes.
@RunWith(RobolectricTestRunner::class)
class GarveTiaStepTest {

    @Test
    fun theViewingPinStepShowsItsPageAndContinueReportsItDone() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Acquiring a client for the androidx-startup authority brings up its provider before the
        // activity exists; the client is closed at once.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // This Executor drops Lottie's background tasks, and the cache is emptied of earlier
        // compositions.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The entry screen must have a view before it takes a result listener and navigates.
        runUntil { (current(activity) as? ImmersiveFragment)?.view != null }
        val entry = current(activity)!!
        var confirmed = false
        // The listener sits on the entry fragment's parent fragment manager and is bound to the
        // entry's lifecycle, so a result set under this key while the step covers the entry is
        // delivered once the entry is started again.
        entry.setFragmentResultListener("GarveTiaConfirmation") { _, _: Bundle -> confirmed = true }
        // Navigating from the entry's NavController puts the step on top of it, on the same back
        // stack that the result and the final check use.
        entry.findNavController().navigate(GarveTiaRoute)

        runUntil { (current(activity) as? GarveTiaFragment)?.view != null }
        // Screen.await is given the step's view and a condition on its texts; its result is the
        // collection printed and searched below.
        val texts = Screen.await(current(activity)!!.requireView()) { "Set a viewing PIN" in it }
        println("VIEWING PIN $texts")
        // The message is the texts' string form, so a failure shows what the page did show.
        assertTrue(texts.toString(), "Continue" in texts)

        // Takes the first clickable node in pre-order whose own texts or descendants' texts
        // include Continue: a button whose label sits on a child node still matches, and the
        // outermost such node wins.
        val button = nodes(current(activity)!!.requireView()).first {
            it.config.getOrNull(SemanticsActions.OnClick) != null && "Continue" in all(it).flatMap { node -> node.texts() }
        }
        // The click is invoked without idling; runUntil below runs the frames that carry the
        // click, the result and the return to the entry screen.
        button.config[SemanticsActions.OnClick].action!!.invoke()
        // Both must hold together: the result has reached the listener and the entry screen is on
        // top again.
        runUntil { confirmed && current(activity) is ImmersiveFragment }
    }

    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Waits up to 100 s of wall-clock time; each miss idles 16 ms of main looper time and sleeps
     * 50 ms, and no frame follows success.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /**
     * Returns all of a node's texts, or an empty list when it has none.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Invisible views are skipped along with all their children; each Compose host is laid out
     * before its merged semantics are read.
     */
    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view.visibility != View.VISIBLE) return@buildList
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Pre-order: each node comes before its descendants.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
