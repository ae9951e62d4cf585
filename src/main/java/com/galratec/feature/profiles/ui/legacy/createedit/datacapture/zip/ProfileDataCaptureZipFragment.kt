/*
 * Drives one screen of the profile create/edit flow where the user types a digit code into
 * `viewDigitInput`. Each text change goes to `ProfilesCreateEditViewModel.setZipCode`. The view
 * model sends back `ZipState`, which `handleState` turns into the avatar, the background colour,
 * the keyboard action and the button labels. It also sends `ZipNavigation` events, which
 * `handleEvent` hands to the injected `ZipNavigationListener`. `onViewCreated` postpones the enter
 * transition, and it only starts after the avatar binding calls back and the next pre-draw
 * happens. The background gradient position is shared with other screens through the
 * activity-scoped `GradientPositionViewModel` and `GradientBackgroundPresenter`.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import resources.R
import com.galratec.feature.profiles.ui.databinding.ProfilesDataCaptureZipFragmentBinding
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
import com.dortano.feature.accessibility.ui.extensions.setTraversalAfter
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isLargeWindow
import com.dortano.ui.core.extensions.windowSize
import com.dortano.ui.core.util.extensions.bindTextIfChanged
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.core.util.extensions.restartInput
import com.dortano.ui.core.util.extensions.showKeyboard
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import fragment.transitions.clearTransitions
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import app.ui.window.WindowSoftInputModeObserver
import app.ui.window.observeSoftInputMode
import uiutils.statusBarHeight
import app.ui.window.viewBinding

@AndroidEntryPoint
internal class ProfileDataCaptureZipFragment : ZipFragmentBase(R.layout.profiles_data_capture_zip_fragment) {

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navigation: ZipNavigationListener

    @Inject
    lateinit var viewModelProvider: StateProvider

    private val binding by viewBinding(ProfilesDataCaptureZipFragmentBinding::bind)

    private val viewModel: GradientPositionViewModel by activityViewModels()

    /**
     * A custom getter asks `viewModelProvider` again on every access, so this class keeps no
     * reference of its own to the create/edit view model.
     */
    private val createEditViewModel: ProfilesCreateEditViewModel
        get() = viewModelProvider.get()

    /**
     * Created lazily on first use and bound to the activity-scoped view model, so the gradient
     * position it writes is visible to other fragments of the same activity.
     */
    private val presenter by lazy { GradientBackgroundPresenter(viewModel) }

    private fun updateBackground() {
        // Called when the enter transition ends, so the gradient jumps to its stored position only
        // after the animation has finished.
        binding.viewBackground.let(presenter::updateBackgroundPosition)
    }

    /**
     * Only the avatar takes part as a shared element, named from the profile's id and avatar. With
     * no profile the list is empty and navigation runs without a shared element.
     */
    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        if (profile == null) return emptyList()
        return buildList {
            add(
                binding.avatarView to FragmentTransitionHelper.avatarTransitionName(profile.id, profile.avatar),
            )
        }
    }

    private fun handleEvent(event: ZipNavigation) = when (event) {
        is ZipNavigation.NavigateToWhosWatching -> {
            // The keyboard is hidden before leaving, so it does not stay open over the next
            // screen.
            requireView().hideKeyboard()
            navigation.navigateToWhosWatching(
                event.focusOnPersona,
                buildSharedElements(event.focusOnPersona),
                event.isKidsPlayableContent,
                event.abortIfFailover,
                event.deeplinkNavigation,
            )
        }

        is ZipNavigation.NavigateToUserOnboarding -> {
            requireView().hideKeyboard()
            navigation.navigateToUserOnboarding(
                event.ambientColor,
                event.isKidsPlayableContent,
                event.abortIfFailover,
                event.deeplinkNavigation,
            )
        }
    }

    private fun handleState(state: ZipState) {
        // The trailing lambda passed to `bindProfile` calls `applyWindowInsets`, which is where
        // the postponed enter transition starts, so the screen's entrance waits on this callback.
        binding.avatarView.bindProfile(
            state.avatar.resourceId,
            state.avatar.imageUrl,
            state.avatar.dominantColor,
            state.avatar.secondaryColor,
            state.personaType?.name,
        ) { applyWindowInsets(requireView()) }
        binding.avatarView.setProgress(1f)
        binding.viewBackground.setColor(state.avatar.ambientColor)
        binding.viewDigitInput.bindTextIfChanged(state.zip)
        // One label serves both buttons. For example, `CallToActionType.Skip` gives the skip label
        // to `actionButton` and `secondaryButton` alike.
        val actionText = when (state.callToActionType) {
            ZipState.CallToActionType.Skip -> labels.getFormattedString(LabelStringIds.skipLabel)
            ZipState.CallToActionType.Done -> labels.getFormattedString(LabelStringIds.doneLabel)
        }
        binding.viewDigitInput.run {
            bindTextIfChanged(state.zip)
            val newImeOptions = when (state.callToActionType) {
                ZipState.CallToActionType.Skip -> EditorInfo.IME_ACTION_NEXT
                ZipState.CallToActionType.Done -> EditorInfo.IME_ACTION_DONE
            }
            // A changed imeOptions only reaches the keyboard after the input restarts, so the
            // input restarts only when the action changes, and the keyboard's action key follows
            // Skip or Done.
            if (imeOptions != newImeOptions) {
                imeOptions = newImeOptions
                restartInput()
            }
        }
        binding.actionButton?.run {
            // These buttons are nullable bindings, so they exist only in some layout variants.
            // `isSelected` switches their selected styling once the code is complete.
            isSelected = state.isZipComplete
            text = actionText
        }
        binding.secondaryButton?.run {
            isSelected = state.isZipComplete
            text = actionText
        }
        // On smaller windows the button group is anchored before the neighbouring view.
        if (!context?.windowSize().isLargeWindow) {
            // This runs on every state emission. Because it clones the current constraints each
            // time, applying it again gives the same layout. Clearing START leaves END as the only
            // horizontal anchor of the group.
            ConstraintSet().run {
                clone(binding.contentLayout)

                clear(R.id.zip_button_group, ConstraintSet.START)
                connect(R.id.zip_button_group, ConstraintSet.END, R.id.zip_button_anchor, ConstraintSet.START)

                applyTo(binding.contentLayout)
            }
        }
    }

    /**
     * Despite its name, this sets no insets. It waits for the next pre-draw, then opens the
     * keyboard on the digit input and releases the postponed enter transition.
     */
    private fun applyWindowInsets(view: View) {
        view.doOnPreDraw {
            binding.viewDigitInput.showKeyboard()
            startPostponedEnterTransition()
        }
    }

    private fun startEnterTransition() {
        // Postponing comes first so that no enter animation runs before `applyWindowInsets`
        // releases it.
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(this)
        observeAvatarLayout()
        FragmentTransitionHelper.setSharedElementCallbacks(this, binding.root)

        // At the start of the transition, accessibility focus moves to the title. At the end, the
        // gradient is moved to its stored position.
        val transitionListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.requestAccessibilityFocus()
            }

            override fun onTransitionEnd(transition: Transition) {
                updateBackground()
            }
        }
        // The buttons fade in as one group, while the title, subtitle and digit input fade and
        // enter together. The exit definition is the same but has no listener. Return reuses the
        // exit definition and reenter reuses the enter definition.
        val enterDefinition = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeTogetherFactory(
                binding.secondaryButton,
                *arrayOf(binding.actionButton),
            ),
            *arrayOf(
                FragmentTransitions.FadeAndEnterFactory(
                    binding.lblTitle,
                    *arrayOf(binding.lblSubtitle, binding.viewDigitInput),
                ),
            ),
            listener = transitionListener,
        )
        val exitDefinition = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeTogetherFactory(
                binding.secondaryButton,
                *arrayOf(binding.actionButton),
            ),
            *arrayOf(
                FragmentTransitions.FadeAndEnterFactory(
                    binding.lblTitle,
                    *arrayOf(binding.lblSubtitle, binding.viewDigitInput),
                ),
            ),
        )
        FragmentTransitions.setupFragmentTransitions(
            this,
            enterDefinition = enterDefinition,
            exitDefinition = exitDefinition,
            returnDefinition = exitDefinition,
            reenterDefinition = enterDefinition,
        )
    }

    /**
     * Stores the avatar circle's centre as a fraction of the background's size. For example,
     * avatar left 100 plus `circleCenterX` 60 gives 160, and on a 400-wide background that is 0.4.
     */
    private fun observeAvatarLayout() {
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
                    oldBottom: Int,
                ) {
                    // The listener removes itself first, so the final position is stored after the
                    // first layout only.
                    v.removeOnLayoutChangeListener(this)
                    val centerX = binding.avatarView.left + binding.avatarView.circleCenterX
                    val centerY = binding.avatarView.top + binding.avatarView.circleCenterY
                    presenter.setFinalPosition(
                        background = binding.viewBackground,
                        finalPosition = GradientPosition(
                            centerX / binding.viewBackground.width.toFloat(),
                            centerY / binding.viewBackground.height.toFloat(),
                        ),
                    )
                }
            },
        )
    }

    /**
     * The title is announced as a header and the root is marked not important for accessibility.
     * Both buttons are read after the subtitle in traversal order.
     */
    private fun applyAccessibility() {
        binding.lblTitle.applyViewType(AccessibilityViewType.Header)
        binding.root.setAccessibilityImportant(false)
        binding.actionButton?.setTraversalAfter(binding.lblSubtitle)
        binding.secondaryButton?.setTraversalAfter(binding.lblSubtitle)
    }

    /**
     * All three click targets and the keyboard's Done or Next key call the same
     * `onZipActionClick`, so the view model alone decides between skipping and finishing.
     */
    private fun setupClickListeners() {
        binding.clickContainer?.setOnClickListener {
            createEditViewModel.onZipActionClick()
        }

        binding.actionButton?.setOnClickListener {
            createEditViewModel.onZipActionClick()
        }

        binding.secondaryButton?.setOnClickListener {
            createEditViewModel.onZipActionClick()
        }

        binding.viewDigitInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_NEXT,
                -> {
                    createEditViewModel.onZipActionClick()
                    // Returning true consumes Done and Next. Any other action returns false and
                    // falls through to the default handling.
                    true
                }

                else -> false
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The view model is told the new window size, transitions are cleared so none replays
        // after the change, and the system UI is hidden again.
        createEditViewModel.onWindowSizeChanged(context?.windowSize())
        clearTransitions()
        FragmentTransitionHelper.hideSystemUi(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The transition is postponed and set up before the state observers are attached, because
        // `handleState` triggers the callback that releases it.
        startEnterTransition()
        observeSoftInputMode(
            WindowSoftInputModeObserver.SoftInputMode.AdjustResize,
        )
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Nothing is measured until width and height are both positive. The listener
                    // then removes itself, so the space below the input is computed only once.
                    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // This is the display height minus the input's bottom edge. For example,
                        // 2000 − (1500 + 100) = 400.
                        val virtualKeyboardHeight =
                            view.resources.displayMetrics.heightPixels -
                                (binding.viewDigitInput.y + binding.viewDigitInput.height)
                        // Lift the digit input only when the bottom inset would cover it.
                        ViewCompat.setOnApplyWindowInsetsListener(binding.viewDigitInput) { inputView, windowInsets ->
                            val ims = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                            inputView.layoutParams = (inputView.layoutParams as ViewGroup.MarginLayoutParams)
                                .apply {
                                    // With 400 of free space, an IME inset of 800 sets the bottom
                                    // margin to 800, which lifts the input. An inset of 300 fits
                                    // in the free space, so the margin stays 0.
                                    bottomMargin = if (ims.bottom > virtualKeyboardHeight) ims.bottom else 0
                                    leftMargin = insets.left
                                    rightMargin = insets.right
                                }
                            // Returning `CONSUMED` stops the insets from being dispatched to the
                            // input's children.
                            WindowInsetsCompat.CONSUMED
                        }
                    }
                }
            },
        )

        // Tapping anywhere on the empty background closes the keyboard.
        binding.root.setOnClickListener { view.hideKeyboard() }
        binding.topBar.setOnBackClickListener { navigation.navigateBack() }
        // Push the top bar below the status bar.
        binding.topBar.let {
            it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The top bar's top margin becomes the status bar height, so the bar sits right
                // below it.
                topMargin = resources.statusBarHeight
            }
        }

        // A one-shot listener fills in the title and subtitle after the root's first layout.
        binding.root.addOnLayoutChangeListener(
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
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    binding.lblTitle.text =
                        labels.getFormattedString(LabelStringIds.zipcodeTitle)
                    binding.lblSubtitle.text =
                        labels.getFormattedString(LabelStringIds.zipcodeSubtitle)
                }
            },
        )

        applyAccessibility()
        setupClickListeners()
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // even though the fragment lives on.
        createEditViewModel.getZipState().observe(viewLifecycleOwner, ::handleState)
        createEditViewModel.getZipActionsFlow().observe(viewLifecycleOwner, ::handleEvent)

        binding.viewDigitInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit is pushed to the view model. A null sequence is sent as an empty
                // string.
                createEditViewModel.setZipCode(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
