package com.dortano.feature.mainnavigation.ui.main

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.catalog.tile.toBadge
import app.catalog2.BadgingTuneInSource
import app.format.calculateWatchProgress
import app.main.R
import app.tiles3.TuneInBadgeUiModel
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.legacy.monolith.pdp.PdpActivity
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerFragment
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.time.Duration
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// A user of the backend's data signs in, picks a profile on Who's Watching,
// and the main screen opens on its home tab (the first of its tabs' fragments, the browse container)
// with its bottom bar; the home tab shows the browse page with the server's first rail.
@RunWith(RobolectricTestRunner::class)
class SignedInMainScreenTest {

    @Test
    fun aProfilePickedOnWhosWatchingOpensTheMainScreenWithItsTabs() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        click(awaitNode(activity) { it.texts().singleOrNull() == "Sign in" })
        type(awaitNode(activity) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(awaitNode(activity) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(awaitNode(activity) { it.tag() == "sign-in-button" })

        // The profile is picked as its avatar's click sends it (the carousel lays out no avatar here).
        runUntil { current(activity) is WhosWatchingFragment }
        val whosWatching = ViewModelProvider(current(activity)!!)[WhosWatchingViewModel::class.java]
        runUntil { whosWatching.store.state.value.personas.any { it.name == "Jordan" } }
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == "Jordan" }.id))

        runUntil { (current(activity) as? MainFragment)?.view != null }
        val main = current(activity) as MainFragment
        // The bottom bar shows the tabs (home selected), and the home tab's fragment is the first of
        // the main tabs' factory, the browse container.
        val tags = listOf("home-tab", "search-tab", "downloads-tab", "profile-tab")
        runUntil { nodes(main.requireView()).mapNotNull { it.tag() }.containsAll(tags) }
        assertTrue(nodes(main.requireView()).first { it.tag() == "home-tab" }.config[SemanticsProperties.Selected])
        runUntil { main.childFragmentManager.fragments.any { it is BrowseContainerFragment } }
        // The home tab's browse page shows the server's home page: its first rail's title.
        runUntil { nodes(main.requireView()).any { "Featured" in it.texts() } }
        // Its top bar shows the app logo, which the home's view model loads.
        runUntil { nodes(main.requireView()).any { "App logo" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && it.size.width > 0 } }
        // The signed-in start fetched the A/B experience of the install's profile (abFeatures) and
        // keeps it: its experiments for a signed-in session.
        val experience = java.io.File(app.filesDir, "BelnoVan/BelnoVan.json")
        runUntil { experience.exists() }
        assertTrue(experience.readText(), "home-rail-order" in experience.readText())

        // A click on a movie's tile starts the details page (PDP) with that asset.
        click(nodes(main.requireView()).first { "The Long Night" in it.texts() && SemanticsActions.OnClick in it.config })
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        val args = started.extras!!.keySet().joinToString { "$it=${started.extras!!.get(it)}" }
        println("Started: $started $args")
        assertEquals(PdpActivity::class.java.name, started.component?.className)
        assertTrue(args, "the-long-night" in args)
    }

    // A home tile's tune-in badge whose date is "" (no date): the tile gets the plain badge of its
    // label, with no date in it, instead of YearMonth.parse("") throwing while the rail is mapped.
    @Test
    fun aTuneInBadgeWithAnEmptyDateGivesThePlainBadge() {
        val badge = BadgingTuneInSource(message = "tuneInBadging.newEpisodes", value = "", renderHint = null).toBadge()
        assertEquals(TuneInBadgeUiModel("tuneInBadging.newEpisodes", emptyMap()), badge)
    }

    // A continue-watching tile's progress, composed as the tiles compose it, for an item whose
    // duration is zero: no progress (0) instead of a division by zero that crashes the home screen.
    @Test
    @Config(application = Application::class)
    fun aZeroDurationGivesNoWatchProgress() {
        var progress = -1f
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { progress = calculateWatchProgress(Duration.ofSeconds(30), Duration.ZERO) }
        ShadowLooper.idleMainLooper()
        assertEquals(0f, progress, 0f)
    }

    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun awaitNode(activity: MainActivity, predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        runUntil {
            found = current(activity)?.view?.let { view -> nodes(view).firstOrNull(predicate) }
            found != null
        }
        return found!!
    }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    private fun nodes(view: View): List<SemanticsNode> = buildList {
        if (view.visibility != View.VISIBLE) return@buildList
        // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
