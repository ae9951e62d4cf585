/*
 * Builds MainActivity on a prepared device, navigates its nav host straight to DataSettingsRoute
 * with no ambient colour, and checks three things in turn. The top fragment must be
 * DataSettingsFragment, a node must carry the data-settings-screen tag, and some node's text must
 * read "Data settings". Each check waits first, then asserts. Nodes are found by walking each
 * visible Compose root's unmerged semantics tree.
 */
package com.dortano.feature.settings.ui.datasettings

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import java.util.concurrent.Executor
import launch.Device
import launch.DeviceKeyStore
import launch.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings2.DataSettingsRoute
import standin.Backend

// The who's-watching screen's data settings action navigates to DataSettingsRoute: the route is
// registered, so the data settings screen opens with its title.
@RunWith(RobolectricTestRunner::class)
class DataSettingsTest {

    @Test
    fun theDataSettingsRouteOpensTheDataSettingsScreen() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Backend.start()
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The nav host is read once, and both the navigation and the top-fragment check go through
        // it.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

        host.navController.navigate(DataSettingsRoute(ambientColor = null))

        shows(root) { host.childFragmentManager.primaryNavigationFragment is DataSettingsFragment }
        shows(root) { node(root) { it.config.getOrNull(SemanticsProperties.TestTag) == "data-settings-screen" } != null }
        // The Text property holds a list of AnnotatedString, and a match on any entry counts.
        shows(root) { node(root) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Data settings" } == true } != null }
    }

    /**
     * Waits for the condition, then asserts it again, so a wait that returns without it holding
     * still fails the test here.
     */
    private fun shows(root: View, condition: () -> Boolean) {
        Screen.await(root) { condition() }
        assertTrue(condition())
    }

    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    /**
     * Returns the first node, across the visible Compose roots in view order, that meets the
     * predicate, or null.
     */
    private fun node(root: View, predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find(predicate) }

    /**
     * Skips views that are not VISIBLE, takes each Compose host's unmerged root, and recurses
     * through the other view groups.
     */
    private fun roots(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
