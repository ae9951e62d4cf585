/*
 * Runs the birth-year step of the profile create/edit flow. It shows the persona's avatar over a
 * gradient background, lists birth years to pick from and labels a continue button Next, Done or
 * Skip. State and one-off events come from the CreateEditViewModel returned by the provider.
 * handleState renders the state, and handleEvent turns each event into a BirthNavigation call. The
 * enter transition is postponed in setUpTransitions and starts only after the avatar reports it is
 * ready and the view is about to draw. onViewCreated wires transitions, insets, listeners, the
 * list and accessibility before it starts observing, so the first state reaches a fully set-up
 * view.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.databinding.ProfilesDataCaptureBirthFragmentBinding
import com.galratec.feature.profiles.ui.legacy.AvatarTransitionHelper
import com.galratec.feature.profiles.ui.legacy.AvatarTransitions
import com.galratec.feature.profiles.ui.legacy.ProfileTransitions
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModelProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.accessibilityRole
import com.dortano.feature.accessibility.ui.extensions.labelledBy
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityGroup
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isLandscape
import com.dortano.ui.core.extensions.orientation
import com.dortano.ui.core.extensions.windowOrientation
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR
import configuration.handleConfigurationChange
import javax.inject.Inject
import recyclerutils.ItemSpacingDecoration
import uiutils.SoftInput
import uiutils.setSoftInputMode
import uiutils.statusBarHeight
import uiutils.viewBinding

class ProfilesDataCaptureBirthFragment :

    BaseBirthFragment(R.layout.profiles_data_capture_birth_fragment) {

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navigation: BirthNavigation

    @Inject
    lateinit var viewModelProvider: CreateEditViewModelProvider

    /**
     * Bound to the fragment's view, so it is read only from view callbacks between onViewCreated
     * and view destruction.
     */
    private val binding by viewBinding(ProfilesDataCaptureBirthFragmentBinding::bind)

    /**
     * Scoped to the activity, so other fragments of the same activity share it; here it is only
     * handed to AvatarTransitionHelper.
     */
    private val viewModel: ProfilesViewModel by activityViewModels()

    /**
     * Built on first use in setUpRecyclerView; the bound reference captures the view model
     * returned by the provider at that moment and passes each selected year to it.
     */
    private val adapter: BirthYearAdapter by lazy {
        BirthYearAdapter(viewModelInstance::onBirthYearSelected)
    }

    private val presenter: AvatarTransitionHelper by lazy {
        AvatarTransitionHelper(viewModel)
    }

    private fun animateBackground() {
        presenter.startBackgroundAnimation(binding.viewBackground)
    }

    private fun setUpRecyclerView() {
        with(binding.rvBirthYears) {
            // A zero change duration lets a row redraw its selected state at once instead of
            // animating the change.
            itemAnimator?.changeDuration = 0L
            adapter = this@ProfilesDataCaptureBirthFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                ItemSpacingDecoration(
                    resources.getDimensionPixelSize(R.dimen.birth_year_item_spacing),
                    false
                )
            )
        }
    }

    /**
     * A getter, not a cached field: each access calls viewModelProvider.get() again.
     */
    private val viewModelInstance: CreateEditViewModel
        get() = viewModelProvider.get()

    /**
     * With no persona there is nothing to share, so the list is empty; otherwise the avatar view
     * is paired with a transition name built from the avatar URL and persona id, which the edit
     * screen can match.
     */
    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        if (profile == null) {
            return listOf()
        }
        return buildList {
            add(
                binding.avatar to AvatarTransitions.avatarTransitionName(
                    profile.avatarUrl,
                    profile.id
                )
            )
        }
    }

    /**
     * Each event maps to exactly one navigation call; only NavigateToEdit also passes shared
     * elements, built from the event's persona.
     */
    private fun handleEvent(event: BirthEvent) {
        when (event) {
            is BirthEvent.NavigateToCreateName -> navigation.navigateToCreateName(
                event.mode,
                event.origin,
                event.deeplinkNavigation,
                event.options
            )

            is BirthEvent.NavigateToEdit -> navigation.navigateToEdit(
                event.persona,
                event.mode,
                event.origin,
                buildSharedElements(event.persona),
                event.deeplinkNavigation
            )

            is BirthEvent.DismissFlow -> navigation.dismissFlow(
                event.mode,
                event.origin,
                event.deeplinkNavigation,
                event.options
            )

            is BirthEvent.NavigateToColors -> navigation.navigateToColors(
                event.personaId,
                event.mode,
                event.origin,
                event.deeplinkNavigation
            )
        }
    }

    /**
     * Runs on every emission and redraws everything from the state: avatar, year list, button
     * label and selection, content constraints and gradient colour.
     */
    private fun handleState(state: BirthState) {
        binding.avatar.apply {
            setAvatar(
                state.persona.avatarColor,
                state.persona.avatarUrl,
                state.persona.name,
                state.persona.initials,
                state.personaType?.name
            ) {
                // The avatar's ready callback starts the postponed enter transition.
                onAvatarReady()
            }
            setProgress(1f)
        }

        adapter.submitList(state.birthYears)

        // For example, ButtonAction.Skip selects profiles_birth_year_skip, which labels then
        // resolves to the text shown on both buttons.
        val labelRes = when (state.buttonAction) {
            BirthState.ButtonAction.Next -> LabelsR.string.profiles_birth_year_next
            BirthState.ButtonAction.Done -> LabelsR.string.profiles_birth_year_done
            BirthState.ButtonAction.Skip -> LabelsR.string.profiles_birth_year_skip
        }
        val label = labels.getLabel(labelRes)

        // Either button may be missing from a layout variant, which is why both bindings are
        // nullable; whichever is present gets the same selection and text.
        binding.btnNext?.apply {
            isSelected = state.isButtonSelected
            text = label
        }

        binding.btnNextCompose?.apply {
            isSelected = state.isButtonSelected
            text = label
        }

        // This uses context.orientation(), while onViewCreated checks windowOrientation(); the
        // constraint edit is reapplied on every state emission.
        if (!context.orientation().isLandscape()) {
            // Outside landscape the content column is aligned to the end anchor only
            with(ConstraintSet()) {
                // Cloning copies the current constraints, so only content_column's start and end
                // change when applyTo writes them back.
                clone(binding.layoutContent)

                clear(R.id.content_column, ConstraintSet.START)
                connect(R.id.content_column, ConstraintSet.END, R.id.end_anchor, ConstraintSet.END)

                applyTo(binding.layoutContent)
            }
        }

        binding.viewBackground.setColor(state.persona.gradientColor)
    }

    private fun onAvatarReady() {
        startPostponedTransition(requireView())
    }

    private fun onBackClick() {
        navigation.navigateBack()
    }

    private fun addAvatarLayoutListener() {
        // The listener removes itself on its first call, so the gradient position is computed from
        // the first layout only.
        requireView().addOnLayoutChangeListener(object : OnLayoutChangeListener {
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
                v.removeOnLayoutChangeListener(this)

                // The circle centre in layout coordinates is the avatar's left plus the circle
                // offset. For example, left 100 and circleCenterX 60 give 160, and with a
                // background width of 640 the x fraction is 0.25.
                val centerX = binding.avatar.left + binding.avatar.circleCenterX
                val centerY = binding.avatar.top + binding.avatar.circleCenterY

                presenter.updateBackgroundPosition(
                    binding.viewBackground,
                    GradientPosition(
                        centerX / binding.viewBackground.width.toFloat(),
                        centerY / binding.viewBackground.height.toFloat(),
                    )
                )
            }
        })
    }

    private fun applyAccessibility() {
        binding.lblTitle.accessibilityRole = AccessibilityRole.Header
        binding
            .root
            .setAccessibilityGroup(false)
        // The button is announced together with the subtitle text.
        binding.btnNext?.also { button ->
            button.labelledBy(binding.lblSubtitle)
        }
        binding.btnNextCompose?.also { button ->
            button.labelledBy(binding.lblSubtitle)
        }
    }

    private fun setUpClickListeners() {
        // All three click targets lead to the same onContinueClick call on the view model.
        binding.btnNextContainer?.setOnClickListener(::onContainerClick)
        binding.btnNext?.setOnClickListener(::onButtonClick)
        binding.btnNextCompose?.setOnClickListener(::onSecondaryButtonClick)
    }

    private fun onContainerClick(view: View) {
        viewModelInstance.onContinueClick()
    }

    private fun onButtonClick(view: View) {
        viewModelInstance.onContinueClick()
    }

    /**
     * Unlike the other handlers, this one takes no View parameter.
     */
    private fun onSecondaryButtonClick() {
        viewModelInstance.onContinueClick()
    }

    private fun applyWindowInsets() {
        // Only the left and right system-bar insets become margins; the top is handled by the top
        // bar's status-bar margin. Returning CONSUMED stops the insets from being dispatched
        // further down the tree.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = insets.left
                rightMargin = insets.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setUpTransitions() {
        // Postponing makes the enter transition wait until startPostponedTransition runs after the
        // avatar is ready.
        postponeEnterTransition()
        AvatarTransitions.setSharedElementTransition(this)
        // Registered before the first layout so that the layout pass positions the gradient.
        addAvatarLayoutListener()
        AvatarTransitions.prepareTransitions(this, binding.root)

        // Its two overrides start the background animation and move accessibility focus to the
        // title; only the incoming config carries this listener.
        val enterTransitionListener = object : q7.s_2() {
            override fun f(transition: q7.l_2) {
                animateBackground()
            }

            override fun i(transition: q7.l_2) {
                binding.lblTitle.requestAccessibilityFocus()
            }
        }
        val inTransition = ProfileTransitions.Config(
            ProfileTransitions.ButtonGroup(binding.btnNextCompose, binding.btnNext),
            arrayOf<ProfileTransitions.TextAnimation>(
                ProfileTransitions.TextIn(binding.lblTitle, binding.lblSubtitle)
            ),
            enterTransitionListener
        )
        // The outgoing config reuses the button group, animates the texts out with TextOut and has
        // no listener.
        val outTransition = ProfileTransitions.Config(
            ProfileTransitions.ButtonGroup(binding.btnNextCompose, binding.btnNext),
            arrayOf<ProfileTransitions.TextAnimation>(
                ProfileTransitions.TextOut(binding.lblTitle, binding.lblSubtitle)
            )
        )
        // The incoming config serves both enter and reenter, and the outgoing config serves both
        // exit and return.
        ProfileTransitions.setTransitions(
            this,
            enterTransition = inTransition,
            returnTransition = outTransition,
            exitTransition = outTransition,
            reenterTransition = inTransition
        )
    }

    private fun startPostponedTransition(view: View) {
        // Waiting for pre-draw ensures the views are measured before the shared-element transition
        // starts.
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // context is null once the fragment is detached, in which case null is passed. Transitions
        // are reset after the configuration change is handled.
        viewModelInstance.setOrientation(context?.orientation())
        handleConfigurationChange(this)
        AvatarTransitions.resetTransitions(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpTransitions()
        applyWindowInsets()
        // With AdjustResize the window resizes when the keyboard opens instead of the keyboard
        // covering the content.
        setSoftInputMode(SoftInput.Mode.AdjustResize)

        // Tapping anywhere on the background hides the keyboard.
        binding
            .root
            .setOnClickListener { view.hideKeyboard() }

        binding.topBar.setOnBackClickListener(::onBackClick)
        // The top bar is pushed below the status bar here, because the insets listener applies
        // only horizontal margins.
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = resources.statusBarHeight()
        }

        // Texts are set once the root has been laid out
        binding.root.doOnNextLayout {
            binding.lblTitle.text = labels.getLabel(LabelsR.string.profiles_birth_year_title)
            binding.lblSubtitle.text = labels.getLabel(LabelsR.string.profiles_birth_year_subtitle)
        }

        setUpClickListeners()
        setUpRecyclerView()
        applyAccessibility()

        // In landscape the list gets a fixed height from dimens instead of its layout height.
        if (context.windowOrientation().isLandscape()) {
            binding.rvBirthYears.updateLayoutParams {
                height = resources.getDimensionPixelSize(R.dimen.birth_year_list_height)
            }
        }

        // Observing is the last step, so state arrives after all views are set up;
        // viewLifecycleOwner detaches both observers when the view is destroyed.
        viewModelInstance.birthState.observe(viewLifecycleOwner, ::handleState)
        viewModelInstance.birthEvents.observe(viewLifecycleOwner, ::handleEvent)
    }
}
