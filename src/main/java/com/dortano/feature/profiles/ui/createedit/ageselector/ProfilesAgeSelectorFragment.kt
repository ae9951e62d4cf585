/*
 * Runs the profile age or type step of profile create/edit. A feature flag chooses between a
 * yes/no kid selector and an adult/teen/kid selector; both are inflated and the flag only sets
 * visibility, labels, listeners and accessibility. onViewCreated first postpones the
 * shared-element enter transition, then wires the views and observes the CreateEditViewModel's
 * state and events. Option taps call selectPersonaType, and the returned AgeSelectorState is drawn
 * by handleState, which highlights the choice, shows the continue controls and starts the
 * postponed transition from the avatar callback. Continue taps call confirmAgeSelection, and
 * AgeSelectorEvent.Navigate is handed to the injected navigation.
 */
package com.dortano.feature.profiles.ui.createedit.ageselector

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.SharedElementCallback
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.clearAccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityContainer
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.profiles.ui.BackgroundGradient
import com.dortano.feature.profiles.ui.PostponedEnterTransition
import com.dortano.feature.profiles.ui.ProfilesTransitions
import com.dortano.feature.profiles.ui.ProfilesTransitions.SharedButtons
import com.dortano.feature.profiles.ui.ProfilesTransitions.SharedViewsBundle
import com.dortano.feature.profiles.ui.ProfilesTransitions.TitleEnter
import com.dortano.feature.profiles.ui.ProfilesTransitions.TitleExit
import com.dortano.feature.profiles.ui.ProfilesViewModel
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.createedit.CreateEditViewModel
import com.dortano.feature.profiles.ui.createedit.CreateEditViewModelProvider
import com.dortano.feature.profiles.ui.databinding.ProfilesAgeSelectorFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isLandscape
import com.dortano.ui.core.extensions.isPortrait
import com.dortano.ui.core.extensions.orFalse
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import app.features.FeatureFlag
import app.features.FeatureFlags
import fragments.refreshOnConfigurationChange
import javax.inject.Inject
import viewutils.statusBarHeight
import viewutils.viewBinding

class ProfilesAgeSelectorFragment : ProfilesBaseFragment(R.layout.profiles_age_selector_fragment) {

    private val binding by viewBinding(ProfilesAgeSelectorFragmentBinding::bind)

    @Inject lateinit var labels: Labels

    @Inject lateinit var featureFlags: FeatureFlags

    @Inject lateinit var viewModelProvider: CreateEditViewModelProvider

    /**
     * A getter, not a stored value, so each use calls viewModelProvider.get() again; this class
     * never caches the result.
     */
    private val profilesViewModel: CreateEditViewModel get() = viewModelProvider.get()

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; here it only
     * feeds the BackgroundGradient.
     */
    private val viewModel: ProfilesViewModel by activityViewModels()

    @Inject lateinit var profilesAgeSelectorNavigation: ProfilesAgeSelectorNavigation

    /**
     * Lazy, so the gradient is built on first use from the layout callback or the transition
     * listener, not when the fragment is constructed.
     */
    private val backgroundGradient: BackgroundGradient by lazy {
        BackgroundGradient(viewModel)
    }

    companion object

