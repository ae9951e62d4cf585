/*
 * Runs the age step of the profile create/edit flow, offering either a three-way adult/teen/kid
 * menu or a two-way adult/kid choice, depending on the TeenProfileTypeSelector feature flag. State
 * and one-off actions come from the view model returned by StateProvider. Taps on an option send
 * the chosen persona type to that view model, and the continue buttons start the age selection.
 * NavigateToName actions are handed to AgeSelectorCallbacks. The enter transition is postponed in
 * onViewCreated and resumes only after the avatar image reports it has loaded. A one-shot layout
 * listener and the transition end callback together place the background gradient on the avatar.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.ageselector

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.SharedElementCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import resources.R
import com.galratec.feature.profiles.ui.databinding.ProfilesAgeSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.FadeAndEnterFactory
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.FadeTogetherFactory
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.StaggeredFadeFactory
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions.TransitionDefinition
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setTraversalAfter
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isLargeWindow
import com.dortano.ui.core.extensions.windowSize
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.LabelStringIds
import dagger.hilt.android.AndroidEntryPoint
import features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Inject
import fragment.transitions.clearTransitions
import uiutils.statusBarHeight
import app.ui.window.viewBinding

/**
 * Both layouts are inflated together and one is hidden, so methods such as selectPersona and the
 * transition definitions touch the views of both layouts on every call.
 */
@AndroidEntryPoint
internal class AgeSelectorFragment : AgeSelectorFragmentBase(R.layout.profiles_age_selector_fragment) {

    // region - Properties

    @Inject
    lateinit var labels: Labels

    /**
     * Read twice: in onViewCreated to pick the layout and in updateContentDescriptions to pick the
     * reading order, so both reads must agree.
     */
    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var profilesAgeSelectorNavigation: AgeSelectorCallbacks

    @Inject
    lateinit var viewModelProvider: StateProvider

    /**
     * Re-fetched from the provider on every access instead of being cached in the fragment.
     */
    private val createEditViewModel
        get() = viewModelProvider.get()

    private val binding by viewBinding(ProfilesAgeSelectorFragmentBinding::bind)
    /**
     * Scoped to the activity, so the gradient position it holds is shared with any other fragment
     * in that activity that asks for the same view model.
     */
    private val viewModelDelegate by activityViewModels<GradientPositionViewModel>()
    private val gradientController: GradientBackgroundPresenter by lazy {
        GradientBackgroundPresenter(
            viewModelDelegate
        )
    }

    // endregion

    // region - Public lifecycle methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The insets listener and the transitions are set up before the content is bound, so the
        // postponed enter is in place before any state arrives.
        setupWindowInsets()
        setupFragmentTransitions()

        // The root is laid out fullscreen (see hideSystemUi), so the top bar is pushed down by the
        // status bar height to keep it clear of the status bar.
        binding.topBar.setOnBackClickListener(::onBackClicked)
        val backButton = binding.topBar
        val layoutParams = backButton.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = resources.statusBarHeight
        backButton.layoutParams = layoutParams

