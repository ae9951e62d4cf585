/*
 * Shows an age question while a profile is created or edited, as either three choices (adult,
 * teen, kid) or a yes/no pair, depending on the TeenProfileTypeSelector feature flag. Taps send
 * the chosen persona to CreateEditViewModel, and each state it emits comes back through
 * handleState to rebind the avatar, highlight the selection and reveal the continue buttons.
 * Continue taps ask the view model to go on, and its Navigate event is handed to
 * ProfilesAgeSelectorNavigation. The enter transition is postponed in onViewCreated and only
 * starts once the avatar reports it has been laid out. The background helper shares the
 * activity-scoped ProfilesViewModel, so its background and gradient state is shared across the
 * screens of that activity.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.ageselector

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.SharedElementCallback
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.databinding.ProfilesAgeSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.AvatarTransitionHelper
import com.galratec.feature.profiles.ui.legacy.AvatarTransitions
import com.galratec.feature.profiles.ui.legacy.NameNavigation
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModelProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel.PersonaType
import com.dortano.feature.accessibility.ui.extensions.AccessibilityExtensions
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.deviceConfig
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.extensions.layoutConfig
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import featureflags.Feature
import featureflags.FeatureFlags
import injection.FragmentInjector
import javax.inject.Inject
import transition.Transition
import transition.TransitionListener
import viewutils.statusBarHeight
import viewutils.viewBinding

@AndroidEntryPoint
internal class ProfilesAgeSelectorFragment :
    ProfilesBaseFragment(R.layout.profiles_age_selector_fragment) {

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var viewModelProvider: CreateEditViewModelProvider

    @Inject
    lateinit var profilesAgeSelectorNavigation: ProfilesAgeSelectorNavigation

    /**
     * Bound to the fragment's current view, so it can only be used between onViewCreated and the
     * view's destruction.
     */
    private val binding by viewBinding(ProfilesAgeSelectorFragmentBinding::bind)
    /**
     * Scoped to the activity, so every fragment of the activity using activityViewModels gets this
     * same instance.
     */
    private val activityViewModel: ProfilesViewModel by activityViewModels()
    /**
     * Created on first use, which is the layout listener or the transition start; by then the
     * activity view model can be resolved.
     */
    private val backgroundController by lazy { AvatarTransitionHelper(activityViewModel) }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Installed before anything else so the first inset pass already sets the side margins.
        applyWindowInsets()

        // Must run here, before the first frame, because it postpones the enter transition and
        // registers the layout listener on the view just created.
        setupSharedElementTransitions()

        binding.topBar.setOnBackClickListener {
            navigateBack()
        }

        // The screen is laid out under the status bar, so the top bar is pushed down by exactly
        // that bar's height.
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = resources.statusBarHeight
        }

        // Both selector layouts exist in the binding; the unused one is set to GONE so it takes no
        // space, while shared code below still touches both.
        if (featureFlags.isEnabled(Feature.TeenProfileTypeSelector)) {
            // Show teen layout, hide kid layout
            binding.layoutKidSelector.root.visibility = View.GONE
            binding.layoutTeenSelector.root.visibility = View.VISIBLE

            // Update title for teen layout
            binding.lblTitle.text = labels.text(LabelKey.profiles_age_selector_teen_title)
            binding.lblSubtitle.text = labels.text(LabelKey.profiles_age_selector_teen_subtitle)

            setupTeenOptions()
            adjustTeenMargins()
        } else {
            // Show kid layout, hide teen layout
            binding.layoutKidSelector.root.visibility = View.VISIBLE
            binding.layoutTeenSelector.root.visibility = View.GONE

            binding.lblTitle.text = labels.text(LabelKey.profiles_age_selector_kid_title)
            binding.lblSubtitle.text = labels.text(LabelKey.profiles_age_selector_kid_subtitle)

            setupYesNoOptions()
            adjustKidMargins()
        }

        val continueText = labels.text(LabelKey.profiles_age_selector_continue)
        // These buttons are nullable in the binding, so a layout variant without one simply skips
        // it.
        binding.btnContinue?.text = continueText
        binding.btnContinueCompose?.text = continueText

        setupClickListeners()
        setupAccessibility()

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again with a new view.
        createEditViewModel.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
        createEditViewModel.events.observe(viewLifecycleOwner) { event ->
            handleEvent(event)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // context is null when detached, in which case null is passed on as the device config.
        createEditViewModel.updateDeviceConfig(context?.deviceConfig())
        FragmentInjector.inject(this)
        // Reapplies the full-screen layout flags after the configuration change.
        setImmersiveMode()
    }

    private fun setImmersiveMode() = with(binding.root) {
        // Lets content extend under the system bars while keeping the layout from jumping when bar
        // visibility changes.
        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
        ) { rootView: View, windowInsets: WindowInsetsCompat ->
            applyInsetMargins(rootView, windowInsets)
        }
    }

    private fun applyInsetMargins(
        rootView: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Only the left and right system bar insets are used; the top is handled by the top bar
        // margin and the bottom is not applied here.
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        rootView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = insets.left
            rightMargin = insets.right
        }
        // Consuming the insets means child views of the root receive none.
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupSharedElementTransitions() {
        // The transition waits until startPostponedTransition runs, which happens only from the
        // avatar's onAvatarLaidOut callback in handleState.
        postponeEnterTransition()
        AvatarTransitions.applyTo(this)
        // When shared elements are mapped on entry, the immersive layout flags are set again on
        // the root.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>,
            ) {
                restoreImmersiveMode()
            }
        })
        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>,
            ) {
                // While the fragment is being removed the system bars are made visible again;
                // otherwise the immersive flags are kept for the exit.
                binding.root.systemUiVisibility = if (isRemoving) {
                    View.SYSTEM_UI_FLAG_VISIBLE
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        })

        // Adds the one-time listener that places the background gradient on the avatar once the
        // view has layout sizes.
        addLayoutChangeListener()

        // The enter step passes both continue buttons, with btnContinue in the disabled group, and
        // the title, subtitle and option containers of both selector layouts, whichever one is
        // visible.
        val enterStep = NameNavigation.Step(
            buttonGroup = NameNavigation.ButtonGroup(
                buttons = binding.btnContinueCompose,
                disabledButtons = arrayOf(binding.btnContinue),
            ),
            titleElements = arrayOf(
                NameNavigation.TitleElement(
                    title = binding.lblTitle,
                    otherElements = arrayOf(
                        binding.lblSubtitle,
                        binding.layoutKidSelector.containerNo,
                        binding.layoutKidSelector.containerYes,
                        binding.layoutTeenSelector.containerAdult,
                        binding.layoutTeenSelector.containerTeen,
                        binding.layoutTeenSelector.containerKid,
                    ),
                ),
            ),
            transitionEndListener = object : TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    handleTransitionStart()
                }

                override fun onTransitionEnd(transition: Transition) {
                    // Skips the announcement when the fragment is no longer visible by the time
                    // the transition ends.
                    if (!isVisible) return
                    AccessibilityExtensions.announceForAccessibility(binding.lblTitle)
                }
            },
        )
        // The same fallback step is used for both remaining transitions
        val fallbackStep = NameNavigation.Step(
            buttonGroup = NameNavigation.ButtonGroup(
                buttons = binding.btnContinueCompose,
                disabledButtons = arrayOf(binding.btnContinue),
            ),
            titleElements = arrayOf(
                NameNavigation.TitleElementFallback(
                    title = binding.lblTitle,
                    otherElements = arrayOf(
                        binding.lblSubtitle,
                        binding.layoutKidSelector.containerNo,
                        binding.layoutKidSelector.containerYes,
                        binding.layoutTeenSelector.containerAdult,
                        binding.layoutTeenSelector.containerTeen,
                        binding.layoutTeenSelector.containerKid,
                    ),
                ),
            ),
        )

        // Only step1 carries the listener, so within this fragment the background update and title
        // announcement are wired only to that transition.
        NameNavigation.setup(
            fragment = this,
            step1 = enterStep,
            step2 = fallbackStep,
            step3 = fallbackStep,
        )
    }

    private fun startPostponedTransition() {
        // If the view is already gone nothing is scheduled and the postponed transition is not
        // started from here.
        view?.let { scheduleStartTransition(it) }
    }

    private fun scheduleStartTransition(view: View) {
        // The listener runs once before the next draw and then removes itself, so the transition
        // starts with the avatar already measured.
        OneShotPreDrawListener.add(view) {
            startPostponedEnterTransition()
        }
    }

    private fun applyConstraintsWhenLaidOut() {
        // Phones return at once; the overlap fix below is for tablets only.
        if (!context.deviceConfig().isTablet) return
        // The posted block keeps this binding instance instead of reading the delegate later.
        val binding = binding
        // Posting defers the check until after the current layout pass, when view positions are
        // valid.
        binding.root.post {
            applyConstraints(
                binding = binding,
                fragment = this,
            )
        }
    }

    private fun applyConstraints(
        binding: ProfilesAgeSelectorFragmentBinding,
        fragment: ProfilesAgeSelectorFragment,
    ) {
        // Overlap test: the subtitle's right edge passes the avatar's left edge and its top is
        // above the avatar's bottom. Example: subtitle right 900, avatar left 800, subtitle y 200,
        // avatar y 150 and height 300, so 200 < 450 and the constraint is applied.
        if (binding.lblSubtitle.right > binding.avatarView.left &&
            binding.lblSubtitle.y < binding.avatarView.y + binding.avatarView.height
        ) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.layoutContent)
            // Anchors the subtitle's end to the avatar's start with the spacing dimension as
            // margin, or 0 if the fragment has no context by then.
            constraintSet.connect(
                binding.lblSubtitle.id,
                ConstraintSet.END,
                binding.avatarView.id,
                ConstraintSet.START,
                fragment.context?.resources?.getDimensionPixelSize(R.dimen.profiles_age_selector_spacing) ?: 0,
            )
            constraintSet.applyTo(binding.layoutContent)
        }
    }

    private fun adjustTeenMargins() {
        // On tablets the option container gets the spacing dimension as both top and bottom
        // margin; other devices keep the layout's values.
        if (context.layoutConfig().isTablet) {
            binding.layoutTeenSelector.containerOptions.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = resources.getDimensionPixelSize(R.dimen.profiles_age_selector_spacing)
                if (context.layoutConfig().isTablet) {
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.profiles_age_selector_spacing)
                }
            }
        }
    }

    private fun adjustKidMargins() {
        // Same margin rule as the teen layout, applied to the yes/no container.
        if (context.layoutConfig().isTablet) {
            binding.layoutKidSelector.containerOptions.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = resources.getDimensionPixelSize(R.dimen.profiles_age_selector_spacing)
                if (context.layoutConfig().isTablet) {
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.profiles_age_selector_spacing)
                }
            }
        }
    }

    /**
     * Paints viewBackground through the shared helper; called when the enter transition starts.
     */
    private fun updateBackground() = backgroundController.applyBackground(binding.viewBackground)

    private fun handleTransitionStart() {
        updateBackground()
    }

    private fun setupTeenOptions() {
        with(binding.layoutTeenSelector) {
            // Configure button texts using labels
            btnAdult.text = labels.text(LabelKey.profiles_age_selector_adult)
            btnTeen.text = labels.text(LabelKey.profiles_age_selector_teen)
            btnKid.text = labels.text(LabelKey.profiles_age_selector_kid)

            // Set button roles for accessibility
            AccessibilityExtensions.setAccessibilityRole(
                view = btnAdult,
                role = AccessibilityRole.Button,
            )
            AccessibilityExtensions.setAccessibilityRole(
                view = btnTeen,
                role = AccessibilityRole.Button,
            )
            AccessibilityExtensions.setAccessibilityRole(
                view = btnKid,
                role = AccessibilityRole.Button,
            )

            // A tap records the click for instrumentation and asks the view model; the highlight
            // changes only when the new state returns through handleState.
            containerAdult.setOnClickListener(::onAdultClicked)
            containerTeen.setOnClickListener(::onTeenClicked)
            containerKid.setOnClickListener(::onKidClicked)

            // Activate actions only call updateSelectedPersona, so they change the highlight
            // without informing the view model.
            containerAdult.setOnActivateAction(::selectAdult)
            containerTeen.setOnActivateAction(::selectTeen)
            containerKid.setOnActivateAction(::selectKid)
        }
    }

    private fun onAdultClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.selectPersona(PersonaType.Adult)
    }

    private fun onTeenClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.selectPersona(PersonaType.Teen)
    }

    private fun onKidClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.selectPersona(PersonaType.Kid)
    }

    private fun selectAdult() {
        updateSelectedPersona(PersonaType.Adult)
    }

    private fun selectTeen() {
        updateSelectedPersona(PersonaType.Teen)
    }

    private fun selectKid() {
        updateSelectedPersona(PersonaType.Kid)
    }

    private fun setupYesNoOptions() {
        with(binding.layoutKidSelector) {
            btnNo.text = labels.text(LabelKey.profiles_age_selector_no)
            btnYes.text = labels.text(LabelKey.profiles_age_selector_yes)

            AccessibilityExtensions.setAccessibilityRole(
                view = btnYes,
                role = AccessibilityRole.Button,
            )
            AccessibilityExtensions.setAccessibilityRole(
                view = btnNo,
                role = AccessibilityRole.Button,
            )

            // In the yes/no layout, No stands for the Adult persona and Yes for Kid; there is no
            // Teen choice here.
            containerNo.setOnClickListener(::onNoClicked)
            containerYes.setOnClickListener(::onYesClicked)

            // Same split as the taps: activate actions only update the highlight locally.
            containerNo.setOnActivateAction(::selectAdultFromNo)
            containerYes.setOnActivateAction(::selectKidFromYes)
        }
    }

    private fun onNoClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.selectPersona(PersonaType.Adult)
    }

    private fun onYesClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.selectPersona(PersonaType.Kid)
    }

    private fun selectAdultFromNo() {
        updateSelectedPersona(PersonaType.Adult)
    }

    private fun selectKidFromYes() {
        updateSelectedPersona(PersonaType.Kid)
    }

    /**
     * Builds a content description as the button label, a space, then the position phrase filled
     * with index and numberOfItems. The total is fixed at 3, matching the three teen buttons; for
     * btnTeen the caller passes index 2, giving arguments "2" and "3".
     */
    private fun buildAccessibilityLabel(
        buttonLabel: Int,
        index: Int,
    ): String {
        val numberOfItems = 3.toString()
        val currentIndex = index.toString()
        return labels.text(buttonLabel) +
            " " +
            labels.text(
                LabelKey.accessibility_item_position,
                "index" to currentIndex,
                "numberOfItems" to numberOfItems,
            )
    }

    private fun handleState(state: AgeSelectorState) {
        val profileModel = state.profile
        // Rebinds the avatar on every state emission; its laid-out callback is what starts the
        // postponed enter transition.
        binding.avatarView.bind(
            resource = profileModel.avatarResource,
            name = profileModel.name,
            environmentIdentifier = profileModel.avatarUrl,
            alt = profileModel.avatarAlt,
            personaType = state.persona?.name,
            onAvatarLaidOut = {
                startPostponedTransition()
            },
        )
        // Sets the avatar's progress to 1 on every state emission.
        binding.avatarView.setProgress(1f)
        binding.viewBackground.setColor(profileModel.backgroundColor)

        // A null persona leaves the current highlights as they are.
        updateSelectedPersona(state.persona)

        // Show the continue buttons once a persona is selected
        if (state.persona != null) {
            // This method only reveals the continue buttons; a later state without a persona does
            // not hide them again.
            binding.btnContinueCompose?.visibility = View.VISIBLE
            binding.btnContinueCompose?.isSelected = true
            binding.containerContinue?.visibility = View.VISIBLE
            binding.btnContinue?.isSelected = true
        }

        // Tablet-only overlap check, rerun after each state since the subtitle text and avatar can
        // change.
        applyConstraintsWhenLaidOut()

        // Outside tablet layouts, place the leading view's end against the trailing view's start.
        if (!context.deviceConfig().isTablet) {
            // Cloned from the current constraints each time, so repeated state emissions apply the
            // same change without stacking it.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.buttonsContainer)
            constraintSet.clear(R.id.buttons_leading_view, ConstraintSet.START)
            constraintSet.connect(
                R.id.buttons_leading_view,
                ConstraintSet.END,
                R.id.buttons_trailing_view,
                ConstraintSet.START,
            )
            constraintSet.applyTo(binding.buttonsContainer)
        }
    }

    private fun handleEvent(event: AgeSelectorEvent) {
        when (event) {
            is AgeSelectorEvent.Navigate -> {
                // Fields of the event are passed through unchanged; Navigate is the only event
                // type handled.
                profilesAgeSelectorNavigation.navigateTo(
                    profileId = event.profileId,
                    profileName = event.profileName,
                    direction = event.navigation,
                    avatarUrl = event.avatarUrl,
                )
            }
        }
    }

    private fun navigateBack() {
        // Back from the top bar closes this screen through the navigation helper, without asking
        // the view model.
        profilesAgeSelectorNavigation.close()
    }

    private fun addLayoutChangeListener() {
        requireView().addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removed on the first layout so the gradient is placed only once.
                    view.removeOnLayoutChangeListener(this)
                    // The avatar's circle centre in the root's coordinates is its left or top edge
                    // plus the circle offset inside it.
                    val centerX = binding.avatarView.left + binding.avatarView.circleCenterX
                    val centerY = binding.avatarView.top + binding.avatarView.circleCenterY
                    // The centre is stored as a fraction of the background size. Example: centerX
                    // 540 in a background 1080 wide gives x = 0.5.
                    backgroundController.setGradientPosition(
                        binding.viewBackground,
                        GradientPosition(
                            x = centerX.toFloat() / binding.viewBackground.width.toFloat(),
                            y = centerY.toFloat() / binding.viewBackground.height.toFloat(),
                        ),
                    )
                }
            },
        )
    }

    private fun updateSelectedPersona(persona: PersonaType?) {
        // Null means nothing is chosen yet, so the highlights stay as they are.
        if (persona == null) return

        // Update Yes/No buttons for kid layout
        binding.layoutKidSelector.containerNo.isSelected = persona != PersonaType.Kid
        binding.layoutKidSelector.containerYes.isSelected = persona == PersonaType.Kid

        // Update Adult/Teen/Kid buttons for teen layout (always update to show selection)
        binding.layoutTeenSelector.containerAdult.isSelected = persona == PersonaType.Adult
        binding.layoutTeenSelector.containerTeen.isSelected = persona == PersonaType.Teen
        binding.layoutTeenSelector.containerKid.isSelected = persona == PersonaType.Kid
    }

    private fun setupAccessibility() {
        // Set appropriate accessibility for header
        AccessibilityExtensions.setAccessibilityRole(
            view = binding.lblTitle,
            role = AccessibilityRole.Header,
        )
        // Each continue button is linked for traversal to the last option: containerKid in the
        // teen layout, containerNo in the yes/no layout.
        if (featureFlags.isEnabled(Feature.TeenProfileTypeSelector)) {
            binding.btnContinueCompose?.let {
                AccessibilityExtensions.linkAccessibilityTraversal(
                    sourceView = it,
                    targetView = binding.layoutTeenSelector.containerKid,
                )
            }
            binding.btnContinue?.let {
                AccessibilityExtensions.linkAccessibilityTraversal(
                    sourceView = it,
                    targetView = binding.layoutTeenSelector.containerKid,
                )
            }

            val buttons = listOf(
                binding.layoutTeenSelector.btnAdult,
                binding.layoutTeenSelector.btnTeen,
                binding.layoutTeenSelector.btnKid,
            )
            // Only three buttons exist, so the indices are 0 to 2; the position given is 1-based,
            // so btnKid gets position "3" of "3".
            buttons.forEachIndexed { index, button ->
                val labelKey = when (index) {
                    0 -> LabelKey.profiles_age_selector_adult
                    1 -> LabelKey.profiles_age_selector_teen
                    2 -> LabelKey.profiles_age_selector_kid
                    else -> LabelKey.profiles_age_selector_adult
                }
                button.contentDescription = buildAccessibilityLabel(labelKey, index + 1)
            }
        } else {
            binding.btnContinueCompose?.let {
                AccessibilityExtensions.linkAccessibilityTraversal(
                    sourceView = it,
                    targetView = binding.layoutKidSelector.containerNo,
                )
            }
            binding.btnContinue?.let {
                AccessibilityExtensions.linkAccessibilityTraversal(
                    sourceView = it,
                    targetView = binding.layoutKidSelector.containerNo,
                )
            }
        }
    }

    private fun setupClickListeners() {
        // All three continue controls call continueSetup; only containerContinue and btnContinue
        // also record the click for instrumentation.
        binding.containerContinue?.setOnClickListener(::onContinueClicked)
        binding.btnContinueCompose?.setOnClickListener { continueFromButton() }
        binding.btnContinue?.setOnClickListener(::onSecondaryContinueClicked)
    }

    private fun onContinueClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.continueSetup()
    }

    private fun continueFromButton() {
        createEditViewModel.continueSetup()
    }

    private fun onSecondaryContinueClicked(view: View) {
        ViewInstrumentation.onClick(view)
        createEditViewModel.continueSetup()
    }

    /**
     * Used by the enter shared-element callback to set the full-screen flags again.
     */
    private fun restoreImmersiveMode() {
        setImmersiveMode()
    }

    /**
     * Fetched from the provider on every access; nothing is cached in this fragment.
     */
    private val createEditViewModel: CreateEditViewModel
        get() = viewModelProvider.get()

    companion object
}
