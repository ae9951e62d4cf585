/*
 * Opens MainActivity on Robolectric, navigates its NavHostFragment to the settings route and taps
 * the build version row ten times. It then waits for SecretScreenFragment to become the primary
 * navigation fragment and for a node whose text starts with the version label. Rows are found by
 * walking the unmerged Compose semantics tree of every visible ViewRootForTest under the decor
 * view. Taps invoke the OnClick action of the nearest clickable node, not touch events.
 */
package com.dortano.secretscreen.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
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
import org.robolectric.shadows.ShadowLooper
import settings2.SettingsRoute
import standin.Backend

// Ten taps on the settings' build version row open the secret screen, which lists the
// app's version among its rows.
@RunWith(RobolectricTestRunner::class)
class SecretScreenTest {

    @Test
    fun tenTapsOnTheBuildVersionOpenTheSecretScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Asking for the startup provider makes Robolectric start it before the activity is built.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Backend.start()
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        // A no-op executor means Lottie's loads never run, so timing stays the same from run to
        // run; clearing the cache drops any result kept from an earlier test.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

        host.navController.navigate(SettingsRoute(PageType.Immersive))
        // The taps need the row, so this waits until a node tagged build_version exists.
        Screen.await(root) { node(root) { it.config.getOrNull(SemanticsProperties.TestTag) == "build_version" } != null }
        // Each tap looks the node up again instead of reusing one, and !! fails the test if the
        // row has gone.
        repeat(10) { click(node(root) { it.config.getOrNull(SemanticsProperties.TestTag) == "build_version" }!!) }

        Screen.await(root) { host.childFragmentManager.primaryNavigationFragment is SecretScreenFragment }
        Screen.await(root) { node(root) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith("App version: ") } == true } != null }
    }

    private fun click(node: SemanticsNode) {
        // Climbs from the node through its parents to the first one that has an OnClick action; if
        // none does, first() throws NoSuchElementException.
        val clickable = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        // Runs 16 ms of main-looper time so each tap is processed before the next one.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Searches depth first, checking a node before its children, and returns the first match.
     */
    private fun SemanticsNode.find(predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(this)) this else children.firstNotNullOfOrNull { it.find(predicate) }

    private fun node(root: View, predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        roots(root).firstNotNullOfOrNull { it.find(predicate) }

    /**
     * Invisible views and everything under them are skipped. Each ViewRootForTest contributes its
     * unmerged root, so a child's text is matched on its own node instead of being merged into the
     * row.
     */
    private fun roots(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
