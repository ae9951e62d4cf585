/*
 * Runs the name step of creating or editing a profile. It draws the name state from
 * ProfilesCreateEditViewModel (avatar, gradient colour, name text, call-to-action label), sends
 * each text change and next/done action back to that view model, and turns its navigation events
 * into NameNavigator calls. The shared-element enter transition is postponed in
 * setupSharedElementTransition and resumed only from applyWindowInsets, which runs at pre-draw
 * after the avatar's onLoaded callback. The gradient's end position is taken from the avatar
 * centre after the first layout and applied when the enter transition ends. Window insets and
 * window size set the margins and which constraints the layout uses.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.name

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.SharedElementCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import resources.R
import com.galratec.feature.profiles.ui.databinding.ProfilesNameFragmentBinding
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.ProfilesCreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.collectWithlifecycle
import com.dortano.ui.core.extensions.PlayerMetadata
import com.dortano.ui.core.extensions.isCompact
import com.dortano.ui.core.extensions.windowSize
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.core.util.extensions.requestFocusAndShowKeyboard
import com.dortano.ui.core.util.extensions.setTextPreservingCursor
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.ui.window.WindowSoftInputModeObserver
import app.ui.window.observeSoftInputMode
import app.ui.window.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import fragment.transitions.clearTransitions
import inputfilter.NameInputFilter
import javax.inject.Inject
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import uiutils.statusBarHeight

/**
 * Hilt injects labels, viewModelProvider and navigation before onViewCreated uses them, so none of
 * the lateinit fields is read earlier.
 */
@AndroidEntryPoint
internal class NameFragment : NameFragmentBase(R.layout.profiles_name_fragment) {

    private val binding by viewBinding(ProfilesNameFragmentBinding::bind)

    /**
     * Scoped to the activity through activityViewModels, so the gradient position it holds is
     * shared with other fragments of the same activity rather than reset with this fragment.
     */
    private val viewModel: GradientPositionViewModel by activityViewModels()

    /**
     * Built on first use around the activity-scoped view model; both updateGradientPosition and
     * applyBackground go through this one instance.
     */
    private val presenter by lazy { GradientBackgroundPresenter(viewModel) }

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var viewModelProvider: StateProvider

    /**
     * Each access calls viewModelProvider.get() again instead of keeping a reference, so every use
     * asks the provider for the current view model.
     */
    private val viewModelInstance: ProfilesCreateEditViewModel
        get() = viewModelProvider.get()

    @Inject
    lateinit var navigation: NameNavigator

    private fun applyBackground() {
        presenter.updateBackgroundPosition(binding.viewBackground)
    }

    private fun handleLoadingState(loading: Boolean) {
        binding.loadingView.apply {
            if (loading) show() else hide()
        }
    }

    /**
     * Yields a single pair of the avatar view and its transition name, built from the persona's id
     * and avatar, so the next screen can animate the avatar; with a null persona there is no
     * shared element.
     */
    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        profile?.let {
            return buildList {
                add(binding.avatarView to FragmentTransitionHelper.avatarTransitionName(it.id, it.avatar))
            }
        }

