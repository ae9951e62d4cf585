/*
 * Hosts the immersive screen, where a Compose view renders navigation state from
 * ImmersiveViewModel inside the app theme, with image, Lottie and label dependencies provided to
 * it. A PlayerView is inflated and inserted at index 0 of the root on each resume, then removed
 * and released on each pause, so a player exists only while the fragment is resumed. Configuration
 * and lifecycle callbacks are forwarded to the view model. A key sequence attached to the root
 * calls the view model's onKonamiCodeEntered.
 */
package com.dortano.feature.immersive.ui.normal

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import animation.LocalLottieAnimationProvider
import animation.LottieAnimationProvider
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.player.ui.main.view.PlayerView
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectViewState
import com.dortano.ui.design.AppTheme
import com.dortano.ui.design.ThemeConfigurationProvider
import com.dortano.ui.image.compose.AsyncImageDependencies
import com.dortano.ui.image.compose.LocalAsyncImageDependencies
import com.dortano.ui.konamihandler.KonamiCodeInputHandler
import com.dortano.ui.konamihandler.KonamiInput
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.LocalLabels
import databinding.FragmentImmersiveBinding
import events.EventSource
import javax.inject.Inject
import resources.ImmersiveLayouts

class ImmersiveFragment : BaseImmersiveFragment(
    layout = ImmersiveLayouts.fragment,
) {

    private companion object {

        /**
         * Input sequence that triggers [ImmersiveViewModel.onKonamiCodeEntered].
         */
        private val konamiCode = listOf(
            KonamiInput.Key.Back(1),
            KonamiInput.Key.Back(1),
            KonamiInput.Key.Enter(1),
            KonamiInput.Key.Previous(1),
            KonamiInput.Key.Previous(1),
            KonamiInput.Key.Next(1),
        )

    }

    @Inject
    lateinit var navigator: Navigator<ImmersiveDestination>

    @Inject
    lateinit var eventSource: EventSource

    @Inject
    lateinit var adManager: OneTrustManager

    @Inject
    lateinit var asyncImageDependencies: AsyncImageDependencies

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var lottieAnimationProvider: LottieAnimationProvider

    @Inject
    lateinit var themeConfigurationProvider: ThemeConfigurationProvider

    @Inject
    lateinit var konamiCodeInputHandler: KonamiCodeInputHandler

    /**
     * Non-null only between onResume and onPause, set by addPlayerView and cleared by
     * removePlayerView.
     */
    private var playerView: PlayerView? = null

    private val viewModel: ImmersiveViewModel by viewModels()

    /**
     * Assigned in onCreateView; the player and key-sequence helpers read it, so they must run
     * after the view is created.
     */
    private lateinit var binding: FragmentImmersiveBinding

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.onConfigurationChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImmersiveBinding.inflate(inflater, container, false)
        binding.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.c_2)
            setContent {
                // Read through a delegate, so the content recomposes when the provided theme
                // changes.
                val theme by themeConfigurationProvider.theme()
                AppTheme(theme) {
                    // Makes these injected instances reachable through composition locals by
                    // Render and everything it composes.
                    CompositionLocalProvider(
                        LocalAsyncImageDependencies provides asyncImageDependencies,
                        LocalLottieAnimationProvider provides lottieAnimationProvider,
                        LocalLabels provides labels,
                    ) {
                        Render()
                    }
                }
            }
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewModel.onActivityPause()
        // Undoes what onResume added, so each resume/pause pair adds and removes exactly one
        // player.
        removePlayerView()
    }

    override fun onResume() {
        super.onResume()
        // The player is in the layout before the view model hears of the resume.
        addPlayerView()
        viewModel.onActivityResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports to the activity that its content is fully drawn as soon as the view exists.
        activity?.reportFullyDrawn()
        setupKonamiCode()
    }

    /**
     * Removes the inflated player view from the layout and releases it.
     */
    private fun removePlayerView() {
        // Index 0 is where addPlayerView inserts the player, so this removes that view and not the
        // Compose content.
        binding.root.removeViewAt(0)
        playerView?.release()
        playerView = null
    }

    /**
     * Creates a [PlayerView] and adds it to the layout.
     */
    private fun addPlayerView() {
        // Inflated without attaching, then added at index 0 with MATCH_PARENT params, so it fills
        // the root and is drawn first, beneath the other children.
        playerView = requireActivity().layoutInflater.inflate(ImmersiveLayouts.player, binding.root, false) as PlayerView
        binding.root
            .addView(playerView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun setupKonamiCode() {
        // Listens for key input on the root and runs the callback when the konamiCode sequence is
        // entered.
        konamiCodeInputHandler.attach(binding.root, konamiCode) {
            viewModel.onKonamiCodeEntered()
        }
    }

    @Suppress("KDocMissingDocumentation")
    @Composable
    fun Render() {
        // State comes from the view model and navigator, and Render recomposes whenever it
        // changes.
        val state by collectViewState(viewModel, navigator)

        // User events from the navigation UI are passed back to the view model through emitEvent.
        Navigation(state, viewModel::emitEvent)
    }
}
