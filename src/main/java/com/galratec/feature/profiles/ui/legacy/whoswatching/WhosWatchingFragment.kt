/*
 * Shows a profile picker: a carousel of profile avatars followed by a create-profile page, over a
 * gradient background that blends toward each profile's ambient colour as the user scrolls. State
 * from the view model's LiveData is submitted to a composite adapter built from the avatar adapter
 * and the create-profile adapter. When the first non-empty list commits, the carousel scrolls to
 * the focused profile and the postponed enter transition then starts. Destination events from the
 * view model become calls on the injected navigation object, or finish the activity. Clicks and
 * the PIN-verification fragment result are sent back into the view model, and two feature flags
 * pick the button set and the loading indicator style.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.SharedElementCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.galratec.feature.profiles.ui.databinding.WhosWatchingFragmentBinding
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.FadeTogetherFactory
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.TransitionDefinition
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.carousel.ProfilesCarousel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaState
import ui.navigation.NavigationAction as WhosWatchingDestination
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.applogo.ui.AppLogoDimens
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.ScaledClickContainer
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isMobile
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.ui.window.viewBinding
import app.features.FeatureFlag2
import app.features.FeatureFlags
import adapter.CompositeDelegateAdapter
import app.profiles.create.CreateProfileAdapter
import logos.LogoScreen
import drawableres.DrawableResourceIds
import fragment.transitions.clearTransitions
import androidx.core.os.BundleCompat
import resources.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WhosWatchingFragment :
  Hilt_WhosWatchingHiltFragment(
    R.layout.whos_watching_fragment
  ) {

  /**
   * Receives every navigation call made by the navigate helpers; its isEnabled value also decides
   * whether a Back destination finishes the activity.
   */
  @Inject
  lateinit var whosWatchingNavigation: WhosWatchingState

  /**
   * Used only once the first populated profile list has committed.
   */
  @Inject
  lateinit var renderReporting: ViewStartTracker

  @Inject
  lateinit var labels: Labels

  @Inject
  lateinit var featureFlags: FeatureFlags

  /**
   * Supplies isCreatingProfile, which picks the exit fade targets, and isAuthJourney, which is
   * forwarded when a profile is opened for setup.
   */
  @Inject
  lateinit var navArgs: WhosWatchingNavigator

  /**
   * Set by the back-press callback and never reset, so after a back press the shared-element
   * callback hides the account button on every later mapping.
   */
  private var backPressHandled = false

  private val binding by viewBinding(WhosWatchingFragmentBinding::bind)
  /**
   * Local fallback for the selected page, written only when the first populated list commits (to
   * its focus position); the shared-element callback reads it directly.
   */
  private var selectedPosition: Int? = null

  /**
   * Feature flags are read lazily and at most once per fragment instance, so a flag that changes
   * later has no effect on an already created fragment.
   */
  private val profileSelectorDisplayDelegate: Lazy<Boolean> = lazy { computeProfileSelectorDisplayEnabled() }
  private val viewModelDelegate: LegacyWhosWatchingViewModel by viewModels()
  /**
   * Scoped to the activity, so the gradient position it holds is shared with other fragments of
   * the same activity.
   */
  private val profilesViewModelDelegate: GradientPositionViewModel by activityViewModels()

  private val profileLoadingIndicatorDelegate: Lazy<Boolean> = lazy { computeProfileLoadingIndicatorEnabled() }

  /**
   * Creating this adapter also forces creation of avatarAdapter and pageTransformer, since both
   * are passed to its constructor.
   */
  private val adapterDelegate: CompositeDelegateAdapter by lazy { createAdapter() }
  private val pageTransformer: CreateProfileAdapter by lazy { createPageTransformer() }
  private val avatarAdapter: WhosWatchingAdapter by lazy { createAvatarAdapter() }
  /**
   * Built lazily around the activity-scoped gradient view model; first used by the layout listener
   * or when a transition ends.
   */
  private val backgroundController: GradientBackgroundPresenter by lazy { createBackgroundController() }

  // Convenience properties
  private val isProfileSelectorDisplayEnabled: Boolean by profileSelectorDisplayDelegate
  private val isProfileLoadingIndicatorEnabled: Boolean by profileLoadingIndicatorDelegate
  /**
   * The view model's selected position wins, then the local field, then 0; for example, a null
   * view-model value with selectedPosition = 2 gives 2, and both null give 0.
   */
  private val selectedPositionOrDefault: Int get() = viewModelDelegate.getSelectedPosition() ?: selectedPosition ?: 0

  private companion object {}

  /**
   * Calls clearTransitions on every configuration change this fragment receives, after the
   * superclass has handled the change.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    clearTransitions()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The callback is registered with this fragment as lifecycle owner, so it is active only while
    // the fragment is started. The flag is set before the view model is told, so the
    // shared-element mapping on the way out already sees it.
    requireActivity().onBackPressedDispatcher.addCallback(this) {
      backPressHandled = true
      viewModelDelegate.onBackClick()
    }
    // The key must match the one the PIN screen uses to post its result; the bundle is read in
    // onVerifyProfilePinResult.
    setFragmentResultListener("verifyProfilePinResultKey") { _, bundle ->
      onVerifyProfilePinResult(bundle)
    }
  }

  override fun onStart() {
    // The view model is notified before the superclass onStart runs.
    viewModelDelegate.onProfilesShown()
    super.onStart()
  }

  /**
   * The order matters: the carousel gets its adapter before observeViewModel registers observers,
   * so the first state is submitted to an attached adapter. Deeplink handling runs only after
   * those observers exist.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Setup window insets
    setupWindowInsets()

    // Setup button icons
    setupIcons()

    // Setup shared element transitions
    setupSharedElementTransitions()

    // Setup labels
    setupLabels()

    // Setup logo/top bar
    setupLogoTopBar()

    // Setup content description
    setupAccessibility()

    // Setup buttons
    updateButtonVisibility()

    // Setup button click listeners
    setupClickListeners()

    // Setup title
    updateTitle()

    // Setup ProfilesCarousel
    setupProfilesCarousel()

    // Observe view model state changes
    observeViewModel()

    // Called after the destination observer is registered, so any destination emitted here reaches
    // handleDestination.
    viewModelDelegate.handleDeeplinkNotifications()

    // Setup carousel layout adjustments
    setupCarouselLayout()
  }

  private fun setupWindowInsets() {
    // Turns off decor fitting so content draws behind the system bars; the listener below then
    // pushes only the top bar clear of them.
    WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    ViewCompat.setOnApplyWindowInsetsListener(binding.topBar) { view, windowInsets ->
      val barsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
      val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
      // Top, left and right margins follow the system bar insets; the bottom margin is left
      // unchanged.
      layoutParams.topMargin = barsInsets.top
      layoutParams.leftMargin = barsInsets.left
      layoutParams.rightMargin = barsInsets.right
      view.layoutParams = layoutParams
      // Returning CONSUMED stops these insets from being dispatched to the top bar's children.
      WindowInsetsCompat.CONSUMED
    }
  }

  private fun setupIcons() {
    val binding = this.binding
    binding.btnAccount.setIconPainter(DrawableResourceIds.accountIcon)
    binding.secondaryButton?.setIconPainter(DrawableResourceIds.secondaryIcon)
  }

  /**
   * Sets up the shared-element mapping and the exit, reenter, return and enter fades. Only the
   * enter and exit definitions carry listeners, and the enter listener is where loading and edit
   * mode are cleared after the screen appears.
   */
  private fun setupSharedElementTransitions() {
    // Enter transitions are postponed until the carousel has been laid out.
    postponeEnterTransition()

    FragmentTransitionHelper.applySharedElementTransitions(this, 0L)
    // Registered here so the gradient is moved to the centre after the first layout, before any
    // transition ends.
    setupLayoutListener()

    setEnterSharedElementCallback(
      object : SharedElementCallback() {
        override fun onMapSharedElements(
          names: MutableList<String>,
          sharedElements: MutableMap<String, View>
        ) {
          // With no shared-element names there is nothing to map or drop.
          if (names.isEmpty()) return

          // Get selected position.
          val selectedId = selectedPosition
          // Uses the local selectedPosition, not the view model's; it is null until the first list
          // commits, and then the shared element is always dropped.
          val isPersonaIdInList = selectedId != null && binding.carousel.isPageVisible(selectedId)

          // Drop the shared element when the selected item is not visible.
          if (!isPersonaIdInList) {
            // Only the first name is removed, so the transition does not animate toward an avatar
            // page that is off screen.
            sharedElements.remove(names[0])
          }

          // Hide the account button after a back press.
          if (backPressHandled) {
            binding.btnAccount.visibility = View.GONE
          }
        }
      }
    )

    // Runs when the enter transition ends
    val transitionListener =
      object : TransitionListenerAdapter() {
        // Runs when the enter transition finishes: the gradient is applied, the pager is
        // refreshed, the page animates in over 400 ms, and then refreshUi hides loading and leaves
        // edit mode.
        override fun onTransitionEnd(transition: Transition) {
          applyBackground()
          binding.carousel.refreshPager()
          binding.carousel.animatePage(
            enter = true,
            duration = 400L,
            interpolator = FragmentTransitions.defaultInterpolator
          )

          refreshUi()
        }
      }

    // When creating a profile, the exit fade also includes the background view together with the
    // top bar, title and carousel; otherwise only the top bar, title and carousel fade.
    val fadeAllFactory: FadeTogetherFactory =
      if (navArgs.isCreatingProfile) {
        FadeTogetherFactory(
          targetView = binding.viewBackground,
          targetViews = *arrayOf(binding.topBar, binding.lblTitle, binding.carousel)
        )
      } else {
        FadeTogetherFactory(
          targetView = binding.topBar,
          targetViews = *arrayOf(binding.lblTitle, binding.carousel)
        )
      }
    val fadeAll: TransitionDefinition =
      TransitionDefinition(
        viewTransition = fadeAllFactory,
        viewTransitions = *emptyArray(),
        listener = object : TransitionListenerAdapter() {
          override fun onTransitionEnd(transition: Transition) {
            applyBackground()
          }

          // A cancelled exit would otherwise leave the faded views at partial alpha, so every view
          // the factory tracks is reset to fully opaque.
          override fun onTransitionCancel(transition: Transition) {
            // Restore the alpha of the faded views
            for (fadedView in fadeAllFactory.views) {
              fadedView.alpha = 1f
            }
          }
        }
      )
    // The return fade covers the background, top bar and title; the carousel is not part of it.
    val fadeBar = FadeTogetherFactory(
      targetView = binding.viewBackground,
      targetViews = *arrayOf(binding.topBar, binding.lblTitle)
    )
    val fadeToBar = TransitionDefinition(
      viewTransition = fadeBar,
      viewTransitions = *arrayOf()
    )
    val fadeView = FadeTogetherFactory(
      targetView = binding.topBar,
      targetViews = *arrayOf(binding.lblTitle, binding.carousel)
    )
    val fadeInTransition = TransitionDefinition(
      viewTransition = fadeView,
      viewTransitions = *arrayOf()
    )

    val enterFadeView = FadeTogetherFactory(
      targetView = binding.topBar,
      targetViews = *arrayOf(binding.lblTitle, binding.carousel)
    )
    // The enter definition is the only one carrying transitionListener. Along with fadeAll (exit),
    // fadeInTransition (reenter) and fadeToBar (return), it is passed to FragmentTransitions
    // below.
    val enterTransition = TransitionDefinition(
      viewTransition = enterFadeView,
      viewTransitions = *emptyArray(),
      listener = transitionListener
    )

    // Setup fragment transitions
    FragmentTransitions.setupFragmentTransitions(
      fragment = this,
      allowReturnOverlap = true,
      exitDefinition = fadeAll,
      reenterDefinition = fadeInTransition,
      returnDefinition = fadeToBar,
      enterDefinition = enterTransition
    )
  }

  private fun observeViewModel() {
    // Both observers use the view lifecycle owner, so updates stop when the view is destroyed and
    // resume with a new view.
    viewModelDelegate.getDestinations().observe(viewLifecycleOwner, this::handleDestination)
    viewModelDelegate.stateLiveData.observe(viewLifecycleOwner, this::handleState)
  }

  private fun handleState(state: LegacyWhosWatchingState) {
    // True only when the adapter held no items before this submission. The first populated state
    // takes the scroll-then-transition path, and later states take the refresh path.
    val isPersonaAdded = adapterDelegate.itemCount == 0
    // The lambda runs after the new list has been committed, so scrolling and page refreshes see
    // the new items.
    adapterDelegate.submitList(state.profiles) {
      onStateCommitted(isPersonaAdded, state)
    }

    // Update selected and loading states
    val position = selectedPositionOrDefault
    // The loading state is applied at once, without waiting for the commit, using the fallback
    // position chain.
    updateLoadingState(position, state.isLoading)
  }

  private fun onStateCommitted(isPersonaAdded: Boolean, state: LegacyWhosWatchingState) {
    // The commit callback can arrive after the view has gone; everything below uses binding, so it
    // returns early.
    if (view == null) return
    if (isPersonaAdded) {
      // Start transition after the carousel has moved to the focused profile
      selectedPosition = state.focusOnProfilePosition
      // The postponed enter transition starts only from onCarouselLaidOut, after the carousel
      // reaches the focus position. For example, a focus position of 1 scrolls to page 1 and
      // records 1 as selectedPosition.
      binding.carousel.scrollToPage(state.focusOnProfilePosition, this::onCarouselLaidOut)
    } else {
      startPostponedEnterTransition()
      binding.carousel.refreshPager()
    }

    // Reports fully drawn on every commit while the fragment is attached to an activity, not only
    // the first one.
    activity?.reportFullyDrawn()

    if (isPersonaAdded) {
      // Guarded by isPersonaAdded so the start event is sent only on the first populated commit.
      renderReporting.sendStartEventOnce()
    }
  }

  private fun onCarouselLaidOut() {
    startPostponedEnterTransition()
  }

  /**
   * Lines the create-profile page up vertically with the last profile's image on tablet layouts.
   * It relies on the last item being the create-profile page and the one before it a profile; the
   * casts stop early otherwise.
   */
  private fun onTabletItemLayoutDrawn(carousel: ProfilesCarousel) {
    // At least two items are needed: one profile and the create page. Nothing is done while the
    // fragment is not visible.
    if (adapterDelegate.itemCount <= 1) return
    if (!isVisible) return

    // Take the tablet view of the last profile before the create profile item.
    val currentHolder = carousel.findViewHolderAt(adapterDelegate.itemCount - 2) ?: return
    if (currentHolder !is WhosWatchingAdapter.WhosWatchingViewHolder) return
    val profileAvatarView = avatarAdapter.getProfileAvatarView(currentHolder) ?: return
    val tabletView = profileAvatarView.findViewById<View>(R.id.imageRowFirstImage) ?: return

    // Get the y coordinate from the tablet
    val yOffset = tabletView.y
    val additionalOffset = tabletView.height

    // Retrieve the CreateProfileAdapter view holder.
    val currentHolder2 = binding.carousel.findViewHolderAt(adapterDelegate.itemCount - 1) ?: return
    // If the last holder is not the create-profile holder, for example because it is not bound
    // yet, nothing is adjusted.
    val pageTransformer = currentHolder2 as? CreateProfileAdapter.CreateProfileViewHolder ?: return

    // Position the create profile item based on the tablet offset
    pageTransformer.centerVertically(yOffset, additionalOffset)
  }

  /**
   * Moves accessibility focus to the avatar's click container on the newly selected page; nothing
   * happens if that page has no holder or no such view.
   */
  private fun onCarouselPageChanged(position: Int) {
    val viewHolder = binding.carousel.findViewHolderAt(position)
    val avatarView = viewHolder?.itemView?.findViewById<ScaledClickContainer>(R.id.avatarClickContainer)
    avatarView?.requestAccessibilityFocus()
  }

  private fun onCarouselFocusChanged(
    carousel: ProfilesCarousel,
    position: Int,
    carouselProgress: Float
  ) {
    // Runs in the carousel's view-tree lifecycle scope; if the carousel has no lifecycle owner,
    // the update is skipped.
    carousel.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
      val currentProfile = adapterDelegate.currentList[position] as? PersonaState
      val currentAmbientColor = currentProfile?.personaModel?.avatar?.ambientColor

      // getOrNull makes the last page blend toward a null colour, and non-profile items such as
      // the create page also give null.
      val nextProfile = adapterDelegate.currentList.getOrNull(position + 1) as? PersonaState
      val nextAmbientColor = nextProfile?.personaModel?.avatar?.ambientColor

      // Blend the background between the current and the next ambient color
      binding.viewBackground.blendColors(currentAmbientColor, nextAmbientColor, carouselProgress)

      // Stores the current ambient colour as the pending value that navigateToCreateProfile later
      // reads back with getPendingPersonaId.
      viewModelDelegate.setPendingPersonaId(currentAmbientColor)
    }
  }

  /**
   * Each transform step is forwarded to both adapters, so avatar pages and the create page animate
   * from the same page offset.
   */
  private fun onCarouselPageTransform(viewHolder: RecyclerView.ViewHolder, page: Float) {
    avatarAdapter.setTransitionProgress(viewHolder, page)

    pageTransformer.updateProgress(viewHolder, page)
  }

  private fun updateTitle() {
    val title = binding.lblTitle
    title.text = labels.getFormattedString(LabelStringIds.whosWatchingTitle)
    title.contentDescription = labels.getFormattedString(LabelStringIds.whosWatchingTitle)
    // The title is announced when the view is set up, using the same formatted label as its text.
    title.announceForAccessibility(title.contentDescription)
  }

  private fun setupCarouselLayout() {
    val binding = this.binding
    // On tablets a vertical bias of 0.4 places the carousel slightly above centre in its
    // ConstraintLayout (0.5 would centre it). The other adjustment is posted to run after layout.
    if (requireContext().deviceType().isTablet()) {
      val carouselParams = binding.carousel.layoutParams as ConstraintLayout.LayoutParams
      carouselParams.verticalBias = 0.4f
      binding.carousel.layoutParams = carouselParams
    }

    // Wait for layout to be drawn to check if any adjustments are needed.
    binding.root.post { this.onCarouselReady(binding) }
  }

  /**
   * Receives the binding captured at post time and compares measured heights, so it must run after
   * layout, which is why it is posted.
   */
  private fun onCarouselReady(binding: WhosWatchingFragmentBinding) {
    // When the content is taller than the scroll view, add a bottom margin to the carousel.
    val scrollViewHeight = (binding.scrollView?.height ?: 0) + 100
    val contentHeight = binding.contentLayout?.height ?: 0
    if (scrollViewHeight < contentHeight) {
      val carouselParams = binding.carousel.layoutParams as ViewGroup.MarginLayoutParams

      carouselParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.carouselBottomMargin)
      binding.carousel.layoutParams = carouselParams

      // With the selector flag on, the carousel's bottom constraint is also removed, leaving it
      // held only by its remaining constraints.
      if (isProfileSelectorDisplayEnabled) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.clear(binding.carousel.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.contentLayout)
      }
    }
  }

  private fun setupLogoTopBar() {
    binding.topBar.setLogoLocation(LogoScreen.BrowseNav2dot0)
    binding.topBar.setLogoSize(
      AppLogoDimens.logoSizeSmall,
      AppLogoDimens.logoSizeMedium
    )
    binding.topBar.setLogoHeight(AppLogoDimens.logoMarginTop)
    binding.topBar.setLogoHorizontalPadding(AppLogoDimens.logoMarginBottom)
  }

  /**
   * Called by the avatar adapter with a position. Only profile items with an ambient colour change
   * the background, and the same colour becomes the pending value.
   */
  private fun updateBackgroundForPosition(position: Int) {
    val item = adapterDelegate.currentList[position] as? PersonaState
    val colour = item?.personaModel?.avatar?.ambientColor
    if (colour != null) {
      binding.viewBackground.setColor(colour)
      viewModelDelegate.setPendingPersonaId(colour)
    }
  }

  /**
   * Lets the gradient presenter position the background view.
   */
  private fun applyBackground() {
    backgroundController.updateBackgroundPosition(binding.viewBackground)
  }

  /**
   * Shared completion step for PIN results, persona selection and the end of the enter transition:
   * hides loading at the fallback position and leaves edit mode.
   */
  private fun refreshUi() {
    updateLoadingState(selectedPositionOrDefault, visible = false)
    viewModelDelegate.setEditMode(value = false)
  }

  private fun setupAccessibility() {
    binding.lblTitle.applyViewType(viewType = AccessibilityViewType.Header)
    binding.btnAccount.setContentDescription(labels.getFormattedString(LabelStringIds.accountButtonDescription))
  }

  /**
   * Sets the button labels.
   */
  private fun setupLabels() {
    // Button labels are set only on screens wider than 320 dp; narrower screens keep whatever text
    // the layout provides.
    if (resources.configuration.screenWidthDp > 320) {
      binding.btnAccount.setText(labels.getFormattedString(LabelStringIds.accountButtonText))
      binding.secondaryButton?.setText(labels.getFormattedString(LabelStringIds.secondaryButtonText))
    }

    // The left button reuses the account-button label.
    if (isProfileSelectorDisplayEnabled) {
      binding.leftButton?.text = labels.getFormattedString(LabelStringIds.accountButtonText)
      binding.rightButton?.text = labels.getFormattedString(LabelStringIds.rightButtonText)
    }
  }

  private fun setupClickListeners() {
    val binding = this.binding
    // Both account controls and the close button all call onExitClicked. The secondary, alt and
    // edit controls all call onSubscriptionUpgradeClicked.
    binding.clickContainer.setOnClickListener { onAccountClick(it) }
    binding.btnAccount.setOnClickListener { onBackToAccount() }
    binding.secondaryButton?.setOnClickListener { onAddProfileClick() }
    binding.altClickContainer?.setOnClickListener { onAddClick(it) }
    binding.leftButton?.setOnClickListener { onCloseClick(it) }
    binding.rightButton?.setOnClickListener { onEditClick(it) }
  }

  private fun updateButtonVisibility() {
    val binding = this.binding
    // The secondary, left and right buttons exist only in some layouts (hence the safe calls) and
    // show only when the selector flag is on.
    binding.secondaryButton?.visibility = if (isProfileSelectorDisplayEnabled) View.VISIBLE else View.GONE
    binding.leftButton?.visibility = if (isProfileSelectorDisplayEnabled) View.VISIBLE else View.GONE
    binding.rightButton?.visibility = if (isProfileSelectorDisplayEnabled) View.VISIBLE else View.GONE

    // On mobile the account button and the selector buttons are shown in turn, never together; on
    // other device types the account button is always shown.
    if (requireContext().deviceType().isMobile()) {
      // Hidden when the profile selector buttons are shown
      binding.btnAccount.visibility = if (isProfileSelectorDisplayEnabled) View.GONE else View.VISIBLE
    } else {
      binding.btnAccount.visibility = View.VISIBLE
    }

    // Clips each selector button's drawing to its outline.
    binding.leftButton?.clipToOutline = true
    binding.rightButton?.clipToOutline = true
  }

  private fun onAccountClick(v: View) {
    viewModelDelegate.onExitClicked()
  }

  private fun onBackToAccount() {
    viewModelDelegate.onExitClicked()
  }

  private fun onAddProfileClick() {
    viewModelDelegate.onSubscriptionUpgradeClicked()
  }

  private fun onCloseClick(v: View) {
    viewModelDelegate.onExitClicked()
  }

  private fun onAddClick(v: View) {
    viewModelDelegate.onSubscriptionUpgradeClicked()
  }

  private fun onEditClick(v: View) {
    viewModelDelegate.onSubscriptionUpgradeClicked()
  }

  /**
   * Each destination leads to exactly one helper call; trace the helper to see which navigation
   * call a destination reaches. For example, MyAccount reaches onBackPressed and DataSettings
   * reaches onAmbientColorSelected with the pending value.
   */
  private fun handleDestination(destination: WhosWatchingDestination) {
    when (destination) {
      is WhosWatchingDestination.Home -> navigateToProfileSetup(destination.profile)
      is WhosWatchingDestination.KidsGarden -> navigateToProfileAvatar(destination.profile)
      WhosWatchingDestination.MyAccount -> navigateToHome()
      // No PIN is passed here; the PIN path in onVerifyProfilePinResult passes the verified one
      // instead.
      WhosWatchingDestination.CreateProfile -> onPinVerified(null)
      WhosWatchingDestination.BackToDeeplinkWithSuccess -> setResultAndFinish()
      WhosWatchingDestination.BackToDeeplinkWithFailure -> finishActivity()

      is WhosWatchingDestination.EditProfile -> navigateToProfileEdit(
        profile = destination.profile
      )

      is WhosWatchingDestination.VerifyProfilePin -> navigateToVerifyPin(
        personaId = destination.personaId,
        action = destination.action,
        customTitle = destination.customTitle,
        customSubtitle = destination.customSubtitle
      )

      WhosWatchingDestination.NoAccessRoadblockTemplate -> navigateToManageProfiles()
      WhosWatchingDestination.BraviLorRoadblock -> navigateToNext()
      WhosWatchingDestination.DataSettings -> navigateToCreateProfile()
      is WhosWatchingDestination.FixBillingPageTemplate -> navigateToPersonaSlug(destination.slug)
      is WhosWatchingDestination.Back -> handleFinish(shouldFinish = destination.shouldFinishActivity)
      is WhosWatchingDestination.SubscriptionPlans -> navigateToDeeplink(deeplinkUrl = destination.deeplinkUrl)
    }
  }

  private fun handleFinish(shouldFinish: Boolean) {
    // Finishes when the destination asks for it or when navigation reports it is not enabled;
    // otherwise this destination has no effect here.
    if (shouldFinish || !whosWatchingNavigation.isEnabled) {
      requireActivity().finish()
      return
    }
  }

  private fun finishActivity() {
    requireActivity().finish()
  }

  private fun setResultAndFinish() {
    val activity = requireActivity()
    // RESULT_FIRST_USER marks the success case for the caller; the failure path finishes without
    // setting a result.
    activity.setResult(Activity.RESULT_FIRST_USER)
    activity.finish()
  }

  private fun onPinVerified(verifiedPin: String?) {
    whosWatchingNavigation.onPinVerified(verifiedPin)
  }

  private fun navigateToCreateProfile() {
    // Forwards the value last stored by updateBackgroundForPosition or onCarouselFocusChanged,
    // which is an ambient colour.
    whosWatchingNavigation.onAmbientColorSelected(viewModelDelegate.getPendingPersonaId())
  }

  /**
   * The selected avatar view may be null when no position is selected or its page is not bound.
   */
  private fun navigateToProfileEdit(profile: PersonaModel) {
    whosWatchingNavigation.onEditProfile(
      persona = profile,
      selectedAvatarView = getSelectedAvatar()
    )
  }

  private fun navigateToPersonaSlug(slug: String) {
    whosWatchingNavigation.onSlugSelected(slug)
  }

  /**
   * Also forwards whether the screen was reached through the auth journey, as given by navArgs.
   */
  private fun navigateToProfileSetup(profile: PersonaModel) {
    whosWatchingNavigation.onPersonaSelectedForEdit(
      persona = profile,
      selectedAvatarView = getSelectedAvatar(),
      isComingFromAuthJourney = navArgs.isAuthJourney
    )
  }

  private fun navigateToProfileAvatar(profile: PersonaModel) {
    whosWatchingNavigation.onProfileSelected(
      persona = profile,
      selectedAvatarView = getSelectedAvatar()
    )
  }

  private fun navigateToHome() {
    whosWatchingNavigation.onBackPressed()
  }

  private fun navigateToManageProfiles() {
    whosWatchingNavigation.onAddProfile()
  }

  private fun navigateToNext() {
    whosWatchingNavigation.onDoneClicked()
  }

  private fun navigateToDeeplink(deeplinkUrl: String) {
    whosWatchingNavigation.onDeeplinkOpened(deeplinkUrl)
  }

  private fun navigateToVerifyPin(
    personaId: String,
    action: VerifyProfilePinAction,
    customTitle: String?,
    customSubtitle: String?
  ) {
    whosWatchingNavigation.onPinRequested(
      personaId = personaId,
      customTitle = customTitle,
      customSubtitle = customSubtitle,
      action = action
    )
  }

  /**
   * The keys must match what the PIN screen writes. A missing action, or a missing persona id for
   * SetPersona, returns without calling refreshUi, so loading and edit mode stay as they were.
   */
  private fun onVerifyProfilePinResult(bundle: Bundle) {
    if (bundle.getBoolean("verifiedPersonaSuccess")) {
      val action = BundleCompat.getSerializable(bundle, 
        "action",
        VerifyProfilePinAction::class.java
      ) ?: return

      when (action) {
        VerifyProfilePinAction.SetPersona -> {
          val id = bundle.getString("verifiedPersonaIdKey") ?: return

          // refreshUi runs only when the view model calls back after selecting the verified
          // profile.
          viewModelDelegate.selectProfileAfterPinVerified(pinVerifiedProfileId = id) {
            onVerifiedPersonaSet()
          }
        }

        VerifyProfilePinAction.CreateProfile -> {
          // The PIN may be null here; it is passed on as is.
          val pin = bundle.getString("verifiedPersonaPinKey")
          onPinVerified(verifiedPin = pin)
        }
      }
    } else {
      // A failed or cancelled verification clears loading and edit mode.
      refreshUi()
    }
  }

  private fun onVerifiedPersonaSet() {
    refreshUi()
  }

  /**
   * Avatar pages come from the first adapter and the create-profile page from the second;
   * onTabletItemLayoutDrawn relies on the create page being last.
   */
  private fun createAdapter(): CompositeDelegateAdapter = CompositeDelegateAdapter(
    avatarAdapter,
    pageTransformer
  )

  /**
   * The three callbacks cover an avatar click, the edit action and the background change for a
   * position.
   */
  private fun createAvatarAdapter(): WhosWatchingAdapter {
    return WhosWatchingAdapter(
      labels,
      ::onAvatarClick,
      ::onPersonaSelectedForEdit,
      ::updateBackgroundForPosition
    )
  }

  private fun onAvatarClick(profile: PersonaModel, position: Int) {
    val carousel = binding.carousel

    // Move to the clicked profile before selecting it
    carousel.navigateToPage(position) {
      // The persona is selected only after the carousel has reached the clicked page.
      onEditPersona(position, profile)
    }
  }

  /**
   * Edit mode and the selected position are set before selection, so the loading state targets the
   * right page; the completion callback undoes edit mode.
   */
  private fun onEditPersona(position: Int, persona: PersonaModel) {
    viewModelDelegate.setEditMode(value = true)
    viewModelDelegate.setSelectedPosition(position)
    viewModelDelegate.selectPersona(model = persona) {
      refreshUi()
    }
  }

  /**
   * Returns null when the view model has no selected position or that page has no holder.
   */
  private fun getSelectedAvatar(): ProfileAvatarView? {
    val position = viewModelDelegate.getSelectedPosition() ?: return null
    val viewHolder = binding.carousel.findViewHolderAt(position) ?: return null
    return avatarAdapter.getProfileAvatarView(viewHolder)
  }

  /**
   * With the loading-indicator flag, visible = true disables the controls and marks the selected
   * item; mobile redraws that one item, while other devices redraw all items. Without the flag,
   * only the full loading overlay is toggled.
   */
  @SuppressLint("NotifyDataSetChanged")
  private fun updateLoadingState(position: Int, visible: Boolean) {
    // Feature flag to show loading indicator during persona updates.
    if (isProfileLoadingIndicatorEnabled) {
      // Set the enabled state of the controls and carousel.
      setControlsEnabled(visible)

      // Update the currently selected position and loading indicator.
      avatarAdapter.setSelectedPosition(enabled = visible, position)
      when {
        // Update the specific position only.
        requireContext().deviceType().isMobile() -> adapterDelegate.notifyItemChanged(position)

        else -> adapterDelegate.notifyDataSetChanged()
      }
    } else {
      // Show the loading view instead.
      val invisibleLoading = binding.invisibleLoading
      invisibleLoading.visibility = if (visible) View.VISIBLE else View.GONE
    }
  }

  private fun setControlsEnabled(visible: Boolean) {
    val binding = this.binding
    // The controls follow the loading flag in reverse: for example, loading visible gives disabled
    // buttons and a carousel that ignores user input.
    binding.btnAccount.setState(!visible)
    binding.secondaryButton?.setState(!visible)
    binding.leftButton?.isEnabled = !visible
    binding.rightButton?.isEnabled = !visible
    binding.carousel.setUserInputEnabled(!visible)
  }

  /**
   * Edit mode is set after the position, and the edit request completes through onLoadComplete,
   * which clears it again.
   */
  private fun onPersonaSelectedForEdit(profile: PersonaModel, position: Int) {
    viewModelDelegate.setSelectedPosition(position)
    viewModelDelegate.setEditMode(value = true)

    viewModelDelegate.onEditProfileClick(
      model = profile
    ) {
      onLoadComplete()
    }
  }

  private fun onLoadComplete() {
    refreshUi()
  }

  private fun setupProfilesCarousel() {
    // Setup carousel
    val carousel = binding.carousel
    // Setting the adapter here forces creation of all three lazy adapters.
    carousel.adapter = adapterDelegate

    carousel.setOnPageTransformListener { viewHolder, page ->
      onCarouselPageTransform(viewHolder, page)
    }
    carousel.setOnFocusChangedListener { position, carouselProgress ->
      onCarouselFocusChanged(
        carousel,
        position.toInt(),
        carouselProgress
      )
    }
    // Called when a tablet item has been laid out, so the create page can be re-centred.
    carousel.setOnTabletItemLayoutDrawnListener {
      onTabletItemLayoutDrawn(carousel)
    }
    carousel.setOnPageChangedListener { position ->
      onCarouselPageChanged(position.toInt())
    }
  }

  private fun setupLayoutListener() {
    requireView().addOnLayoutChangeListener(
      object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          // The listener removes itself so the gradient is centred only after the first layout
          // change.
          v.removeOnLayoutChangeListener(this)

          // Move the gradient to the center after the first layout
          val view = binding.viewBackground
          // 0.5, 0.5 is the centre of the background view.
          backgroundController.setFinalPosition(view, GradientPosition(0.5f, 0.5f))
        }
      }
    )
  }

  private fun createPageTransformer(): CreateProfileAdapter = CreateProfileAdapter(
    labels,
    this::onCreateProfilePageTransform,
    this::onCreateProfile
  )

  /**
   * The position argument is not used; any create-page click makes the same view-model call.
   */
  private fun onCreateProfile(position: Int) {
    viewModelDelegate.onCreateProfileClick()
  }

  private fun createBackgroundController(): GradientBackgroundPresenter {
    return GradientBackgroundPresenter(
      gradientViewModel = profilesViewModelDelegate
    )
  }

  /**
   * Asks the carousel to redo the tablet layout, which leads back to onTabletItemLayoutDrawn.
   */
  private fun onCreateProfilePageTransform() {
    binding.carousel.scheduleTabletLayoutReset()
  }

  private fun computeProfileSelectorDisplayEnabled(): Boolean = featureFlags.isEnabled(
    FeatureFlag2.ProfileSelectorDisplayData
  )

  private fun computeProfileLoadingIndicatorEnabled(): Boolean = featureFlags.isEnabled(
    FeatureFlag2.ProfileLoadingIndicator
  )
}
