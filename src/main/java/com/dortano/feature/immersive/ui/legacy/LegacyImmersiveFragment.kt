/*
 * Drives an immersive landing screen: a background video player, label-driven texts and a set of
 * buttons chosen from the portability state that the view model emits. onViewCreated wires insets,
 * the loading indicator, state observers and navigation; each portabilityState emission goes to
 * handleViewState. That method either sends a ServiceUnavailable event, or inflates the button
 * layout, fills texts, sets click listeners and starts the Konami and video collectors. The player
 * view is inserted into the root on resume and removed on pause, so it exists only while the
 * fragment is resumed. Navigation events are collected only while the view is RESUMED and are
 * passed to the navigator.
 */
package com.dortano.feature.immersive.ui.legacy

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import appconfig.AppConfigs
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.immersive.ui.PortabilityState
import com.dortano.feature.immersive.ui.R
import com.dortano.feature.immersive.ui.databinding.FragmentImmersiveBinding
import com.dortano.feature.template.ui.models.Template
import com.dortano.framework.branch.BranchManager
import com.dortano.framework.kochava.KochavaManager
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.player.ui.main.view.PlayerView
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.compose.elements.BaseButtonComposeView
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView
import com.dortano.ui.core.extensions.collectInLifecycle
import com.dortano.ui.core.extensions.runForDevice
import com.dortano.ui.core.extensions.selectForDevice
import com.dortano.ui.konamihandler.KonamiCodeInputHandler
import com.dortano.ui.konamihandler.KonamiInput
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels
import configuration.handleConfigurationChange
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import session.PlayerStatus
import textview.setLabelText
import viewbinding.viewBinding