    /**
     * isLandscape() is nullable, so a detached fragment reports null to the view model; the system
     * UI flags are then applied again for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        profilesViewModel.onOrientationChanged(context?.isLandscape())
        refreshOnConfigurationChange(this)
        hideSystemUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The enter transition must be postponed before any state arrives, because handleState's
        // avatar callback is what later starts it.
        setupSharedElementTransition()

        binding.topBar.setOnBackClickListener { profilesAgeSelectorNavigation.navigateBack() }

        // hideSystemUi lets content draw under the status bar, so the top bar is pushed down by
        // the status bar height.
        val topBar = binding.topBar
        val params = topBar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = resources.statusBarHeight
        topBar.layoutParams = params

        // applyAccessibility reads the same flag, which keeps labels, listeners and accessibility
        // for one selector together.
        if (featureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector)) {
            binding.kid.root.visibility = View.GONE
            binding.teen.root.visibility = View.VISIBLE
            binding.lblTitle.text = labels[LabelKey.profiles_age_selector_teen_title]
            binding.subtitle.text = labels[LabelKey.profiles_age_selector_teen_subtitle]
            setupTeenSelector()
            adjustTeenSelectorMargins()
        } else {
            binding.kid.root.visibility = View.VISIBLE
            binding.teen.root.visibility = View.GONE
            binding.lblTitle.text = labels[LabelKey.profiles_age_selector_kid_title]
            binding.subtitle.text = labels[LabelKey.profiles_age_selector_kid_subtitle]
            setupKidSelector()
            adjustKidSelectorMargins()
        }

        // These two buttons are nullable bindings, present only in some layout variants; the safe
        // calls skip whichever is absent.
        val continueText = labels[LabelKey.profiles_age_selector_continue]
        binding.cancelButton?.text = continueText
        binding.continueButton?.setText(continueText)

        // Now bind onClick listeners.
        bindClickListeners()

        applyAccessibility()

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and resume with the latest state when it is recreated.
        profilesViewModel.ageSelectorState.observe(viewLifecycleOwner, ::handleState)

        profilesViewModel.ageSelectorEvents.observe(viewLifecycleOwner, ::handleEvent)
    }

    /**
     * Navigates on [AgeSelectorEvent].
     */
    private fun handleEvent(event: AgeSelectorEvent) {
        when (event) {
            is AgeSelectorEvent.Navigate -> profilesAgeSelectorNavigation.navigate(
                event.fragment,
                event.isRoot,
                event.navigation,
                event.destination
            )
        }
    }

    /**
     * Renders [AgeSelectorState].
     */
    private fun handleState(state: AgeSelectorState) = with(binding) {
        // The callback uses view?, so nothing starts if the view is gone when the avatar finishes
        // loading.
        avatar.setAvatar(state.avatar, state.personaType) { view?.startEnterTransitionWhenReady() }
        avatar.setProgress(1f)
        viewBackground.setColor(state.avatar.color)

        // The continue controls are only ever made visible here; a null type leaves them as they
        // were and never hides them again.
        updatePersonaSelection(state.personaType)
        if (state.personaType != null) {
            continueButton?.visibility = View.VISIBLE
            continueButton?.isSelected = true
            cancelContainer?.visibility = View.VISIBLE
            cancelButton?.isSelected = true
        }

        // Returns at once unless in landscape.
        scheduleConstraintAlignment()

        // A null context makes isLandscape() null and orFalse() false, so that case takes this
        // portrait path, which connects selector_content's END to end_anchor's START in
        // contentLayout's constraints.
        if (!context.isLandscape().orFalse()) {
            val constraintSet = ConstraintSet()
            constraintSet.p(contentLayout)
            constraintSet.n(R.id.selector_content, ConstraintSet.START)
            constraintSet.connect(R.id.selector_content, ConstraintSet.END, R.id.end_anchor, ConstraintSet.START)
            constraintSet.i(contentLayout)
        }
    }

    /**
     * Handle the selected profile type to highlight correct selector.
     */
    private fun updatePersonaSelection(personaType: PersonaModel.Type?) {
        // A null type keeps the previous highlight instead of clearing it.
        if (personaType == null) return
        with(binding) {
            // The kid layout has only yes/no, so any type other than Kid lights "No": Teen gives
            // containerNo selected and containerYes not.
            kid.containerNo.isSelected = personaType != PersonaModel.Type.Kid
            kid.containerYes.isSelected = personaType == PersonaModel.Type.Kid

            // Both layouts are updated whichever one is visible, so a later flag-driven swap shows
            // a consistent highlight.
            teen.containerAdult.isSelected = personaType == PersonaModel.Type.Adult
            teen.containerTeen.isSelected = personaType == PersonaModel.Type.Teen
            teen.containerKid.isSelected = personaType == PersonaModel.Type.Kid
        }
    }

