/*
 * Runs a full-screen onboarding loading screen: a dimmed background image picked by device type
 * and orientation, a title that fades in, a loading label, and back presses that are swallowed.
 * The view model is initialized in onCreate, and once the view exists its events are collected, so
 * LoadingFinished opens a deeplink or the next screen. Image loading reports back to the view
 * model: a blank title or a missing image is reported at once, and a successful load of the last
 * URL in the chain triggers onImageLoaded. The image choice and sizing are redone whenever a
 * configuration change reaches this fragment.
 */
package com.dortano.feature.useronboarding

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.useronboarding.databinding.UserOnboardingLoadingFragmentBinding
import com.dortano.feature.useronboarding.model.UserOnboardingLoadingEvent
import com.dortano.ui.core.extensions.collectFlow
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR
import dagger.hilt.android.AndroidEntryPoint
import deviceinfo.ConfigurationInfo
import deviceinfo.DeviceInfo
import deviceinfo.isLandscape
import imageloader.FallbackBuilder
import imageloader.ListenerBuilder
import imageloader.load
import imageoptions.ImageOptions
import imageoptions.ScaleType
import imagetransformations.QualityTransformation
import javax.inject.Inject
import onboardingnav.UserOnboardingNavArgs
import onboardingnav.UserOnboardingNavigation
import viewbinding.viewBinding
import viewextensions.animateFadeIn

@AndroidEntryPoint
internal class UserOnboardingLoadingFragment : Fragment(R.layout.user_onboarding_loading_fragment) {

    private val binding by viewBinding(UserOnboardingLoadingFragmentBinding::bind)
    private val viewModel: UserOnboardingLoadingViewModel by viewModels()

    @Inject
    lateinit var navigation: UserOnboardingNavigation

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navArgs: UserOnboardingNavArgs

    @Inject
    lateinit var deviceInfo: DeviceInfo

    @Inject
    lateinit var configurationInfo: ConfigurationInfo

    /**
     * Reloading here lets a rotating tablet switch between the landscape and default URL pairs and
     * resize the image to the new screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        loadImageForDevice()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, so it runs once per fragment instance and not again each time the
        // view is recreated.
        viewModel.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTransition()
        loadImageForDevice()
        updateTexts()
        registerBackCallback()

        with(viewModel) {
            events().collectFlow(
                viewLifecycleOwner,
                ::handleEvents,
            )
        }
    }

    /**
     * As an expression body, the when must cover every event, so a new event type needs a branch
     * here.
     */
    private fun handleEvents(event: UserOnboardingLoadingEvent) = when (event) {
        UserOnboardingLoadingEvent.LoadingFinished -> {
            when {
                // A pending deeplink takes priority over the regular next screen.
                navArgs.deeplinkArgs().hasDeeplink -> navigation.openDeeplink()
                else -> navigation.openNextScreen()
            }
        }
    }

    private fun loadImageForDevice() {
        // Each pair is (primary, fallback); only a tablet in landscape gets the tablet landscape
        // pair, while phones and portrait tablets use the default pair.
        val urls = when {
            deviceInfo.deviceType() == DeviceInfo.DeviceType.Tablet && configurationInfo.isLandscape() -> {
                navArgs.tabletLandscapeImageUrl() to navArgs.tabletLandscapeImageFallbackUrl()
            }
            else -> navArgs.imageUrl() to navArgs.imageFallbackUrl()
        }

        loadImage(urls.first, urls.second)
    }

    private fun loadImage(imageUrl: String?, imageFallbackUrl: String?) {
        with(binding) {
            val title = navArgs.title
            // The title is checked before any image work, so a blank title stops the load even
            // when valid URLs exist.
            if (title.isNullOrBlank()) {
                viewModel.onMissingTitle()
                return
            }

            if (imageUrl == null) {
                // Retry with the fallback image, if there is one
                if (imageFallbackUrl != null) {
                    // Passing null as the new fallback means this recursion goes at most one level
                    // deep and the loader gets no further fallback.
                    loadImage(imageFallbackUrl, null)
                } else {
                    viewModel.onMissingImage()
                }

                return
            }

            imgBackground.apply {
                // Half opacity keeps the image in the background behind the title and gradient.
                alpha = 0.5f

                // The size is read from configurationInfo on every load, so a rotation picks up
                // the new screen dimensions.
                updateLayoutParams {
                    width = configurationInfo.screenSize().width()
                    height = configurationInfo.screenSize().height()
                }
            }

            imgBackground.load {
                url(imageUrl)
                transformation(
                    QualityTransformation(
                        100,
                    ),
                )
                options(ImageOptions(scaleType = ScaleType.CENTER_CROP))

                fallback(
                    FallbackBuilder().apply {
                        // A null fallback URL gives a null list here, not an empty one.
                        urls(imageFallbackUrl?.let { listOf(it) })
                    }.build(),
                )

                listener(
                    ListenerBuilder().apply {
                        // The loaded resource is passed on so updateGradient can tell which URL in
                        // the chain succeeded.
                        onSuccess { updateGradient(it, imageUrl, imageFallbackUrl) }
                        // The title fades in over 600 ms when the load completes.
                        onComplete { lblTitle.animateFadeIn(true, 600L) }
                    }.build(),
                )
            }
        }
    }

    private fun updateTexts() {
        with(binding) {
            textLoading.text = labels.invoke(LabelsR.string.user_onboarding_loading)
            lblTitle.text = navArgs.title
        }
    }

    /**
     * The gradient is shown on any success, but the view model hears only when the resource
     * matches the last URL in the chain. For example, with imageUrl "a" and fallback "b", a
     * success with "a" does not notify and one with "b" does. With a null fallback, a success with
     * "a" notifies. A resource that is not a String gives a null loadedUrl, which matches only
     * when imageFallbackUrl is null.
     */
    private fun updateGradient(resource: Any?, imageUrl: String?, imageFallbackUrl: String?) {
        with(binding.gradient) {
            color = navArgs.gradientColor()
            isVisible = true

            val loadedUrl = resource as? String
            if ((loadedUrl == imageUrl && imageFallbackUrl == null) || loadedUrl == imageFallbackUrl) {
                viewModel.onImageLoaded(listOf(imageUrl, imageFallbackUrl))
            }
        }
    }

    private fun setupTransition() {
        // The enter transition is postponed until the configs below are registered, then started
        // at the end.
        postponeEnterTransition()

        // These layout flags let the content draw behind the system bars; the exit listener
        // restores SYSTEM_UI_FLAG_VISIBLE when the exit transition ends.
        binding.root.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )

        val enterConfig = ProfileTransitions.Config(
            ProfileTransitions.Enter(binding.userOnboardingLoading, binding.textLoading),
        )

        val exitConfig = ProfileTransitions.Config(
            ProfileTransitions.Exit(binding.userOnboardingLoading, binding.textLoading),
            listener = object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    binding.root.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            },
        )

        // The exit config doubles as the reenter transition, so its listener also resets system UI
        // visibility when that transition ends.
        ProfileTransitions.setup(
            this,
            enterTransition = enterConfig,
            exitTransition = exitConfig,
            reenterTransition = exitConfig,
        )

        startPostponedEnterTransition()
    }

    private fun registerBackCallback() {
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and back handling returns to normal after leaving.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Back presses are consumed and ignored on this screen
        }
    }

    companion object
}