@AndroidEntryPoint
class LegacyImmersiveFragment :
    ImmersiveBaseFragment(
        layoutId = R.layout.fragment_immersive
    ) {

    @Inject
    lateinit var configs: AppConfigs

    @Inject
    lateinit var konamiCodeInputHandler: KonamiCodeInputHandler

    @Inject
    lateinit var oneTrustManager: OneTrustManager

    @Inject
    lateinit var kochavaManager: KochavaManager

    @Inject
    lateinit var branchManager: BranchManager

    @Inject
    lateinit var navigator: Navigator<ImmersiveNavEvent>

    @Inject
    lateinit var labels: Labels

    private var playerView: PlayerView? = null

    /**
     * Holds the view lifecycle owner whose video collectors are already running, so a recreated
     * view, which has a new owner, starts them again while repeat calls for the same view do
     * nothing.
     */
    private var videoObserversOwner: LifecycleOwner? = null
    private val binding by viewBinding(FragmentImmersiveBinding::bind)

    /**
     * Assigned in configureButtons on the first handled state; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var primaryButton: PrimaryButtonComposeView

    /**
     * Nullable because the inflated button layout may not contain a view with the secondary id,
     * and findViewById then returns null.
     */
    private var secondaryButton: SecondaryDarkButtonComposeView? = null

    private val viewModelDelegate: LegacyImmersiveViewModel by viewModels()

    // region Lifecycle

    override fun onPause() {
        super.onPause()
        // The session is paused before the player view is released, so the view model stops
        // playback while the view still exists.
        viewModelDelegate.pauseSession()
        removePlayerView()
    }

    override fun onResume() {
        super.onResume()
        // A fresh player view is inflated on each resume, matching the one released in onPause.
        addPlayerView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModelDelegate.onConfigChanged()
        handleConfigurationChange(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        // Reported as soon as the view exists, before any portability state has been applied.
        activity?.reportFullyDrawn()
        setUpIsCountryCodesCallLoadingListener()
        setupObservers()
        setupNavigation()
    }

    // endregion

    private fun setupObservers() {
        // The activity is read when the event arrives and captured, so the banner's provider
        // returns that same activity.
        viewModelDelegate.oneTrustBannerEvents.collectInLifecycle(viewLifecycleOwner) {
            val activity = requireActivity()
            oneTrustManager.showConsentBanner { activity }
        }
        viewModelDelegate.portabilityState.collectInLifecycle(viewLifecycleOwner) { viewState ->
            handleViewState(viewState)
        }
    }

    private fun setupNavigation() {
        lifecycleScope.launch {
            // Collection runs only while the view is RESUMED and is cancelled on pause, so
            // navigation never happens from a paused screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModelDelegate.navigationEvents.collect { navEvent ->
                    navigator.navigate(navEvent)
                }
            }
        }
    }

    private fun handleViewState(viewState: PortabilityState) {
        if (viewState.isPortabilityAvailable || viewState.isServiceAvailable) {
            // True only for the pure portability case: portability available and service
            // unavailable gives true; both available gives false, so the regular buttons win.
            val isPortabilityContext = viewState.isPortabilityAvailable && !viewState.isServiceAvailable
            configureButtons(isPortabilityContext)
            viewModelDelegate.setPortabilityMode(isPortabilityContext)
            // In the portability layout, setupButtons sets the click listeners; in the other
            // layout, setButtonClickListeners does.
            if (viewState.isPortabilityLayout) {
                applyPortabilityViewState(viewState, isPortabilityContext)
            } else {
                applyNonPortabilityViewState(viewState, isPortabilityContext)
                setButtonClickListeners(viewState)
            }
            // Both of these run again on every state emission that reaches this branch. Each call
            // attaches the Konami handler again; video collectors start only once per view.
            setupKonamiHandler()
            initialiseVideoObservers()
        } else {
            // Neither portability nor service is available, so the screen hands off to the
            // service-unavailable template and skips all view setup.
            viewModelDelegate.sendEvent(
                ImmersiveNavEvent.ServiceUnavailable(
                    navEventContext = viewState.navigation,
                    type = Template.ServiceUnavailable,
                    productCode = viewState.productCode
                )
            )
        }
    }

    // Setting appropriate layouts, inflating the layouts

    private fun configureButtons(isPortabilityContext: Boolean) {
        val targetResource = if (isPortabilityContext) {
            R.layout.layout_portability_buttons
        } else {
            R.layout.layout_non_portability_buttons
        }

        // A ViewStub inflates only once and then detaches from its parent, so after the first
        // emission the parent check skips inflation and the first chosen layout stays in place.
        binding.buttonsStub.apply {
            setLayoutResource(targetResource)
            if (parent != null) inflate()
        }

        // Looked up from the root because the buttons live in the inflated stub layout, not in the
        // binding.
        primaryButton = binding.root.findViewById(R.id.primary_button)
        secondaryButton = binding.root.findViewById(R.id.secondary_button)
    }

    private fun applyPortabilityViewState(
        viewState: PortabilityState,
        isPortabilityContext: Boolean
    ) {
        secondaryButton?.isVisible = viewState.showSecondaryContent

        binding.bottomGuideline.setGuidelineEnd(
            resources.getDimension(R.dimen.guideline_end).toInt()
        )

        binding.contentGuideline.setGuidelinePercent(
            ResourcesCompat.getFloat(resources, R.dimen.guideline_percent)
        )

        // Without temporary offers, the eyebrow and offer texts are left as they were.
        if (viewState.hasTemporaryOffers) {
            binding.txtEyebrow.setLabelText(labels.get(LabelKeys.immersiveEyebrow))
            binding.txtTemporaryOffers.setLabelText(labels.get(LabelKeys.immersiveTemporaryOffers))
        }

        if (isPortabilityContext) {
            primaryButton.text = labels.get(LabelKeys.immersiveSignInButton)
            binding.txtDescription1.text = labels.get(LabelKeys.immersivePortabilityDescription1)
            binding.txtDescription2.text = labels.get(LabelKeys.immersivePortabilityDescription2)
        } else {
            primaryButton.text = labels.get(LabelKeys.immersiveChoosePlanButton)
            binding.txtDescription1.text = labels.get(LabelKeys.immersiveDescription1)
            binding.txtDescription2.text = labels.get(LabelKeys.immersiveDescription2)
        }

        secondaryButton?.text = labels.get(LabelKeys.immersiveLearnMoreButton)

        // Picks phone or tablet button sizes; the chosen lambda runs on both buttons and skips a
        // missing secondary button.
        context?.runForDevice(
            { primaryButton.applyMobileSize(); secondaryButton?.applyMobileSize() },
            { primaryButton.applyTabletSize(); secondaryButton?.applyTabletSize() }
        )

        binding.offerTerms.setLabelText(labels.get(LabelKeys.immersiveOfferTerms))

        // Runs last, so its listeners set the final behaviour of both buttons in this layout.
        setupButtons(isPortabilityContext, viewState)
    }

    private fun applyNonPortabilityViewState(
        viewState: PortabilityState,
        isPortabilityContext: Boolean
    ) {
        // Heading and body keys follow the same portability split used by
        // applyPortabilityViewState.
        val descriptionHeadingKey =
            if (isPortabilityContext) LabelKeys.immersivePortabilityDescription1 else LabelKeys.immersiveDescription1
        val descriptionKey =
            if (isPortabilityContext) LabelKeys.immersivePortabilityDescription2 else LabelKeys.immersiveDescription2

        // This layout never shows the top-right action.
        binding.containerTopRightAction.visibility = View.GONE

        binding.txtDescription1.setLabelText(labels.get(descriptionHeadingKey))
        binding.txtDescription2.setLabelText(labels.get(descriptionKey))
        binding.txtVoucherTitle.setLabelText(labels.get(LabelKeys.immersiveVoucherTitle))
        binding.txtVoucherDescription.setLabelText(labels.get(LabelKeys.immersiveVoucherDescription))
        binding.txtAdditionalInfo.setLabelText(labels.get(LabelKeys.immersiveAdditionalInfo))

        // Goes through setButtonText, so a null or empty sign-in label hides the primary button
        // instead of showing a blank one.
        setButtonText(primaryButton, labels.get(LabelKeys.immersiveSignInButton))
        secondaryButton?.text = labels.get(LabelKeys.immersiveLearnMoreButton)

        context?.runForDevice(
            { primaryButton.applyMobileSize(); secondaryButton?.applyMobileSize() },
            { primaryButton.applyTabletSize(); secondaryButton?.applyTabletSize() }
        )

        // In portability context isServiceAvailable is false, so the voucher texts, extra info and
        // secondary button stay hidden there even when showSecondaryContent is true.
        val showExtra = viewState.isServiceAvailable && viewState.showSecondaryContent
        binding.txtVoucherTitle.isVisible = showExtra
        binding.txtVoucherDescription.isVisible = showExtra
        binding.txtAdditionalInfo.isVisible = showExtra
        secondaryButton?.isVisible = showExtra
    }

    private fun setButtonClickListeners(viewState: PortabilityState) {
        // The primary button leads to Portability when signed in, or to Login otherwise, after
        // telling the view model the user is not leaving for portability.
        primaryButton.setOnClickListener {
            viewModelDelegate.updateButtonsState(leavingForPortability = false)
            viewModelDelegate.sendEvent(navDirectionsFor(viewState))
        }
        secondaryButton?.setOnClickListener {
            sendLearnMoreEvent(viewState)
        }
    }

    private fun initialiseVideoObservers() {
        // Collectors are started once per view; later calls for the same view return early.
        val owner = viewLifecycleOwner
        if (videoObserversOwner === owner) return
        videoObserversOwner = owner
        // Video events are collected only while the view is RESUMED, so playVideo is not called
        // while paused.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each non-null video picks its phone or tablet URL; with no context the URL is an
                // empty string. Playback resumes from the view model's current position.
                viewModelDelegate.videoEvents.collect { video ->
                    if (video != null) {
                        val url = context?.selectForDevice(video.mobileUrl, video.tabletUrl).orEmpty()
                        viewModelDelegate.playVideo(url, viewModelDelegate.videoPosition.value)
                    }
                }
            }
        }

        // Hides the player unless the session is active; during paused periods playerView is null
        // and the safe call does nothing.
        viewModelDelegate.videoState.collectInLifecycle(viewLifecycleOwner) {
            // FINISHED reports completion and also hides the player, because it is not an active
            // status.
            if (it.status == PlayerStatus.FINISHED) {
                viewModelDelegate.onPlayerFinished()
            }
            playerView?.isVisible = isActiveSession(it.status)
        }
    }

    /**
     * Only PLAYING, WAITING_FOR_CONTENT and LOADING count as active; every other status hides the
     * player view.
     */
    private fun isActiveSession(sessionStatus: PlayerStatus): Boolean =
        sessionStatus == PlayerStatus.PLAYING ||
            sessionStatus == PlayerStatus.WAITING_FOR_CONTENT ||
            sessionStatus == PlayerStatus.LOADING

    private fun addPlayerView() {
        // Inflated without attaching, then added at index 0 so it is drawn beneath the root's
        // other children as a background.
        playerView = requireActivity()
            .layoutInflater
            .inflate(R.layout.layout_player, binding.root, false) as PlayerView
        binding.root.addView(playerView, 0)
    }

    private fun removePlayerView() {
        // Assumes the player view is still the root's first child, as addPlayerView placed it.
        binding.root.removeViewAt(0)
        playerView?.release()
        playerView = null
    }

    private fun releasePlayer() {
        // Shows the loading view while country codes are loading.
        binding.loadingView.show()
    }

    private fun hidePlayer() {
        binding.loadingView.hide(false)
    }

    private fun setupKonamiHandler() {
        // Watches the content scroll view for konamiSequence; a match sends Retry.
        konamiCodeInputHandler.attach(
            view = binding.svContent,
            sequence = konamiSequence,
            onSuccess = {
                viewModelDelegate.sendEvent(ImmersiveNavEvent.Retry)
            }
        )
    }

    /**
     * Shared by every sign-in style button: signed-in users go to Portability, others to Login,
     * both carrying the state's navigation context.
     */
    private fun navDirectionsFor(viewState: PortabilityState): ImmersiveNavEvent =
        if (viewState.isSignedIn) {
            ImmersiveNavEvent.Portability(viewState.navigation)
        } else {
            ImmersiveNavEvent.Login(viewState.navigation)
        }

    private fun sendLearnMoreEvent(viewState: PortabilityState) {
        // Launched in the view's lifecycle scope, so the event is never sent if the view is
        // destroyed before the URL is read.
        viewLifecycleOwner.lifecycleScope.launch {
            val url = configs.get().immersive.learnMore.url
            viewModelDelegate.sendEvent(
                ImmersiveNavEvent.LearnMore(navEventContext = viewState.navigation, url = url)
            )
        }
    }

    private fun configureSecondaryButton(
        button: BaseButtonComposeView,
        buttonLabel: String?,
        action: () -> Unit
    ) {
        // A null label hides the button, but its click listener is still set below.
        if (buttonLabel != null) {
            button.text = buttonLabel
            button.visibility = View.VISIBLE
            button.setAccessibilityRole(AccessibilityRole.Button)
        } else {
            button.visibility = View.GONE
        }

        button.setOnClickListener { action() }
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        // Lets content draw behind the system bars; the listener below then pads it back by hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // A bar counts as transparent only when its colour equals Color.TRANSPARENT exactly,
            // so a partly transparent bar is treated as opaque.
            val isFullyTransparentNavigationBar = window.navigationBarColor == Color.TRANSPARENT
            val isFullyTransparentStatusBar = window.statusBarColor == Color.TRANSPARENT

            // Vertical insets go to the root or to clRoot depending on which system bars are transparent
            when {
                // Opaque bars pad the root itself, so the whole screen, background player
                // included, stays clear of both bars.
                isFullyTransparentNavigationBar.not() &&
                    isFullyTransparentStatusBar.not() -> {
                    view.updatePadding(top = systemPadding.top, bottom = systemPadding.bottom)
                }

                // Both bars transparent: only clRoot is padded, so content behind it, such as the
                // player at index 0, reaches the screen edges.
                isFullyTransparentNavigationBar && isFullyTransparentStatusBar -> {
                    binding.clRoot.updatePadding(
                        top = systemPadding.top,
                        bottom = systemPadding.bottom
                    )
                }

                // Example: transparent navigation bar with an opaque status bar gives clRoot the
                // bottom inset and the root the top inset.
                isFullyTransparentNavigationBar -> {
                    binding.clRoot.updatePadding(bottom = systemPadding.bottom)
                    view.updatePadding(top = systemPadding.top)
                }

                else -> {
                    binding.clRoot.updatePadding(top = systemPadding.top)
                    view.updatePadding(bottom = systemPadding.bottom)
                }
            }

            // Side insets always go to the root, whatever the bar colours.
            view.updatePadding(left = systemPadding.left, right = systemPadding.right)

            // Consuming the insets stops them reaching child views, so they are not padded a
            // second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setUpIsCountryCodesCallLoadingListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops handling of an older value once a newer loading flag arrives;
            // collection lasts until the view is destroyed.
            viewModelDelegate.isCountryCodesCallLoading.collectLatest { isLoading ->
                if (isLoading) {
                    releasePlayer()
                } else {
                    hidePlayer()
                }
            }
        }
    }

    private fun setButtonText(button: BaseButtonComposeView, label: String?) {
        // Null or empty labels hide the button; its text is then set to an empty string instead of
        // null.
        button.isVisible = label.isNotNullOrEmpty()
        button.setText(label.orEmpty())
    }

    private fun setupButtons(
        shouldUsePortabilityButtons: Boolean,
        viewState: PortabilityState
    ) {
        if (shouldUsePortabilityButtons) {
            setupPortabilityButtons(viewState)
        } else {
            setupNonPortabilityButtons(viewState)
        }
    }

    private fun setupNonPortabilityButtons(viewState: PortabilityState) {
        // The sign-in label is used for the top-right action here, not for the primary button.
        val primaryButtonText = labels.get(LabelKeys.immersiveSignInButton)
        // The safe call means the layout in use may lack the sign-in prompt view.
        binding.txtSignInPrompt?.setLabelText(labels.get(LabelKeys.immersiveSignInPrompt))
        configureSecondaryButton(binding.containerTopRightAction, primaryButtonText) {
            viewModelDelegate.updateButtonsState(leavingForPortability = false)
            viewModelDelegate.sendEvent(navDirectionsFor(viewState))
        }
        primaryButton.setOnClickListener {
            // Outside portability context the primary button opens the plans instead of signing
            // in.
            viewModelDelegate.navigateToPlans()
        }
        secondaryButton?.setOnClickListener {
            sendLearnMoreEvent(viewState)
        }
    }

    private fun setupPortabilityButtons(viewState: PortabilityState) {
        // Portability mode has no top-right sign-in action.
        binding.containerTopRightAction.visibility = View.GONE
        secondaryButton?.setOnClickListener {
            sendLearnMoreEvent(viewState)
        }
        primaryButton.setOnClickListener {
            // Only this path tells the view model the user is leaving for portability.
            viewModelDelegate.updateButtonsState(leavingForPortability = true)
            viewModelDelegate.sendEvent(navDirectionsFor(viewState))
        }
    }
}

// Input sequence that the Konami code handler watches for on the content scroll view.
private val konamiSequence: List<KonamiInput> = listOf(
    KonamiInput.Gesture.Tap(1),
    KonamiInput.Gesture.Tap(1),
    KonamiInput.Gesture.Swipe(1),
    KonamiInput.Gesture.Hold(1),
    KonamiInput.Gesture.Hold(1),
    KonamiInput.Gesture.Press(1)
)
