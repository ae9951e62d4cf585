/*
 * Shows a Compose offers screen inside a fragment, with a native PlayerView layered in the same
 * root view. onCreateView inflates the binding and sets Compose content that collects state from
 * the view model and renders ImmersiveOffersScreen. Each resume adds a new PlayerView to the root
 * and then notifies the view model, and each pause undoes these steps in reverse order. The
 * binding field used by these lifecycle methods is only assigned in onCreateView, so they rely on
 * it running first.
 */
package com.dortano.feature.immersive.ui.offers

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.player.ui.main.view.PlayerView
import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator
import com.dortano.ui.design.DesignComponents
import com.dortano.ui.image.compose.AsyncImageDependencies
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.UserOnboardingEvent
import nw.R
import pw.ImmersiveOffersBinding
import ub0.LottieAnimationProvider

@AndroidEntryPoint
class ImmersiveOffersFragment : Fragment(R.layout.fragment_immersive_offers) {

    private lateinit var binding: ImmersiveOffersBinding

    @Inject
    lateinit var navigator: Navigator<ImmersiveOffersNavigation>

    @Inject
    lateinit var eventSink: UserOnboardingEvent

    @Inject
    lateinit var oneTrustManager: OneTrustManager

    @Inject
    lateinit var asyncImageDependencies: AsyncImageDependencies

    @Inject
    lateinit var lottieAnimationProvider: LottieAnimationProvider

    private val viewModel: ImmersiveOffersViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        binding = ImmersiveOffersBinding.inflate(inflater, container, false)
        binding.composeView.apply {
            // The composition is disposed when the view's lifecycle ends, not the fragment's, so a
            // recreated view builds a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DesignComponents.Scaffold {
                    Render()
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The call is skipped if the fragment is not attached to an activity.
        activity?.reportFullyDrawn()
    }

    /**
     * Holds a value only between onResume and onPause and is null otherwise.
     */
    private var playerView: PlayerView? = null

    override fun onResume() {
        super.onResume()
        attachPlayerView()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
        releasePlayer()
    }

    // The player view is re-created on every resume and placed beneath the compose content.
    private fun attachPlayerView() {
        val layoutInflater = requireActivity().layoutInflater
        playerView = layoutInflater
            .inflate(R.layout.immersive_offers_player, binding.root, false) as PlayerView
        // Passing explicit MATCH_PARENT params makes the player fill the root whatever params the
        // inflated layout declares.
        binding.root.addView(playerView, 0, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    private fun releasePlayer() {
        // Index 0 holds the view added by attachPlayerView, because attach and release alternate
        // with resume and pause.
        binding.root.removeViewAt(0)
        playerView?.release()
        playerView = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.onConfigurationChanged()
    }

    @Composable
    fun Render() {
        // Reading state through the delegate makes Render recompose whenever the collected state
        // changes.
        val state by ArchStateHelper.collectState(viewModel, navigator)
        val onTrustManager = oneTrustManager
        val asyncImageDependencies = this.asyncImageDependencies
        val lottieAnimationProvider = this.lottieAnimationProvider
        // Screen events are routed to the view model's emitEvent.
        ImmersiveOffersScreen(
            onTrustManager = onTrustManager,
            eventSink = viewModel::emitEvent,
            offers = state.offers,
            asyncImageDependencies = asyncImageDependencies,
            lottieAnimationProvider = lottieAnimationProvider,
            isLoading = state.isLoading,
        )
    }
}
