/*
 * Runs the zip code step of profile creation and editing: typed digits go to the edit view model,
 * and its zipState and zipEvents LiveData come back to render the screen and to navigate. The
 * enter transition is postponed in onViewCreated. It starts only after handleState has bound the
 * avatar and the avatar's animation-end callback has run, and the keyboard is shown at that same
 * moment. Every submit path (the container, either button, the keyboard's Done or Next action)
 * calls submitZip, and the result arrives as a ZipEvent that opens either the profile or an error
 * screen. The layout-measurement, insets and gradient listeners are each installed once.
 */
package com.dortano.feature.profiles.ui.createedit.datacapture.zip

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.makeHintFor
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setEnabledFromParent
import com.dortano.feature.accessibility.ui.extensions.setImportantForAccessibilityWithHeaderRole
import com.dortano.feature.profiles.ui.ProfilesBackgroundAnimator
import com.dortano.feature.profiles.ui.ProfilesViewModel
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.ScreenTransitions
import com.dortano.feature.profiles.ui.SharedElementTransitions
import com.dortano.feature.profiles.ui.createedit.ProfileEditViewModelProvider
import com.dortano.feature.profiles.ui.databinding.ProfilesDataCaptureZipFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.getScreenClass
import com.dortano.ui.core.extensions.isPortrait
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.core.util.extensions.restartInput
import com.dortano.ui.core.util.extensions.showKeyboard
import com.dortano.ui.core.util.extensions.updateText
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR
import fragmentutils.handleConfigurationChange
import viewutils.SoftInput
import viewutils.getStatusBarHeight
import viewutils.setSoftInputMode
import viewutils.viewBinding

class ProfilesDataCaptureZipFragment : ProfilesDataCaptureBaseFragment(R.layout.profiles_data_capture_zip_fragment) {
    /**
     * labels, navigation and viewModelProvider are lateinit and must be assigned before
     * onViewCreated, which reads all three directly or through listeners and observers.
     */
    lateinit var labels: Labels

    lateinit var navigation: DataCaptureNavigation

    lateinit var viewModelProvider: ProfileEditViewModelProvider

    /**
     * Not cached: every use of editViewModel calls viewModelProvider.get() again.
     */
    private val editViewModel get() = viewModelProvider.get()

    private val viewModel: ProfilesViewModel by activityViewModels()

    /**
     * Built on first use from the activity-scoped ProfilesViewModel, which is the same instance
     * any other fragment of this activity gets.
     */
    private val backgroundAnimator by lazy { ProfilesBackgroundAnimator(viewModel) }

    private val binding: ProfilesDataCaptureZipFragmentBinding by viewBinding(
        this,
        ProfilesDataCaptureZipFragmentBinding::bind
    )

    private fun updateBackground() {
        backgroundAnimator.animateBackground(binding.viewBackground)
    }

    /**
     * Returns an empty list when there is no profile. Otherwise it returns one pair that maps the
     * avatar view to a name built from the profile id and avatar id, so the matching view on the
     * next screen can animate from it.
     */
    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        if (profile == null) {
            return emptyList()
        }

        // Only the avatar takes part in the shared element transition
        val pairs = mutableListOf<Pair<View, String>>()
        pairs.add(
            binding.profileAvatar to
                SharedElementTransitions.getAvatarTransitionName(profile.id, profile.avatarId)
        )

