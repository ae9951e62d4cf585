/*
 * Runs the zip code step of the profile create/edit flow. Typed text and continue actions go to a
 * CreateEditViewModel from the provider, and the view model's ZipState and ZipEvent streams come
 * back here to draw the screen and to navigate. Setup happens in onViewCreated. It postpones the
 * shared-element enter transition, and that transition resumes only after the avatar reports that
 * its setup is done and the next pre-draw pass runs. Several layout listeners remove themselves on
 * first use, so their measurements and label texts are applied once for each view.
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

import com.galratec.feature.profiles.ui.ProfilesIds
import com.galratec.feature.profiles.ui.ProfilesLayouts
import com.galratec.feature.profiles.ui.databinding.ProfilesDataCaptureZipFragmentBinding
import com.galratec.feature.profiles.ui.legacy.AvatarTransitionHelper
import com.galratec.feature.profiles.ui.legacy.AvatarTransitions
import com.galratec.feature.profiles.ui.legacy.NameNavigation
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModelProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setClickableForAccessibility
import com.dortano.feature.accessibility.ui.extensions.setTraversalAfter
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isPortrait
import com.dortano.ui.core.extensions.screenOrientation
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.core.util.extensions.restartInput
import com.dortano.ui.core.util.extensions.setVisible
import com.dortano.ui.core.util.extensions.showKeyboard
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import transitions.SharedTransition
import transitions.TransitionCallback

import uikit.WindowSettings
import uikit.setSoftInputMode
import uikit.statusBarHeight
import uikit.viewBinding

import windowkit.applyConfigurationChange

@AndroidEntryPoint
class ProfilesDataCaptureZipFragment : BaseZipFragment(ProfilesLayouts.LAYOUT) {

    @Inject lateinit var labels: Labels
    @Inject lateinit var viewModelProvider: CreateEditViewModelProvider
    @Inject lateinit var navigation: ZipNavigation
    private val binding by viewBinding(ProfilesDataCaptureZipFragmentBinding::bind)
    /**
     * The getter calls viewModelProvider.get() on every access, so the fragment keeps no reference
     * of its own and uses whatever the provider returns at that moment.
     */
    private val presenter: CreateEditViewModel
        get() = viewModelProvider.get()
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance.
     */
    private val fragmentViewModel: ProfilesViewModel by activityViewModels()
    /**
     * Created lazily on first use, which comes after the fragment has an activity, because
     * activityViewModels cannot be resolved earlier.
     */
    private val transitionHelper: AvatarTransitionHelper by lazy { AvatarTransitionHelper(fragmentViewModel) }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // context can be null here, and in that case a null orientation is passed on to the
        // presenter.
        presenter.onScreenOrientationChanged(context?.screenOrientation())
        applyConfigurationChange()
        AvatarTransitions.updateLayout(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setupTransitions()

        setSoftInputMode(WindowSettings.SoftInputMode.AdjustResize)

        // Waits for the first layout in which the view has a non-zero size, then removes itself so
        // the space below the input is measured only once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Space left below the digit input on screen
                    val inputBottom = binding.viewDigitInput.y + binding.viewDigitInput.height
                    val viewTotalHeight = view.resources.displayMetrics.heightPixels
                    // Example: display height 2400, input y 1800 and height 150 give inputBottom
                    // 1950 and inputMarginBottom 450.
                    val inputMarginBottom = viewTotalHeight - inputBottom
                    ViewCompat.setOnApplyWindowInsetsListener(binding.viewDigitInput) { inputView, windowInsets ->
                        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                        val params = inputView.layoutParams as ViewGroup.MarginLayoutParams
                        // With the numbers above, a bottom system bar inset of 500 is more than
                        // 450, so the margin becomes 500 to lift the input clear of the bar; an
                        // inset of 120 gives 0 because the input already sits above the bar.
                        params.bottomMargin = if (systemBarsInsets.bottom > inputMarginBottom) systemBarsInsets.bottom else 0
                        params.leftMargin = imeInsets.left
                        params.rightMargin = imeInsets.right
                        inputView.layoutParams = params
                        // Returning CONSUMED stops these insets from being dispatched to the
                        // input's children.
                        WindowInsetsCompat.CONSUMED
                    }
                }
            }
        })

        // Tapping any empty area of the screen dismisses the keyboard.
        binding.root.setOnClickListener { view.hideKeyboard() }
        binding.topBar.setOnBackClickListener { navigation.navigateBack() }

        with(binding.topBar) {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            // Pushes the top bar down by the status bar height so it is not drawn under the status
            // bar.
            layoutParams.topMargin = this@ProfilesDataCaptureZipFragment.resources.statusBarHeight()
            this.layoutParams = layoutParams
        }

        binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                // Removes itself first, so the title and subtitle texts are set on the root's
                // first layout change only.
                v.removeOnLayoutChangeListener(this)
                with(binding) {
                    lblTitle.text = labels.getString(LabelKeys.profilesZipTitle)
                    lblSubtitle.text = labels.getString(LabelKeys.profilesZipSubtitle)
                }
            }
        })

        setupAccessibility()
        setupClickListeners()

        // Observers
        presenter.zipState().observe(viewLifecycleOwner, ::handleState)
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again with the next view.
        presenter.zipEvents().observe(viewLifecycleOwner, ::handleEvent)

        binding.viewDigitInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                // Sends the full current text on every change, and a null sequence is sent as an
                // empty string.
                presenter.onZipCodeChanged(p0?.toString() ?: "")
            }
        })
    }

    private fun setupClickListeners() {
        // These bindings are nullable because the views exist only in some layout variants; a safe
        // call skips any that are missing, and every one that exists triggers the same continue
        // action.
        binding.containerContinue?.setOnClickListener {
            presenter.onContinueClicked()
        }
        binding.btnContinue?.setOnClickListener {
            presenter.onContinueClicked()
        }
        binding.btnContinueCompose?.setOnClickListener {
            presenter.onContinueClicked()
        }

        binding.viewDigitInput.setOnEditorActionListener { _, actionId, _ ->
            // For both "next" and "done" keyboard actions
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                presenter.onContinueClicked()
                // Returning true consumes the action; any other action returns false and gets the
                // default editor handling.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun setupTransitions() {
        // The enter transition stays on hold until startEnterAnimation calls
        // startPostponedEnterTransition after the avatar has been set up.
        postponeEnterTransition()
        AvatarTransitions.setSharedElementTransitions(this)

        // Listen for gradient position changes
        updateGradientPosition()
        AvatarTransitions.setTransitionRoot(this, binding.root)

        // The enter set also serves as the reenter set: when it ends the background is recolored,
        // and when it completes, accessibility focus moves to the title.
        val enterTransitions = NameNavigation.TransitionSet(
            button = NameNavigation.ButtonTarget(
                inactiveView = binding.btnContinueCompose,
                activeViews = arrayOf(binding.btnContinue)
            ),
            targets = arrayOf(
                NameNavigation.TitleTarget(
                    title = binding.lblTitle,
                    hintViews = arrayOf(binding.lblSubtitle, binding.viewDigitInput)
                )
            ),
            listener = object : TransitionCallback {
                override fun onEnd(transition: SharedTransition) {
                    updateBackgroundColor()
                }

                override fun onComplete(transition: SharedTransition) {
                    binding.lblTitle.requestAccessibilityFocus()
                }
            }
        )
        // The return set, which uses the alternate title target, also serves as the exit
        // transition.
        val returnTransitions = NameNavigation.TransitionSet(
            button = NameNavigation.ButtonTarget(
                inactiveView = binding.btnContinueCompose,
                activeViews = arrayOf(binding.btnContinue)
            ),
            targets = arrayOf(
                NameNavigation.TitleTargetAlt(
                    title = binding.lblTitle,
                    hintViews = arrayOf(binding.lblSubtitle, binding.viewDigitInput)
                )
            )
        )

        // Setup and Create the Name transition
        NameNavigation.applyTransitions(
            fragment = this,
            enterTransitions = enterTransitions,
            returnTransitions = returnTransitions,
            exitTransitions = returnTransitions,
            reenterTransitions = enterTransitions,
        )
    }

    private fun updateGradientPosition() {
        // After the next layout, finds the avatar circle's center in the parent's coordinates and
        // passes it as a fraction of the background size.
        val downstreamView: View = requireView()
        downstreamView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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

                val x = binding.viewAvatar.left + binding.viewAvatar.circleCenterX
                val y = binding.viewAvatar.top + binding.viewAvatar.circleCenterY

                transitionHelper.setGradientPosition(
                    binding.viewBackground,
                    GradientPosition(
                        horizontal = x.toFloat() / binding.viewBackground.width,
                        vertical = y.toFloat() / binding.viewBackground.height
                    )
                )
            }
        })
    }

    private fun updateBackgroundColor() {
        transitionHelper.applyBackgroundColor(binding.viewBackground)
    }

    private fun setupAccessibility() {
        binding.lblTitle.setAccessibilityRole(AccessibilityRole.Header)
        // The root has a click listener for hiding the keyboard, but it is marked as not clickable
        // for accessibility services.
        binding.root.setClickableForAccessibility(clickable = false)
        binding.btnContinue?.let {
            // Screen readers reach the continue button right after the subtitle.
            it.setTraversalAfter(binding.lblSubtitle)
        }
        binding.btnContinueCompose?.let {
            it.setTraversalAfter(binding.lblSubtitle)
        }
    }

    private fun handleState(state: ZipState) {
        with(binding) {
            // Runs again on every state emission, and each completed avatar setup calls
            // startEnterAnimation.
            viewAvatar.setupAvatar(
                avatarType = state.persona.avatarId,
                avatarDefaultIndex = state.persona.id,
                avatarTheme = state.persona.avatarImageUrl,
                gradientInitiales = state.persona.initials,
                gradientColorExtractionType = state.gradientType?.name,
                onAvatarSetupCompleted = {
                    startEnterAnimation(requireView())
                }
            )
            viewAvatar.setProgress(1f)

            viewBackground.setColor(state.persona.color)
            viewDigitInput.setVisible(state.isInputVisible)
            viewDigitInput.setVisible(state.isInputVisible)
            // Done maps to IME_ACTION_DONE and Skip maps to IME_ACTION_NEXT; the editor listener
            // treats both as continue.
            val newImeOptions = when (state.action) {
                ZipState.Action.Done -> EditorInfo.IME_ACTION_DONE
                ZipState.Action.Skip -> EditorInfo.IME_ACTION_NEXT
            }

            // Apply a changed IME action to the active input connection
            if (viewDigitInput.imeOptions != newImeOptions) {
                viewDigitInput.imeOptions = newImeOptions
                viewDigitInput.restartInput()
            }

            val buttonLabel = when (state.action) {
                ZipState.Action.Done -> labels.getString(LabelKeys.profilesZipDone)
                ZipState.Action.Skip -> labels.getString(LabelKeys.profilesZipSkip)
            }

            // Both continue variants get the same selection state and the same label, because only
            // one of them may be in the layout.
            btnContinue?.isSelected = state.isButtonSelected
            btnContinue?.text = buttonLabel

            btnContinueCompose?.isSelected = state.isButtonSelected
            btnContinueCompose?.text = buttonLabel
        }

        // Outside portrait, the avatar's start constraint is removed and its end is tied to the
        // input's start, which places the avatar just before the input; the ConstraintSet is
        // cloned from the current layout each time.
        if (!context.screenOrientation().isPortrait()) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.layoutContent)
            constraintSet.clear(
                ProfilesIds.avatarId,
                ConstraintSet.START,
            )
            constraintSet.connect(
                ProfilesIds.avatarId,
                ConstraintSet.END,
                ProfilesIds.digitInputId,
                ConstraintSet.START,
            )
            constraintSet.applyTo(binding.layoutContent)
        }
    }

    private fun startEnterAnimation(view: View) {
        // doOnPreDraw runs once, just before the next draw, so the keyboard opens and the
        // postponed transition resumes only after the new layout has been measured.
        view.doOnPreDraw {
            binding.viewDigitInput.showKeyboard()
            startPostponedEnterTransition()
        }
    }

    /**
     * Both events hide the keyboard before navigating, so it does not stay open over the next
     * screen.
     */
    private fun handleEvent(event: ZipEvent) {
        when (event) {
            is ZipEvent.Profile -> {
                requireView().hideKeyboard()
                navigation.navigateToProfile(
                    persona = event.persona,
                    sharedElements = buildSharedElements(event.persona),
                    isEdit = event.isEdit,
                    shouldPopBackstack = event.shouldPopBackstack,
                    deeplinkNavigation = event.deeplinkNavigation,
                )
            }

            is ZipEvent.Name -> {
                requireView().hideKeyboard()
                navigation.navigateToName(
                    name = event.name,
                    progress = event.progress,
                    shouldPopBackstack = event.shouldPopBackstack,
                    deeplinkNavigation = event.deeplinkNavigation,
                )
            }
        }
    }

    private fun buildSharedElements(uiModel: PersonaModel?): List<Pair<View, String>> {
        // A null persona gives no shared elements. Otherwise the result is one pair, the avatar
        // view with a transition name built from the persona's id and name, and the target screen
        // must use that same name for the shared transition to match.
        if (uiModel == null) return emptyList()
        return buildList {
            add(binding.viewAvatar to AvatarTransitions.transitionName(uiModel.id, uiModel.name))
        }
    }
}