        // One layout is shown and the other hidden, and each gets its own titles, listeners and
        // large-window margins.
        if (featureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector)) {
            binding.actionsBinding.root.visibility = View.GONE
            binding.menuBinding.root.visibility = View.VISIBLE

            binding.lblTitle.text =
                labels.getFormattedString(LabelStringIds.ageSelectorTitleWithTeen)
            binding.titleText.text =
                labels.getFormattedString(LabelStringIds.ageSelectorSubtitleWithTeen)

            setupProfileTypeButtons()
            adjustFirstOptionMargins()
        } else {
            binding.actionsBinding.root.visibility = View.VISIBLE
            binding.menuBinding.root.visibility = View.GONE

            binding.lblTitle.text =
                labels.getFormattedString(LabelStringIds.ageSelectorTitle)
            binding.titleText.text =
                labels.getFormattedString(LabelStringIds.ageSelectorSubtitle)

            setupYesNoButtons()
            adjustActionsMargins()
        }

        val buttonLabel = labels.getFormattedString(resId = LabelStringIds.continueLabel)
        // Both continue buttons are nullable bindings, so each exists only in some layout variants
        // and is set only when present.
        binding.materialButton?.text = buttonLabel
        binding.primaryButton?.text = buttonLabel

        setupClickListeners()
        updateContentDescriptions()

        // Observed with viewLifecycleOwner, so the observers stop with the view and are added
        // again if the view is recreated.
        createEditViewModel.getAgeSelectorState()
            .observe(viewLifecycleOwner, ::handleState)

        createEditViewModel.getAgeSelectorActionsFlow()
            .observe(viewLifecycleOwner, ::handleEvent)
    }

    /**
     * The new window size is forwarded to the view model so it can react to the new size.
     * Transitions are cleared and the fullscreen flags are applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val windowSizeClass = context?.windowSize()
        createEditViewModel.onWindowSizeChanged(windowSizeClass)

        clearTransitions()

        hideSystemUi()
    }

    // endregion

    // region - Private methods

    private fun applyInsetMargins(
        v: View,
        insetsCompat: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Only the left and right system bar insets become margins; the top is handled separately
        // through the status bar height on the top bar.
        val insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = insets.left
        layoutParams.rightMargin = insets.right
        v.layoutParams = layoutParams
        // Returning CONSUMED keeps the root's children from receiving these insets again.
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            ::applyInsetMargins
        )
    }

    private fun setupFragmentTransitions() {
        // The enter transition waits until schedulePostponedEnter runs, which happens only after
        // the avatar image reports it has loaded.
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(this)

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                // Reapplies the fullscreen layout flags while the shared elements are mapped, so
                // the entering layout matches the fullscreen layout.
                hideSystemUi()
            }
        })

        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                // When the fragment is being removed, the flags are reset to 0 so the previous
                // screen gets default system UI. Otherwise, for example when another fragment is
                // pushed over this one, the fullscreen layout flags stay in place.
                val statusBarFlag = if (isRemoving) {
                    0
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }

                val flags = statusBarFlag
                binding.root.systemUiVisibility = flags
            }
        })

        // Must run after the view exists, because setupLayoutListener calls requireView.
        setupLayoutListener()

        // On enter, the continue buttons fade together while the title, subtitle and all five
        // options fade in a staggered order.
        TransitionDefinition(
            FadeTogetherFactory(
                binding.primaryButton,
                *arrayOf(
                    binding.materialButton
                )
            ),
            *arrayOf(
                StaggeredFadeFactory(
                    binding.lblTitle,
                    *arrayOf(
                        binding.titleText,
                        binding.actionsBinding.firstOption,
                        binding.actionsBinding.secondOption,
                        binding.menuBinding.firstAction,
                        binding.menuBinding.secondAction,
                        binding.menuBinding.thirdAction,
                    )
                )
            ),
            listener = object : TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    // Focus is only moved to the title while the fragment is visible, so a
                    // transition on a hidden fragment does not pull screen reader focus.
                    if (isVisible) {
                        binding.lblTitle.requestAccessibilityFocus()
                    }
                }

                // The gradient is moved only when the enter transition ends, so the move does not
                // happen while the content is still fading in.
                override fun onTransitionEnd(transition: Transition) {
                    (::updateBackgroundGradient)()
                }
            }
        ).also { enter ->
            TransitionDefinition(
                FadeTogetherFactory(
                    binding.primaryButton,
                    *arrayOf(
                        binding.materialButton
                    )
                ),
                *arrayOf(
                    FadeAndEnterFactory(
                        binding.lblTitle,
                        *arrayOf(
                            binding.titleText,
                            binding.actionsBinding.firstOption,
                            binding.actionsBinding.secondOption,
                            binding.menuBinding.firstAction,
                            binding.menuBinding.secondAction,
                            binding.menuBinding.thirdAction,
                        )
                    )
                )
            ).also { onBackStack ->
                FragmentTransitions.setupFragmentTransitions(
                    this,
                    enterDefinition = enter,
                    exitDefinition = onBackStack,
                    reenterDefinition = onBackStack
                )
            }
        }
    }

    private fun schedulePostponedEnter(view: View) {
        // Starting just before the next draw means the transition runs on a laid-out frame that
        // already shows the loaded avatar.
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun updateConstraints() {
        val isLargeScreen = context?.windowSize().isLargeWindow
        // Only large windows can have the subtitle overlap the avatar, so smaller windows return
        // early.
        if (!isLargeScreen) return
        val binding = binding
        // Posted so that it runs after layout, when the positions read in adjustConstraintLayout
        // are real.
        binding.root.post { adjustConstraintLayout(binding, this@AgeSelectorFragment) }
    }

    // Keeps the subtitle from running under the avatar
    private fun adjustConstraintLayout(
        binding: ProfilesAgeSelectorFragmentBinding,
        fragment: AgeSelectorFragment
    ) {
        // Both conditions must hold: the subtitle's right edge passes the avatar's left edge, and
        // its top lies above the avatar's bottom. For example, right 600 > left 520 and y 100 < 80
        // + 200 = 280, so the subtitle is re-anchored.
        if (binding.titleText.right > binding.avatarView.left &&
            binding.titleText.y < binding.avatarView.y + binding.avatarView.height
        ) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.contentLayout)

            val titleTextId = binding.titleText.id
            val avatarViewId = binding.avatarView.id
            // Falls back to a margin of 0 if the fragment has no context by the time the posted
            // block runs.
            val gutterPixels = fragment.context?.resources?.getDimensionPixelSize(R.dimen.gutter) ?: 0

            // Ties the subtitle's end to the avatar's start with a gutter gap, so the subtitle
            // wraps instead of running under the avatar.
            constraintSet.connect(
                titleTextId,
                ConstraintSet.END,
                avatarViewId,
                ConstraintSet.START,
                gutterPixels
            )
            constraintSet.applyTo(binding.contentLayout)
        }
    }

    private fun adjustFirstOptionMargins() {
        val deviceSizeClass = context?.windowSize()
        // On large windows the option menu gets a gutter-sized top and bottom margin; on other
        // windows its margins stay as inflated.
        if (deviceSizeClass.isLargeWindow) {
            val layoutParams =
                binding.menuBinding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.gutter)
            if (deviceSizeClass.isLargeWindow) {
                layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.gutter)
            }
            binding.menuBinding.contentLayout.layoutParams = layoutParams
        }
    }

    private fun adjustActionsMargins() {
        val deviceSizeClass = context?.windowSize()
        // Gives the two-option container the same large-window gutter margins that
        // adjustFirstOptionMargins gives the three-option menu.
        if (deviceSizeClass.isLargeWindow) {
            val layoutParams =
                binding.actionsBinding.container.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.gutter)
            if (deviceSizeClass.isLargeWindow) {
                layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.gutter)
            }
            binding.actionsBinding.container.layoutParams = layoutParams
        }
    }

    private fun updateBackgroundGradient() {
        // Moves the gradient to the final position stored by setupLayoutListener. Called at the
        // end of the enter transition.
        gradientController.updateBackgroundPosition(binding.viewBackground)
    }

    private fun setupProfileTypeButtons() = with(binding.menuBinding) {
        titleLabel.text = labels.getFormattedString(LabelStringIds.profilesAgeAdult)
        subtitleLabel.text = labels.getFormattedString(LabelStringIds.profilesAgeTeen)
        detailLabel.text = labels.getFormattedString(LabelStringIds.profilesAgeKid)

        // Marks each label as a button, so accessibility services treat the labels as actions.
        titleLabel.applyViewType(AccessibilityViewType.Button)
        subtitleLabel.applyViewType(AccessibilityViewType.Button)
        detailLabel.applyViewType(AccessibilityViewType.Button)

        // A click commits the choice to the view model, while a press-down only highlights the
        // option locally through selectPersona. The state that comes back then confirms the
        // highlight.
        firstAction.setOnClickListener(::onAdultClicked)
        secondAction.setOnClickListener(::onTeenClicked)
        thirdAction.setOnClickListener(::onKidClicked)

        firstAction.addPressDownListener { selectAdult() }
        secondAction.addPressDownListener { selectTeen() }
        thirdAction.addPressDownListener { selectKid() }
    }

    private fun onAdultClicked(view: View) {
        createEditViewModel.onPersonaTypeSelected(PersonaModel.PersonaType.Adult)
    }

    private fun onTeenClicked(view: View) {
        createEditViewModel.onPersonaTypeSelected(PersonaModel.PersonaType.Teen)
    }

    private fun onKidClicked(view: View) {
        createEditViewModel.onPersonaTypeSelected(PersonaModel.PersonaType.Kid)
    }

    private fun selectAdult() {
        selectPersona(PersonaModel.PersonaType.Adult)
    }

    private fun selectTeen() {
        selectPersona(PersonaModel.PersonaType.Teen)
    }

    private fun selectKid() {
        selectPersona(PersonaModel.PersonaType.Kid)
    }

    private fun setupYesNoButtons() = with(binding.actionsBinding) {
        firstLabel.text = labels.getFormattedString(LabelStringIds.profilesAgeAdultNoTeen)
        // The two-option layout uses separate label strings without a teen wording.
        secondLabel.text = labels.getFormattedString(LabelStringIds.profilesAgeKidNoTeen)

        secondLabel.applyViewType(AccessibilityViewType.Button)
        firstLabel.applyViewType(AccessibilityViewType.Button)

        // The first option maps to Adult and the second to Kid. There is no Teen in this layout.
        firstOption.setOnClickListener(::onFirstChoiceClicked)
        secondOption.setOnClickListener(::onSecondChoiceClicked)

        firstOption.addPressDownListener { selectFirstChoice() }
        secondOption.addPressDownListener { selectSecondChoice() }
    }

    private fun onFirstChoiceClicked(view: View) {
        createEditViewModel.onPersonaTypeSelected(PersonaModel.PersonaType.Adult)
    }

    private fun onSecondChoiceClicked(view: View) {
        createEditViewModel.onPersonaTypeSelected(PersonaModel.PersonaType.Kid)
    }

    private fun selectFirstChoice() {
        selectPersona(PersonaModel.PersonaType.Adult)
    }

    private fun selectSecondChoice() {
        selectPersona(PersonaModel.PersonaType.Kid)
    }

    /**
     * Builds the label followed by a position phrase, with the item count fixed at "3". For
     * example, (profilesAgeTeen, 2) gives the teen label followed by the itemPosition text for
     * index 2 of 3. It is only used for the three-option menu.
     */
    private fun formatOptionDescription(option: Int, index: Int): String {
        return "${labels.getFormattedString(option)} ${
            labels.getFormattedString(
                resId = LabelStringIds.itemPosition,
                "index" to index.toString(),
                "numberOfItems" to "3"
            )
        }"
    }

    /**
     * NavigateToName is the only action handled; its fields are passed to the navigation callback
     * unchanged.
     */
    private fun handleEvent(event: AgeSelectorAction) {
        when (event) {
            is AgeSelectorAction.NavigateToName -> profilesAgeSelectorNavigation.onNavigateToName(
                isKidsPlayableContent = event.isKidsPlayableContent,
                abortIfFailover = event.abortIfFailover,
                deeplinkNavigation = event.deeplinkNavigation,
                accountHolderPin = event.accountHolderPin,
            )
        }
    }

    private fun handleState(state: AgeSelectorState) {
        binding.avatarView.bindProfile(
            avatarResId = state.avatar.resourceId,
            avatarImageUrl = state.avatar.imageUrl,
            dominantColor = state.avatar.dominantColor,
            secondaryColor = state.avatar.secondaryColor,
            profileType = state.personaType?.name,
            onLoaded = ::onAvatarImageLoaded,
        )

        // Progress 1f shows the avatar in its completed state.
        binding.avatarView.setProgress(1f)

        binding.viewBackground.setColor(state.avatar.ambientColor)
        // Re-highlights the option from the state, which also covers highlights that were set on
        // press-down but never clicked.
        selectPersona(state.personaType)

        // With no persona type chosen yet, the continue buttons keep their inflated visibility and
        // selection. Once a type is chosen they are shown and marked selected.
        state.personaType?.let {
            binding.primaryButton?.isVisible = true
            binding.primaryButton?.isSelected = true

            binding.scaledButton?.isVisible = true
            binding.materialButton?.isSelected = true
        }

        updateConstraints()
        // Runs on every state emission: on non-large windows it drops the start constraint of
        // bottom_start_view and anchors its end to bottom_end_view's start.
        if (!context?.windowSize().isLargeWindow) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.bottomContainer)
            constraintSet.clear(R.id.bottom_start_view, ConstraintSet.START)
            constraintSet.connect(R.id.bottom_start_view, ConstraintSet.END, R.id.bottom_end_view, ConstraintSet.START)
            constraintSet.applyTo(binding.bottomContainer)
        }
    }

    private fun onAvatarImageLoaded() {
        // The view can be gone if the image loads after the view is destroyed, in which case
        // nothing is scheduled.
        view?.let(::schedulePostponedEnter)
    }

    private fun onBackClicked() {
        profilesAgeSelectorNavigation.onDismiss()
    }

    // Centres the background gradient on the avatar once the layout is known
    private fun setupLayoutListener() {
        // requireView succeeds because this runs from onViewCreated, after the view exists.
        requireView().addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                // Removed on the first layout, so the final gradient position is computed once per
                // view.
                v.removeOnLayoutChangeListener(this)

                // The avatar's left edge plus its circle centre offset gives the circle centre in
                // the parent's coordinates. For example, left 300 + 100 = 400 on a background 1000
                // wide gives a horizontal fraction of 0.4.
                val avatarCenterX = binding.avatarView.left + binding.avatarView.circleCenterX
                val avatarCenterY = binding.avatarView.top + binding.avatarView.circleCenterY

                val finalPosition = GradientPosition(
                    centerHorizontalPercentage = avatarCenterX.toFloat() / binding.viewBackground.width,
                    centerVerticalPercentage = avatarCenterY.toFloat() / binding.viewBackground.height
                )

                gradientController.setFinalPosition(
                    binding.viewBackground,
                    finalPosition
                )
            }
        })
    }

    private fun selectPersona(personaType: PersonaModel.PersonaType?) {
        // A null type, as in a state with no persona chosen yet, leaves the current highlights
        // unchanged.
        personaType ?: return

        with(binding.actionsBinding) {
            // In the two-option layout any type other than Kid, including Teen, highlights the
            // first option.
            firstOption.isSelected = personaType != PersonaModel.PersonaType.Kid
            secondOption.isSelected = personaType == PersonaModel.PersonaType.Kid
        }

        // The three-option menu highlights exactly one action, matching the type.
        with(binding.menuBinding) {
            firstAction.isSelected = personaType == PersonaModel.PersonaType.Adult
            secondAction.isSelected = personaType == PersonaModel.PersonaType.Teen
            thirdAction.isSelected = personaType == PersonaModel.PersonaType.Kid
        }
    }

    private fun updateContentDescriptions() {
        binding.apply {
            lblTitle.applyViewType(AccessibilityViewType.Header)

            // Screen readers reach the continue buttons after the last option of the visible
            // layout: the third action in the menu, or firstOption in the two-option layout.
            if (featureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector)) {
                primaryButton?.setTraversalAfter(binding.menuBinding.thirdAction)
                materialButton?.setTraversalAfter(binding.menuBinding.thirdAction)
                menuBinding.titleLabel.contentDescription = formatOptionDescription(LabelStringIds.profilesAgeAdult, 1)
                menuBinding.subtitleLabel.contentDescription = formatOptionDescription(LabelStringIds.profilesAgeTeen, 2)
                menuBinding.detailLabel.contentDescription = formatOptionDescription(LabelStringIds.profilesAgeKid, 3)
            } else {
                primaryButton?.setTraversalAfter(actionsBinding.firstOption)
                materialButton?.setTraversalAfter(actionsBinding.firstOption)
            }
        }
    }

    private fun setupClickListeners() = with(binding) {
        // All three continue buttons lead to the same view model call; which one exists depends on
        // the inflated layout.
        scaledButton?.setOnClickListener(::onScaledButtonClicked)
        primaryButton?.setOnClickListener { onPrimaryActionClicked() }
        materialButton?.setOnClickListener(::onMaterialButtonClicked)
    }

    private fun onScaledButtonClicked(view: View) {
        createEditViewModel.onAgeSelectionStarted()
    }

    private fun onPrimaryActionClicked() {
        createEditViewModel.onAgeSelectionStarted()
    }

    private fun onMaterialButtonClicked(view: View) {
        createEditViewModel.onAgeSelectionStarted()
    }

    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        // The content is laid out behind the status bar while the layout stays stable. These flags
        // are deprecated, so the warning is suppressed.
        binding.root.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
    }
    // endregion

    companion object
}