        return pairs.toList()
    }

    /**
     * Both outcomes hide the keyboard first and pass on the event's showIntro, showSkip and
     * deeplink flags unchanged. Only Success builds shared elements, from the profile the event
     * carries.
     */
    private fun handleEvent(event: ZipEvent) {
        when (event) {
            is ZipEvent.Success -> {
                val view = requireView()
                view.hideKeyboard()
                navigation.openProfile(
                    profile = event.profile,
                    sharedElements = buildSharedElements(event.profile),
                    showIntro = event.showIntro,
                    showSkip = event.showSkip,
                    deeplink = event.deeplink
                )
            }

            is ZipEvent.Failure -> {
                val view = requireView()
                view.hideKeyboard()
                navigation.openError(event.message, event.showIntro, event.showSkip, event.deeplink)
            }
        }
    }

    /**
     * Re-renders the screen from one ZipState on every zipState emission, so each step must be
     * safe to repeat. The avatar is bound with progress fixed at 1, the IME action and button
     * label both follow state.action, and the two optional buttons share one selected flag and one
     * label.
     */
    private fun handleState(state: ZipState) {
        // The avatar's end callback leads through onAvatarAnimationEnd and setupWindowInsets to
        // starting the postponed enter transition.
        binding.profileAvatar.setProfile(
            state.profile,
            state.avatarImage
        ) { onAvatarAnimationEnd() }
        binding.profileAvatar.setProgress(1f)
        binding.viewBackground.setColor(state.profile.backgroundColor)

        binding.viewDigitInput.updateText(state.zipCode)

        binding.viewDigitInput.apply {
            updateText(state.zipCode)
            // The IME action follows the state's action, and when it changes restartInput makes
            // the new action show on a keyboard that is already open.
            val newImeOptions = when (state.action) {
                ZipState.Action.Done -> EditorInfo.IME_ACTION_DONE
                ZipState.Action.Skip -> EditorInfo.IME_ACTION_NEXT
            }
            if (imeOptions != newImeOptions) {
                imeOptions = newImeOptions
                restartInput()
            }
        }
        // Done picks the done label and Skip picks the skip label, matching the Done and Next IME
        // actions chosen above.
        val ctaLabel = labels.getString(
            when (state.action) {
                ZipState.Action.Done -> LabelsR.string.profiles_zip_done
                ZipState.Action.Skip -> LabelsR.string.profiles_zip_skip
            }
        )
        // doneButton and secondaryButton are nullable bindings, so each exists only in some layout
        // variants; each one that is present gets the label.
        binding.doneButton?.apply {
            isSelected = state.isButtonSelected
            text = ctaLabel
        }
        binding.secondaryButton?.apply {
            isSelected = state.isButtonSelected
            setText(ctaLabel)
        }

        // Outside portrait, the form is re-anchored to the start of the anchor view.
        if (!context.getScreenClass().isPortrait()) {
            ConstraintSet().apply {
                p(binding.contentLayout)
                n(R.id.zip_form, ConstraintSet.START)
                s(
                    R.id.zip_form,
                    ConstraintSet.END,
                    R.id.zip_form_anchor,
                    ConstraintSet.START
                )
            }.i(binding.contentLayout)
        }
    }

    /**
     * Runs when the avatar's animation ends, which is the point the postponed enter transition
     * waits for.
     */
    private fun onAvatarAnimationEnd() {
        setupWindowInsets(requireView())
    }

    private fun onBackgroundClick(view: View, it: View?) {
        view.hideKeyboard()
    }

    /**
     * Registers a one-shot listener on the root: on the first layout change it removes itself,
     * then places the gradient at the avatar's circle center as a fraction of the background's
     * size. For example, avatar left 100 plus circleCenterX 60 over a 400 px wide background gives
     * x = 0.4.
     */
    private fun updateGradientPosition() {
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
                view.removeOnLayoutChangeListener(this)

                val avatarCenterX = binding.profileAvatar.left + binding.profileAvatar.circleCenterX
                val avatarCenterY = binding.profileAvatar.top + binding.profileAvatar.circleCenterY

                backgroundAnimator.setGradientPosition(
                    binding.viewBackground,
                    GradientPosition(
                        avatarCenterX / binding.viewBackground.width.toFloat(),
                        avatarCenterY / binding.viewBackground.height.toFloat()
                    )
                )
            }
        })
    }

    private fun setupAccessibility() {
        binding.lblTitle.setImportantForAccessibilityWithHeaderRole(AccessibilityRole.Header)
        binding.root.setEnabledFromParent(false)
        binding.doneButton?.let { it.makeHintFor(binding.lblSubtitle) }
        binding.secondaryButton?.let { it.makeHintFor(binding.lblSubtitle) }
    }

    /**
     * Four entry points all lead to submitZip: the optional click container, the two optional
     * buttons and the keyboard's editor action.
     */
    private fun setupClickListeners() {
        binding.clickContainer?.setOnClickListener(::onContainerClick)
        binding.doneButton?.setOnClickListener(::onButtonClick)
        binding.secondaryButton?.setOnClickListener { onSecondaryButtonClick() }
        binding.viewDigitInput.setOnEditorActionListener(::onEditorAction)
    }

    private fun onSecondaryButtonClick() {
        editViewModel.submitZip()
    }

    private fun onContainerClick(v: View) {
        editViewModel.submitZip()
    }

    private fun onButtonClick(v: View) {
        editViewModel.submitZip()
    }

    /**
     * Accepts both Done and Next, because handleState switches the input between them by action.
     * Returning true consumes the action; any other action id returns false and is left to default
     * handling.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE,
            EditorInfo.IME_ACTION_NEXT -> {
                editViewModel.submitZip()
                true
            }

            else -> false
        }
    }

    /**
     * Postpones first, so nothing enters until setupWindowInsets later calls
     * startPostponedEnterTransition.
     */
    private fun setupEnterTransition() {
        postponeEnterTransition()

        SharedElementTransitions.setupSharedElementTransitions(this)

        updateGradientPosition()

        SharedElementTransitions.setupTransitionGroup(this, binding.root)

        // One callback animates the background and the other moves accessibility focus to the
        // title. Only the enter config carries this listener, so the exit config triggers neither.
        val buttonTransitionEndListener = object : TransitionListenerAdapter() {
            override fun e(transition: Transition) {
                updateBackground()
            }

            override fun i(transition: Transition) {
                binding.lblTitle.requestAccessibilityFocus()
            }
        }

        // Enter transition
        val enterTransitionStartState = ScreenTransitions.Buttons(
            binding.secondaryButton,
            binding.doneButton
        )
        val enterTransitionEndState = arrayOf<ScreenTransitions.Group>(
            ScreenTransitions.EnterGroup(
                binding.lblTitle,
                binding.lblSubtitle,
                binding.viewDigitInput
            )
        )
        val enterSet = ScreenTransitions.Config(
            enterTransitionStartState,
            enterTransitionEndState,
            buttonTransitionEndListener
        )

        // Exit transition
        val exitTransitionStartState = ScreenTransitions.Buttons(
            binding.secondaryButton,
            binding.doneButton
        )
        val exitTransitionEndState = arrayOf<ScreenTransitions.Group>(
            ScreenTransitions.ExitGroup(
                binding.lblTitle,
                binding.lblSubtitle,
                binding.viewDigitInput
            )
        )
        val exitSet = ScreenTransitions.Config(
            exitTransitionStartState,
            exitTransitionEndState
        )

        // Pop transitions reuse the opposite sets. Returning to this screen plays the exit config,
        // and leaving it by pop plays the enter config, so the listener above fires on pop exit
        // rather than on pop enter.
        ScreenTransitions.setup(
            this,
            enterTransitionSet = enterSet,
            exitTransitionSet = exitSet,
            popEnterTransitionSet = exitSet,
            popExitTransitionSet = enterSet
        )
    }

    /**
     * Waits for the view's next pre-draw, then shows the keyboard on the digit input and starts
     * the enter transition postponed in setupEnterTransition.
     */
    private fun setupWindowInsets(view: View) {
        view.doOnPreDraw {
            binding.viewDigitInput.showKeyboard()
            startPostponedEnterTransition()
        }
    }

    /**
     * Passes the new screen class to the edit view model. It is null if the fragment is detached,
     * because context is then null. The transition group on the root is then refreshed for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        editViewModel.setScreenClass(context?.getScreenClass())
        handleConfigurationChange(this)
        SharedElementTransitions.updateTransitionGroup(this.binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupEnterTransition()
        setSoftInputMode(SoftInput.Mode.AdjustResize)
        // Runs on each global layout until the view has a non-zero size, then removes itself, so
        // the insets listener below is installed only once.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Measure how much room is left below `viewDigitInput` so its bottom margin can be
                        // adjusted when the keyboard would cover it.
                        val viewDigitInputBottomEdgeY =
                            binding.viewDigitInput.y + binding.viewDigitInput.height
                        // Example: a display height of 2000 px with the input at y 1200 and height
                        // 200 gives a bottom edge of 1400 and availableHeight 600. y is relative
                        // to the input's parent, and the value is captured once here and not
                        // recomputed on later layouts.
                        val availableHeight =
                            view.resources.displayMetrics.heightPixels - viewDigitInputBottomEdgeY
                        ViewCompat.setOnApplyWindowInsetsListener(binding.viewDigitInput) { inputView, windowInsets ->
                            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.d())
                            // Push the digit input up by the bottom inset if it is greater than the available height.
                            val isCovered = imeInsets.d > availableHeight
                            // With availableHeight 600, an inset of 800 sets the bottom margin to
                            // 800, while 500 resets it to 0.
                            inputView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                                bottomMargin = if (isCovered) imeInsets.d else 0
                            }
                            // Returning CONSUMED stops these insets from being dispatched further
                            // to the input's children.
                            WindowInsetsCompat.CONSUMED
                        }
                    }
                }
            }
        )
        binding.root.setOnClickListener { v -> onBackgroundClick(view, v) }
        binding.topBar.setOnBackClickListener { navigation.navigateBack() }
        // The top margin equals the status bar height, so the top bar sits below the status bar.
        binding.topBar.layoutParams = (binding.topBar.layoutParams as ViewGroup.MarginLayoutParams)
            .apply {
                topMargin = resources.getStatusBarHeight()
            }

        // Title and subtitle texts are set only after the root's next layout, not immediately.
        binding.root.doOnNextLayout {
            binding.lblTitle.text = labels.getString(LabelsR.string.profiles_zip_title)
            binding.lblSubtitle.text = labels.getString(LabelsR.string.profiles_zip_subtitle)
        }

        setupAccessibility()
        setupClickListeners()

        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and
        // restart with a new view.
        editViewModel.zipState
            .observe(viewLifecycleOwner, ::handleState)
        editViewModel.zipEvents
            .observe(viewLifecycleOwner, ::handleEvent)
        binding.viewDigitInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Forwards the full text on every change, with a null sequence sent as an empty
            // string.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                editViewModel.onZipChanged(s?.toString().orEmpty())
            }
        })
    }
}