        return emptyList()
    }

    private fun handleEvent(it: CreateEditNavigation) {
        when (it) {
            is CreateEditNavigation.NavigateToBirthYear -> {
                // The birth-year, zip and gender branches forward the event flags unchanged and
                // turn a null accountHolderPin into an empty string with orEmpty.
                navigation.showBirthYear(
                    isKidsPlayableContent = it.isKidsPlayableContent,
                    abortIfFailover = it.abortIfFailover,
                    deeplinkNavigation = it.deeplinkNavigation,
                    accountHolderPin = it.accountHolderPin.orEmpty()
                )
            }
            is CreateEditNavigation.NavigateToZip -> {
                navigation.showZip(
                    isKidsPlayableContent = it.isKidsPlayableContent,
                    abortIfFailover = it.abortIfFailover,
                    deeplinkNavigation = it.deeplinkNavigation,
                    accountHolderPin = it.accountHolderPin.orEmpty()
                )
            }
            is CreateEditNavigation.NavigateToGender -> {
                navigation.showGender(
                    isKidsPlayableContent = it.isKidsPlayableContent,
                    abortIfFailover = it.abortIfFailover,
                    deeplinkNavigation = it.deeplinkNavigation,
                    accountHolderPin = it.accountHolderPin.orEmpty()
                )
            }
            is CreateEditNavigation.NavigateToWhosWatching -> {
                // The keyboard is hidden before leaving for who's-watching, and the focused
                // persona supplies both the target persona and the shared avatar element.
                requireView().hideKeyboard()
                navigation.showWhosWatching(
                    persona = it.focusOnPersona,
                    sharedElements = buildSharedElements(it.focusOnPersona),
                    isKidsPlayableContent = it.isKidsPlayableContent,
                    abortIfFailover = it.abortIfFailover,
                    deeplinkNavigation = it.deeplinkNavigation
                )
            }
            is CreateEditNavigation.NavigateToUserOnboarding -> {
                navigation.showUserOnboarding(
                    isKidsPlayableContent = it.isKidsPlayableContent,
                    abortIfFailover = it.abortIfFailover,
                    deeplinkNavigation = it.deeplinkNavigation,
                    ambientColor = it.ambientColor
                )
            }
        }
    }

    private fun handleState(it: NameState) {
        // Avatar
        with(binding.avatarView) {
            // onLoaded is the only path to applyInsetsCallback, so the postponed enter transition
            // and the keyboard wait until the avatar has loaded.
            bindProfile(
                avatarResId = it.avatar.resourceId,
                avatarImageUrl = it.avatar.imageUrl,
                dominantColor = it.avatar.dominantColor,
                secondaryColor = it.avatar.secondaryColor,
                profileType = it.personaType?.name,
                onLoaded = { applyInsetsCallback() }
            )
            setProgress(1f)
        }

        // Gradient background
        binding.viewBackground.setColor(it.avatar.ambientColor)

        // Name input
        binding.edtName.apply {
            // Records whether the field was empty before this state is applied. If the field was
            // empty and the state name is "Sam", the cursor ends up at position 3 rather than at
            // the start.
            val isFirst = text?.isEmpty()
            setTextPreservingCursor(this, it.name)
            if (isFirst == true) {
                setSelection(length())
            }

            // The keyboard action follows the call-to-action type: Next shows a next key and Done
            // a done key, and both are handled by the editor listener in setupClickListeners.
            imeOptions = when (it.callToActionType) {
                NameState.CallToActionType.Next -> EditorInfo.IME_ACTION_NEXT
                NameState.CallToActionType.Done -> EditorInfo.IME_ACTION_DONE
            }
        }

        // Next/Done CTA
        val enabledState = !it.name.isBlank()
        // The same label, chosen by call-to-action type, goes to whichever button the layout
        // provides.
        val buttonText = when (it.callToActionType) {
            NameState.CallToActionType.Next -> LabelStringIds.nextLabel
            NameState.CallToActionType.Done -> LabelStringIds.doneLabel

        }
        // primaryButton and button are nullable in the binding, so each is updated only when the
        // current layout contains it; a blank name hides the button and clears its selected state.
        binding.primaryButton?.apply {
            isSelected = enabledState
            isVisible = it.name.isNotBlank()
            text = labels.getFormattedString(buttonText)
        }
        binding.button?.apply {
            isSelected = enabledState
            isVisible = it.name.isNotBlank()
            text = labels.getFormattedString(buttonText)
        }


        // On any non-compact window size, contentView's start constraint is dropped and its end is
        // pinned to the guideline's end. This is applied again on every state emission.
        if (!context?.windowSize().isCompact()) {
            val c = ConstraintSet()
            c.clone(binding.contentContainer)

            c.clear(R.id.contentView, ConstraintSet.START)
            c.connect(R.id.contentView, ConstraintSet.END, R.id.guidelineView, ConstraintSet.END)

            c.applyTo(binding.contentContainer)
        }
    }

    /**
     * Reached only from the avatar's onLoaded callback and delegates to applyWindowInsets on the
     * fragment's root view.
     */
    private fun applyInsetsCallback() {
        applyWindowInsets(requireView())
    }

    private fun updateGradientPosition() {
        // Registered during onViewCreated, so the first layout pass supplies real avatar and
        // background positions.
        requireView().addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first, so the gradient's end position is computed
                // once, from the first layout.
                view.removeOnLayoutChangeListener(this)
                // The avatar's circle centre is turned into a fraction of the background size.
                // With left 100 and circleCenterX 80 the x is 180, and on a 720-pixel-wide
                // background that gives 0.25.
                val avatarCenterX = binding.avatarView.left + binding.avatarView.circleCenterX
                val avatarCenterY = binding.avatarView.top + binding.avatarView.circleCenterY

                presenter.setFinalPosition(
                    binding.viewBackground,
                    GradientPosition(
                        avatarCenterX.toFloat() / binding.viewBackground.width,
                        avatarCenterY.toFloat() / binding.viewBackground.height
                    )
                )
            }
        })
    }

    /**
     * Set accessibility roles and importance for views
     */
    private fun setupAccessibility() {
        // Mark the title text as a header for screen readers
        binding.lblTitle.applyViewType(AccessibilityViewType.Header)

        // Mark the root as not important for accessibility
        binding.root.setAccessibilityImportant(false)
    }

    private fun setupClickListeners() {
        // Tapping the click container or either button has the same effect as the keyboard action:
        // each calls onNameNextClick.
        binding.clickContainer?.setOnClickListener {
            viewModelInstance.onNameNextClick()
        }
        binding.primaryButton?.setOnClickListener {
            viewModelInstance.onNameNextClick()
        }
        binding.button?.setOnClickListener {
            viewModelInstance.onNameNextClick()
        }

        binding.edtName.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT -> {
                    // A blank name does not advance, but returning true still marks the next or
                    // done action as handled; other actions return false and go to default
                    // handling.
                    if (v.text.isNotBlank()) {
                        viewModelInstance.onNameNextClick()
                    }
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    private fun hideSystemUi() {
        with(binding.root) {
            // Lets content lay out behind the status bar with stable insets; this runs from the
            // enter shared-element mapping and again after configuration changes.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    private fun setupSharedElementTransition() {
        // The enter transition stays postponed until applyWindowInsets calls
        // startPostponedEnterTransition at pre-draw.
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(this)

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                hideSystemUi()
            }
        })

        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                // While the fragment is being removed the system UI flags reset to visible;
                // otherwise the full-screen layout flags are kept during the exit mapping.
                binding.root.systemUiVisibility = if (isRemoving) {
                    View.SYSTEM_UI_FLAG_VISIBLE
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        })

        // Update gradient position
        updateGradientPosition()

        val transitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                // Accessibility focus moves to the title as soon as the enter animation starts,
                // and the gradient background position is applied only when it finishes.
                binding.lblTitle.requestAccessibilityFocus()
            }

            override fun onTransitionEnd(transition: Transition) {
                applyBackground()
            }
        }
        // The buttons fade together while the title and input fade in a staggered order; only this
        // definition carries the listener.
        val enterTransition = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeTogetherFactory(binding.primaryButton, binding.button),
            FragmentTransitions.StaggeredFadeFactory(binding.lblTitle, binding.inputLayout),
            listener = transitionListener
        )
        val exitTransition = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeTogetherFactory(binding.primaryButton, binding.button),
            FragmentTransitions.FadeAndEnterFactory(binding.lblTitle, binding.inputLayout)
        )
        // Enter and return share one definition, and exit and reenter share the other, so a screen
        // animates the same way when reached from either direction.
        FragmentTransitions.setupFragmentTransitions(
            this,
            enterDefinition = enterTransition,
            exitDefinition = exitTransition,
            reenterDefinition = exitTransition,
            returnDefinition = enterTransition
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Transitions are set up first so that postponeEnterTransition happens before any state
        // arrives and triggers the avatar load.
        setupSharedElementTransition()

        // Resize the window for the soft keyboard
        observeSoftInputMode(WindowSoftInputModeObserver.SoftInputMode.AdjustResize)

        // Make sure the view is actually visible
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes before the view has a nonzero size are ignored; the first measured
                // pass removes the listener, so the offset is computed once.
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Calculate the bottom of the input baseline
                    val inputOffset = binding.inputLayout.let {
                        // The input's bottom edge is its y plus its height. For example, y 1300
                        // and height 200 give 1500.
                        it.y + it.height
                    }

                    // The distance is measured from the display height, not from the view's
                    // height. A 2400-pixel display with the input bottom at 1500 leaves 900.
                    val containerSize = view.resources.displayMetrics.heightPixels
                    val minDistanceToBottom = containerSize - inputOffset

                    // Adjust the root margins to the keyboard and system bar insets
                    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { inputView, insets ->

                        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                        // A bottom margin is added only when the keyboard would reach above the
                        // input. With 900 left below it, a 1000-pixel keyboard inset sets the
                        // margin to 1000, and an 800-pixel one leaves 0.
                        val visibility = ime.bottom > minDistanceToBottom

                        inputView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            bottomMargin = if (visibility) ime.bottom else 0
                            leftMargin = systemBars.left
                            rightMargin = systemBars.right
                        }
                        // Returning CONSUMED keeps these insets from being passed on to the root's
                        // children.
                        WindowInsetsCompat.CONSUMED
                    }
                }
            }
        })

        // Tapping anywhere on the background closes the keyboard.
        binding.root.setOnClickListener {
            view.hideKeyboard()
        }

        binding.topBar.apply {
            setOnBackClickListener {
                navigation.close()
            }

            // The top bar is moved down by the status bar height because the root lays out behind
            // the status bar.
            val statusBarHeight = resources.statusBarHeight
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight
            }
        }

        binding.lblTitle.text = labels.getFormattedString(LabelStringIds.nameInputTitle)
        setupClickListeners()
        setupAccessibility()

        // State and navigation events are tied to the view lifecycle, so a recreated view
        // subscribes again and handlers never touch a destroyed binding.
        viewModelInstance.getNameState().observe(viewLifecycleOwner, ::handleState)

        viewModelInstance.getLoadingFlow().collectWithlifecycle(viewLifecycleOwner, ::handleLoadingState)
        viewModelInstance.getNameActionsFlow().observe(viewLifecycleOwner, ::handleEvent)

        binding.edtName.apply {
            // NameInputFilter is appended to the filters already on the field rather than
            // replacing them.
            filters = filters + NameInputFilter()

            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // Every text change is pushed to the view model, and a null text is sent
                        // as an empty string. The resulting state comes back through handleState,
                        // which writes the text with setTextPreservingCursor.
                        viewModelInstance.setName(text?.toString() ?: "")
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                }
            )
        }

        // This runs last, after the views are bound, so the constraint changes apply to the final
        // layout.
        adjustLayoutForKeyboard()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The view model gets the new window size, which may be null without a context; pending
        // transitions are then cleared and the full-screen layout flags set again.
        viewModelInstance.onWindowSizeChanged(context?.windowSize())

        clearTransitions()
        hideSystemUi()
    }

    private fun applyWindowInsets(root: View) {
        // Deferred to just before the next draw, so focusing the field, showing the keyboard and
        // starting the postponed enter transition all happen together once the view is laid out.
        root.doOnPreDraw {
            binding.edtName.requestFocusAndShowKeyboard()

            startPostponedEnterTransition()
        }
    }

    private fun adjustLayoutForKeyboard() {
        // Without an attached activity this counts as not being in multi-window mode.
        val isInSplitScreenMode = activity?.isInMultiWindowMode ?: false
        val shouldAdjustLayout = !context?.windowSize().isCompact() ||
            (isInSplitScreenMode && context?.windowSize() == PlayerMetadata.Medium)

        // No need to adjust the layout for a compact device layout or when it's not compact size/medium split screen
        if (context?.windowSize().isCompact() || !shouldAdjustLayout) return

        // Adjust the height of the spacer
        binding.spacer?.let {
            val params = it.layoutParams
            // The spacer takes the header height dimension; this step is skipped when the layout
            // has no spacer.
            params.height = resources.getDimensionPixelSize(R.dimen.headerHeightDimen)
            it.layoutParams = params
        }

        binding.headerContainer?.let {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.headerContainer)

            // In an expanded window the header is placed directly below the avatar instead of
            // keeping its original top constraint.
            if (context?.windowSize() == PlayerMetadata.Expanded) {
                constraintSet.clear(R.id.headerView, ConstraintSet.TOP)
                constraintSet.connect(
                    R.id.headerView,
                    ConstraintSet.TOP,
                    binding.avatarView.id,
                    ConstraintSet.BOTTOM
                )
            }

            // The input's end edge is aligned with the title's end, so both share the same right
            // edge.
            constraintSet.clear(binding.inputLayout.id, ConstraintSet.END)
            constraintSet.connect(
                binding.inputLayout.id,
                ConstraintSet.END,
                binding.lblTitle.id,
                ConstraintSet.END
            )

            if (context?.windowSize().isCompact()) {
                constraintSet.clear(binding.inputLayout.id, ConstraintSet.BOTTOM)
                constraintSet.connect(
                    binding.inputLayout.id,
                    ConstraintSet.TOP,
                    binding.lblTitle.id,
                    ConstraintSet.BOTTOM
                )
            }

            // Applying the constraint set rewrites only headerContainer's constraints; this block
            // is skipped when the layout has no header container.
            constraintSet.applyTo(binding.headerContainer)
        }
    }

    companion object
}
