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
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.player.ui.hud.linearmini.LinearMiniHudView
import com.dortano.player.ui.hud.vodchannelmini.VodChannelMiniHud
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import app.ui.events.ViewEvent
import app.guide.ChannelUiModel
import com.dortano.player.ui.main.view.PlayerView
import com.dortano.legacy.monolith.main.MainActivity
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
import app.root.PeacockApplication
import com.dortano.player.legacy.repository.SessionStateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import playback.session2.PlaybackState
import java.lang.reflect.ParameterizedType

// Signed in, in the channels tab the guide lists the stand-in's VOD playlist channel
// ("Stand-in Films"); picking it offers its current programme to the tab's player, whose view shows
// the VOD channel mini HUD in place of the live channel's, and the programme plays after the live session ends.
@RunWith(RobolectricTestRunner::class)
class ChannelVodMiniHudTest {

    @Test
    fun aVodChannelShowsItsMiniHud() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        Device.installDecoders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        click(awaitNode(activity) { it.texts().singleOrNull() == "Sign in" })
        type(awaitNode(activity) { it.tag() == "email-edit-text-element" }, "paid@standin.test")
        type(awaitNode(activity) { it.tag() == "password-edit-text-element" }, "paid-pass-1")
        click(awaitNode(activity) { it.tag() == "sign-in-button" })
        runUntil { current(activity) is WhosWatchingFragment }
        // The fragment's own view model, so the avatar event below reaches the instance the screen
        // shows.
        val whosWatching = ViewModelProvider(current(activity)!!)[WhosWatchingViewModel::class.java]
        runUntil { whosWatching.store.state.value.personas.any { it.name == "Jordan" } }
        whosWatching.emitEvent(WhosWatchingEvent.AvatarClicked(whosWatching.store.state.value.personas.first { it.name == "Jordan" }.id))
        runUntil { (current(activity) as? MainFragment)?.view != null }
        val main = current(activity) as MainFragment

        val component = (app as PeacockApplication).generatedComponent()
        val states = mutableListOf<PlaybackState?>()
        val sessionState = provided<SessionStateRepository>(component)
        CoroutineScope(Dispatchers.Main).launch { sessionState.observeSessionStatus().collect { states += it } }

        click(awaitNode(activity) { it.tag() == "channels-tab" })
        runUntil { main.childFragmentManager.fragments.any { it is LegacyChannelsFragment && it.view != null } }
        // The guide lists the VOD channel; a click on its row sends the guide's channel click.
        val fragment = main.childFragmentManager.fragments.first { it is LegacyChannelsFragment }
        // Same store as the fragment, so the state read here is what the guide draws and the click
        // event reaches that store.
        val viewModel = ViewModelProvider(fragment)[LegacyChannelsViewModel::class.java]
        var films: ChannelUiModel? = null
        runUntil {
            // Reassigned on each poll; only ChannelItem rows are looked at and the channel must
            // match its name exactly.
            films = viewModel.store.state.value.channelSectionsState.items.filterIsInstance<SectionItem.ChannelItem>()
                .map { it.channel }.firstOrNull { it.name == "Stand-in Films" }
            films != null
        }
        // The first channel (the live one) plays before the VOD channel is picked.
        runUntil { PlaybackState.PLAYING in states }
        // Marks where pre-click states end. Say states is [PLAYING] here, so switched is 1; if the
        // list grows to [PLAYING, PLAYING, X, PLAYING], drop(1) and dropWhile leave [X, PLAYING],
        // which holds PLAYING, while [PLAYING, PLAYING] alone leaves an empty list, so the live
        // session's ongoing PLAYING is never taken for the new one.
        val switched = states.size
        // Sending the event directly means the channel's row need not be laid out or on screen.
        viewModel.emitEvent(ViewEvent.ChannelClick(channel = films!!))
        // The player view shows the VOD channel's HUD, made for its session item's HUD type.
        runUntil { views(activity.window.decorView).any { it is VodChannelMiniHud && it.parent is PlayerView } }
        // Checked once the VOD HUD is in place: no live mini HUD may remain anywhere in the
        // window.
        assertTrue(views(activity.window.decorView).none { it is LinearMiniHudView })
        // The live session ends and the VOD channel's programme starts in its place: a new session
        // loads and plays.
        runUntil { states.drop(switched).dropWhile { it == PlaybackState.PLAYING }.contains(PlaybackState.PLAYING) }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Reads the component's first declared field typed with T as its one type argument and calls
     * that provider's get() reflectively, forcing access in case the provider's class is
     * non-public.
     */
    private inline fun <reified T> provided(component: Any): T {
        val field = component.javaClass.declaredFields.firstOrNull {
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
        } ?: error("no provider of ${T::class.java} in ${component.javaClass}")
        field.isAccessible = true
        val provider = field.get(component)
        return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
    }

    /**
     * The primary fragment of the NavHostFragment in fragmentContainer; null before navigation
     * sets one.
     */
    private fun current(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun awaitNode(activity: MainActivity, predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        runUntil {
            // Searches the current destination's view afresh on each pass until a node matches.
            found = current(activity)?.view?.let { view -> nodes(view).firstOrNull(predicate) }
            found != null
        }
        return found!!
    }

    // The calls answer on other threads: the main thread runs until the condition holds.
    private fun runUntil(condition: () -> Boolean) {
        // With 16 ms of looper time and 50 ms of sleep a pass, the 100 s deadline allows about
        // 2000 passes before check throws.
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun click(node: SemanticsNode) {
        // Runs the node's OnClick action with no touch event; a node without it throws.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun type(node: SemanticsNode, text: String) {
        // Sets the text through the SetText action, so no key events are sent.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    private fun nodes(view: View): List<SemanticsNode> = buildList {
        // A view that is not VISIBLE hides its subtree.
        if (view.visibility != View.VISIBLE) return@buildList
        // Compose lays out a change in its draw pass, which Robolectric does not run: laid out here.
        if (view is ViewRootForTest) addAll(all(view.run { measureAndLayoutForTest(); semanticsOwner.rootSemanticsNode }))
        // A Compose root is also a ViewGroup, so views hosted inside it are searched too.
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(nodes(view.getChildAt(it))) }
    }

    /**
     * Pre-order over the merged semantics tree from rootSemanticsNode, where a clickable carries
     * the text it merges from its children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