    private fun applyAccessibility() {
        // Reads the delegated binding once into a local for the rest of the method.
        val binding = binding

        binding.lblTitle.setAccessibilityRole(AccessibilityRole.Header)
        if (featureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector)) {
            // The continue and cancel buttons are grouped with the last option of the visible
            // selector, containerKid or containerNo.
            binding.continueButton?.setAccessibilityContainer(
                binding.teen.containerKid
            )
            binding.cancelButton?.setAccessibilityContainer(
                binding.teen.containerKid
            )

            // Indices 1 to 3 must match the fixed "3" passed in buildOptionDescription; adding an
            // option means changing both.
            binding.teen.btnAdult.contentDescription = buildOptionDescription(
                itemLabel = LabelKey.profiles_age_selector_adult,
                itemIndex = 1
            )
            binding.teen.btnTeen.contentDescription = buildOptionDescription(
                itemLabel = LabelKey.profiles_age_selector_teen,
                itemIndex = 2
            )
            binding.teen.btnKid.contentDescription = buildOptionDescription(
                itemLabel = LabelKey.profiles_age_selector_kid,
                itemIndex = 3
            )
        } else {
            binding.continueButton?.setAccessibilityContainer(
                binding.kid.containerNo
            )
            binding.cancelButton?.setAccessibilityContainer(
                binding.kid.containerNo
            )
        }
    }

    private fun setupKidSelector() = with(binding.kid) {
        btnNo.text = labels[LabelKey.profiles_age_selector_no]
        btnYes.text = labels[LabelKey.profiles_age_selector_yes]

        btnYes.setAccessibilityRole(AccessibilityRole.Button)
        btnNo.setAccessibilityRole(AccessibilityRole.Button)

        // "No" maps to the Adult type. Clicks change view-model state, while the selected
        // listeners below only change the local highlight.
        containerNo.setOnClickListener(::onAdultConfirmClicked)
        containerYes.setOnClickListener(::onKidConfirmClicked)
        containerNo.setOnSelectedListener(::onAdultConfirmSelected)
        containerYes.setOnSelectedListener(::onKidConfirmSelected)
    }

    /**
     * Reports the click to ViewInstrumentation before changing the selection.
     */
    private fun onAdultConfirmClicked(view: View) {
        ViewInstrumentation.onClick(view)
        profilesViewModel.selectPersonaType(PersonaModel.Type.Adult)
    }

    private fun onKidConfirmClicked(view: View) {
        ViewInstrumentation.onClick(view)
        profilesViewModel.selectPersonaType(PersonaModel.Type.Kid)
    }

    /**
     * Highlight only; the view model is not told until a click.
     */
    private fun onAdultConfirmSelected() {
        updatePersonaSelection(PersonaModel.Type.Adult)
    }

    private fun onKidConfirmSelected() {
        updatePersonaSelection(PersonaModel.Type.Kid)
    }

    private fun setupTeenSelector() = with(binding.teen) {
        btnAdult.text = labels[LabelKey.profiles_age_selector_adult]
        btnTeen.text = labels[LabelKey.profiles_age_selector_teen]
        btnKid.text = labels[LabelKey.profiles_age_selector_kid]

        btnAdult.setAccessibilityRole(AccessibilityRole.Button)
        btnTeen.setAccessibilityRole(AccessibilityRole.Button)
        btnKid.setAccessibilityRole(AccessibilityRole.Button)

        containerAdult.setOnClickListener(::onAdultClicked)
        containerTeen.setOnClickListener(::onTeenClicked)
        containerKid.setOnClickListener(::onKidClicked)
        containerAdult.setOnSelectedListener(::onAdultSelected)
        containerTeen.setOnSelectedListener(::onTeenSelected)
        containerKid.setOnSelectedListener(::onKidSelected)
    }

    private fun onAdultClicked(view: View) {
        ViewInstrumentation.onClick(view)
        profilesViewModel.selectPersonaType(PersonaModel.Type.Adult)
    }

    private fun onTeenClicked(view: View) {
        ViewInstrumentation.onClick(view)
        profilesViewModel.selectPersonaType(PersonaModel.Type.Teen)
    }

    private fun onKidClicked(view: View) {
        ViewInstrumentation.onClick(view)
        profilesViewModel.selectPersonaType(PersonaModel.Type.Kid)
    }

    private fun onAdultSelected() {
        updatePersonaSelection(PersonaModel.Type.Adult)
    }

    private fun onTeenSelected() {
        updatePersonaSelection(PersonaModel.Type.Teen)
    }

    private fun onKidSelected() {
        updatePersonaSelection(PersonaModel.Type.Kid)
    }

    /**
     * itemLabel is a label key. For itemIndex 2 the result is the teen label, a space, then the
     * position label filled with index "2" and numberOfItems "3".
     */
    private fun buildOptionDescription(itemLabel: Int, itemIndex: Int) =
        "${labels[itemLabel]} ${
            labels[
                LabelKey.accessibility_list_item_position,
                "index" to itemIndex.toString(),
                "numberOfItems" to "3"
            ]
        }"

    /**
     * Centres the background gradient on the avatar once the view is laid out.
     */
    private fun addSharedLayoutListener() {
        // Runs once after the next layout, when avatar and background sizes are known.
        requireView().doOnNextLayout {
            // The circle centre is the avatar's left/top plus its circle offset, then divided by
            // the background size: left 100 plus circleCenterX 60 over width 640 gives 0.25.
            val centerX = binding.avatar.left + binding.avatar.circleCenterX
            val centerY = binding.avatar.top + binding.avatar.circleCenterY
            backgroundGradient.setPosition(
                binding.viewBackground,
                GradientPosition(
                    centerX.toFloat() / binding.viewBackground.width,
                    centerY.toFloat() / binding.viewBackground.height
                )
            )
        }
    }

    /**
     * In landscape only, keeps the subtitle from overlapping the avatar.
     */
    private fun scheduleConstraintAlignment() {
        if (!context.isLandscape().orFalse()) return

        with(binding) {
            // Posted so the check runs after the pending layout pass, when the subtitle and avatar
            // have real positions.
            root.post { applyConstraints() }
        }
    }

    private fun ProfilesAgeSelectorFragmentBinding.applyConstraints() {
        // Overlap means the subtitle extends past the avatar's left edge and starts above its
        // bottom: subtitle.right 500 > avatar.left 450 and subtitle.y 40 < 0 + 300, so the
        // constraint is added.
        if (subtitle.right > avatar.left && subtitle.y < avatar.y + avatar.height) {
            val constraintSet = ConstraintSet()
            constraintSet.p(headerLayout)
            constraintSet.connect(
                subtitle.id,
                ConstraintSet.END,
                avatar.id,
                ConstraintSet.START,
                context?.resources?.getDimensionPixelSize(R.dimen.profiles_age_selector_margin) ?: 0
            )
            constraintSet.i(headerLayout)
        }
    }

    private fun adjustTeenSelectorMargins() {
        // Landscape leaves the margins from the layout resources unchanged.
        if (context.isPortrait().orFalse()) {
            val params = (binding.teen.buttonsContainer.layoutParams as ViewGroup.MarginLayoutParams)
            params.topMargin = (resources.getDimensionPixelSize(R.dimen.profiles_age_selector_margin))

            if (context.isPortrait().orFalse()) {
                params.bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.profiles_age_selector_margin)
            }

            // Assigning layoutParams back makes the new margins take effect.
            binding.teen.buttonsContainer.layoutParams = params
        }
    }

    private fun adjustKidSelectorMargins() {
        if (context.isPortrait().orFalse()) {
            val params = (binding.kid.buttonsContainer.layoutParams as ViewGroup.MarginLayoutParams)
            params.topMargin = (resources.getDimensionPixelSize(R.dimen.profiles_age_selector_margin))
            if (context.isPortrait().orFalse()) {
                params.bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.profiles_age_selector_margin)
            }
            // Assigning layoutParams back makes the new margins take effect.
            binding.kid.buttonsContainer.layoutParams = params
        }
    }

    /**
     * Every continue control present in the layout confirms the selection.
     */
    private fun bindClickListeners() = with(binding) {
        // All three controls confirm the current selection; only the two method references report
        // the click to ViewInstrumentation first.
        cancelContainer?.setOnClickListener(::onContinueClicked)
        continueButton?.setOnClickListener { profilesViewModel.confirmAgeSelection() }
        cancelButton?.setOnClickListener(::onCancelClicked)
    }

    private fun onContinueClicked(view: View) {
        ViewInstrumentation.onClick(view)
        profilesViewModel.confirmAgeSelection()
    }

    private fun onCancelClicked(view: View) {
        ViewInstrumentation.onClick(view)
        profilesViewModel.confirmAgeSelection()
    }

    private fun hideSystemUi() {
        // These flags let content lay out behind the status bar while keeping the layout stable;
        // the status bar itself stays shown.
        binding.root.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Reached from the transition listener in setupSharedElementTransition.
     */
    private fun updateBackgroundGradient() = backgroundGradient.applyTo(binding.viewBackground)

    private fun setupSharedElementTransition() {
        postponeEnterTransition()
        // Called straight after postponeEnterTransition, before any view setup.
        PostponedEnterTransition.schedule(this)
        setEnterSharedElementCallback(object : SharedElementCallback() {
            // Applies the fullscreen layout flags again when enter shared elements are mapped.
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                hideSystemUi()
            }
        })
        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                // If the fragment stays (another screen covers it), the fullscreen layout flags
                // are kept; when it is being removed, SYSTEM_UI_FLAG_VISIBLE clears them.
                binding.root.systemUiVisibility = if (isRemoving.not()) View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else View.SYSTEM_UI_FLAG_VISIBLE
            }
        })

        // Registered during onViewCreated, so the gradient is positioned after the first layout.
        addSharedLayoutListener()

        val transitionListener = object : TransitionListenerAdapter() {
            override fun e(transition: Transition) {
                updateBackgroundGradient()
            }

            override fun i(transition: Transition) {
                // Removes the Header role that applyAccessibility set on the title.
                binding.lblTitle.clearAccessibilityRole()
            }
        }

        // Views from both selectors are passed whatever the flag, since both stay in the binding
        // and the hidden one is only GONE.
        val enterViews = SharedViewsBundle(
            fixed = SharedButtons(
                binding.continueButton,
                binding.cancelButton
            ),
            shared = arrayOf(
                TitleEnter(
                    binding.lblTitle,
                    binding.subtitle,
                    binding.kid.containerNo,
                    binding.kid.containerYes,
                    binding.teen.containerAdult,
                    binding.teen.containerTeen,
                    binding.teen.containerKid
                )
            ),
            listener = transitionListener
        )
        // Has no listener, and the same bundle serves both the exit and return transitions.
        val exitViews = SharedViewsBundle(
            fixed = SharedButtons(
                binding.continueButton,
                binding.cancelButton
            ),
            shared = arrayOf(
                TitleExit(
                    binding.lblTitle,
                    binding.subtitle,
                    binding.kid.containerNo,
                    binding.kid.containerYes,
                    binding.teen.containerAdult,
                    binding.teen.containerTeen,
                    binding.teen.containerKid
                )
            )
        )

        ProfilesTransitions.setup(
            this,
            enterResumed = enterViews,
            exitPaused = exitViews,
            returnPaused = exitViews
        )
    }

    private fun View.startEnterTransitionWhenReady() {
        // Waits for the next pre-draw so the postponed transition starts from a laid-out frame
        // showing the new avatar.
        doOnPreDraw {
            startPostponedEnterTransition()
        }
    }
}
