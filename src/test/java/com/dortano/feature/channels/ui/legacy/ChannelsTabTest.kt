package com.dortano.feature.channels.ui.legacy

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
import app.badging.ChannelsJitter
import app.channels.mapper.toContentItems
import app.main.R
import appconfig.AppConfig
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.channels.ChannelsInput
import com.dortano.feature.channels.ChannelsOutput
import com.dortano.feature.channels.ui.ChannelPlaceholders
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import com.dortano.feature.channels.ui.managers.ChannelsDataManager
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.ui.arch.DataState
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModel
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import launch.Device
import launch.DeviceKeyStore
import lorberio.ChannelDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Backend
import java.lang.reflect.Proxy
import java.time.Clock
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// Signed in, the main screen's channels tab (the legacy channels guide, the stand-in's
// flags leaving ChannelsCompose off) loads the server's channels with the programmes of their schedule.
@RunWith(RobolectricTestRunner::class)
class ChannelsTabTest {

    @Test
    fun theChannelsTabShowsTheServersChannelsWithTheirSchedule() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // Lottie's tasks are dropped unrun, and the cache is cleared so no earlier composition is
        // served.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        // setup() takes the activity through create, start and resume before the first search.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // A node matches only when "Sign in" is its one text.
        click(awaitNode(activity) { it.texts().singleOrNull() == "Sign in" })
        type(awaitNode(activity) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(awaitNode(activity) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(awaitNode(activity) { it.tag() == "sign-in-button" })
        runUntil { current(activity) is WhosWatchingFragment }
        val whosWatching = ViewModelProvider(current(activity)!!)[WhosWatchingViewModel::class.java]
        runUntil { whosWatching.store.state.value.personas.any { it.name == "Jordan" } }
        // The persona is picked by sending the avatar event to the view model from the fragment's
        // own store, not by a tap.
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == "Jordan" }.id))
        runUntil { (current(activity) as? MainFragment)?.view != null }
        val main = current(activity) as MainFragment

        click(awaitNode(activity) { it.tag() == "channels-tab" })
        runUntil { main.childFragmentManager.fragments.any { it is LegacyChannelsFragment && it.view != null } }
        // The tab's guide (its view model's sections, which the guide view draws) lists the
        // stand-in's channel with its programmes (whichever airs now).
        val fragment = main.childFragmentManager.fragments.first { it is LegacyChannelsFragment }
        val viewModel = ViewModelProvider(fragment)[LegacyChannelsViewModel::class.java]
        // Any one title is enough, so the check holds whichever programme is on air when it runs.
        val programmes = listOf("Night Replays", "Morning Edition", "Harbour Lights", "Afternoon Film Club", "Evening News")
        runUntil {
            // Only ChannelItem rows count; the channel name must match exactly.
            viewModel.store.state.value.channelSectionsState.items.filterIsInstance<SectionItem.ChannelItem>().any { item ->
                item.channel.name == "Stand-in One" && item.channel.programs.any { it.title in programmes }
            }
        }
    }

    // The server's channel list holds a live channel with an empty schedule: the list maps, that
    // channel with no unbound (programme) id, instead of last() throwing NoSuchElementException.
    @Test
    fun aChannelWithAnEmptyScheduleMapsWithNoUnboundId() {
        // A linear channel with no schedule items; the other fields only need values the mapper
        // accepts.
        val channel = ChannelDto.Linear(
            id = "standin-two", name = "Stand-in Two", logo = null, logoStyle = "dark", rank = 2,
            sectionNavigation = null, scheduleItems = emptyList(), serviceKey = "STANDIN2",
            overlay = null, badging = null, epgNumber = 2,
        )
        // single() also checks that the channel yields exactly one item: zero or several would
        // throw.
        val item = listOf(channel).toContentItems(serviceKey = null, clock = Clock.systemUTC()).single()
        assertEquals("Stand-in Two", item.name)
        assertNull(item.unboundId)
    }

    // A retry, once the channels have loaded, polls them again: the state leaves Loading.
    @Test
    fun aRetryLoadsTheChannelsAgain() {
        // The only load result the manager sees: a Data response from the fetcher holding empty
        // lists, a null and ChannelsJitter(0, 0).
        val answer = StoreReadResponse.Data(ChannelsOutput(emptyList(), emptyList(), null, ChannelsJitter(0, 0)), StoreReadResponseOrigin.Fetcher())
        // Arguments go by position. Each answering(x) is a java.lang.reflect.Proxy for the
        // parameter's interface type, inferred through the reified T, and every method call on it
        // returns x; so the proxy built on flowOf(answer) hands that single Data response to every
        // call, and the one answering Dispatchers.Unconfined returns a dispatcher that starts work
        // in the calling thread.
        val manager = ChannelsDataManager(
            answering(null), answering(null), answering(null), answering(null), answering(flowOf(answer)), Clock.systemUTC(),
            answering(AppConfig()), answering(Dispatchers.Unconfined), ChannelPlaceholders(), answering(null),
            answering(ChannelsInput(emptyList(), null, null, null, null, null)), answering(null), answering(emptyFlow<Nothing>()),
            answering(emptyFlow<Boolean>()), answering(emptyFlow<Boolean>()),
        )
        manager.initialize(isScreenVisible = flowOf(true))
        // The first load must reach Success before the retry, so the retry starts from loaded
        // channels.
        runUntil { manager.observeState().value.channelsData is DataState.Success }
        manager.retryLoad()
        runUntil { manager.observeState().value.channelsData is DataState.Success }
        manager.release()
    }

    // A stand-in whose every call answers the given value.
    private inline fun <reified T> answering(value: Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> value } as T

    /**
     * Null before navigation sets a primary fragment; the cast fails if fragmentContainer holds no
     * NavHostFragment.
     */
    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun awaitNode(activity: MainActivity, predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        runUntil {
            // Searched afresh on every pass, only within the current destination's view.
            found = current(activity)?.view?.let { view -> nodes(view).firstOrNull(predicate) }
            found != null
        }
        return found!!
    }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        // At 16 ms of looper time plus a 50 ms sleep per pass, the 100 s deadline allows about
        // 2000 passes before check throws IllegalStateException.
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun click(node: SemanticsNode) {
        // Runs OnClick directly, with no touch; a node without that action throws.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun type(node: SemanticsNode, text: String) {
        // SetText sets the field's text at once, with no key events.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    private fun nodes(view: View): List<SemanticsNode> = buildList {
        // Views that are not VISIBLE, and everything under them, are left out.
        if (view.visibility != View.VISIBLE) return@buildList
        // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        // A Compose root is also a ViewGroup, so views hosted inside it are searched as well.
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Pre-order walk of the merged tree from rootSemanticsNode, where a clickable carries the text
     * it merges from its children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
