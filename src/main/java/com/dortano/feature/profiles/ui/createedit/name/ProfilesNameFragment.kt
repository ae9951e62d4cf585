/*
 * Runs the screen where a profile's name is typed in, next to its avatar and a gradient
 * background, during profile creation or editing. The name field's text and the action buttons go
 * to the edit view model, whose state drives handleState and whose events drive handleEvent and
 * the navigation calls. setupTransitions postpones the enter transition before anything else runs.
 * That transition only resumes once handleState has loaded the avatar and the next pre-draw
 * arrives, which also opens the keyboard. backgroundEffect is fed twice: first the avatar's
 * position after layout, then it is applied to the background when the enter transition ends.
 */
package com.dortano.feature.profiles.ui.createedit.name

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
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.markImportantForAccessibility
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.profiles.ui.BackgroundEffect
import com.dortano.feature.profiles.ui.ProfileTransitionAnimator
import com.dortano.feature.profiles.ui.ProfileTransitionAnimator.ProfileFadeSet
import com.dortano.feature.profiles.ui.ProfileTransitionAnimator.ProfileFadeTitle
import com.dortano.feature.profiles.ui.ProfileTransitionAnimator.ProfileFadeTitleOut
import com.dortano.feature.profiles.ui.ProfileTransitionAnimator.ProfileTransitionSet
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.profiles.ui.ProfileViewModel
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.createedit.NameEditViewModel
import com.dortano.feature.profiles.ui.createedit.NameViewModelProvider
import com.dortano.feature.profiles.ui.databinding.ProfilesNameFragmentBinding
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.core.extensions.heightSizeClass
import com.dortano.ui.core.extensions.isAtMostMedium
import com.dortano.ui.core.extensions.isCompact
import com.dortano.ui.core.extensions.isMedium
import com.dortano.ui.core.extensions.widthSizeClass
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.core.util.extensions.setTextIfDifferent
import com.dortano.ui.core.util.extensions.showKeyboard
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels
import fragmentutils.applyConfigurationChange
import inputfilters.NameInputFilter
import javax.inject.Inject
import uiutils.WindowSoftInput
import uiutils.setSoftInputMode
import uiutils.statusBarHeight
import uiutils.viewBinding

/**
 * Uses the profile name layout, whose optional views (buttons, guideline, container) are present
 * only in some configurations and so are reached with safe calls.
 */
class ProfilesNameFragment : BaseNameFragment(R.layout.profiles_name_fragment) {

    private val binding by viewBinding(ProfilesNameFragmentBinding::bind)
    private val viewModel by activityViewModels<ProfileViewModel>()
    /**
     * Built on first use from the activity-scoped view model, then shared by observeAvatarLayout
     * (update) and applyBackgroundEffect (applyTo).
     */
    private val backgroundEffect by lazy { BackgroundEffect(viewModel) }

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navigation: ProfilesNavigation

    @Inject
    lateinit var viewModelProvider: NameViewModelProvider

    /**
     * Asks the provider on every access; the fragment keeps no reference of its own.
     */
    private val editViewModel: NameEditViewModel
        get() = viewModelProvider.get()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The width size class is null if the fragment has no context at that moment.
        editViewModel.onWidthChanged(context?.widthSizeClass())
        applyConfigurationChange()
        // Sets the fullscreen layout flags again after the configuration change.
        hideSystemUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTransitions()

        // Resize the layout when the keyboard is shown
        setSoftInputMode(WindowSoftInput.Mode.AdjustResize)

        // Waits for the first layout with a non-zero size, then removes itself, so the keyboard
        // space is measured only once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Space left below the subtitle on the screen
                    val subtitleBottom = binding.subtitle.y + binding.subtitle.height
                    // Worked example: heightPixels 2000 and subtitle y 1200 with height 100 leave
                    // 700 px.
                    val spaceBelowSubtitle = view.resources.displayMetrics.heightPixels - subtitleBottom
                    ViewCompat.setOnApplyWindowInsetsListener(binding.subtitle) { inputView, windowInsets ->
                        // Important - we need to manually put bottom margin
                        // of keyboard size to show content above the keyboard
                        val keyboardInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                        // With 700 px free, an 800 px keyboard sets an 800 px bottom margin, while
                        // a 600 px keyboard fits and leaves the margin at 0.
                        val showImeConstraints = keyboardInsets.bottom > spaceBelowSubtitle
                        val params = inputView.layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin = if (showImeConstraints) {
                            keyboardInsets.bottom
                        } else {
                            0
                        }
                        inputView.layoutParams = params

                        // The insets are reported as consumed, so the subtitle does not also apply
                        // them by default.
                        WindowInsetsCompat.CONSUMED
                    }
                }
            }
        })

        binding.root.setOnClickListener {
            // Tapping any empty area of the root dismisses the keyboard.
            view.hideKeyboard()
        }
        binding.topBar.setOnBackClickListener {
            navigation.back()
        }
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The layout is drawn under the status bar (see hideSystemUi), so the top bar is
            // pushed down by the status bar height.
            topMargin = resources.statusBarHeight
        }
        binding.lblTitle.text = labels.get(LabelKeys.nameTitle)

        // All three buttons, whichever exist in the current layout, trigger the same primary
        // action.
        binding.btnAvatar?.setOnClickListener {
            editViewModel.onPrimaryButtonClicked()
        }
        binding.btnPrimaryCompose?.setOnClickListener {
            editViewModel.onPrimaryButtonClicked()
        }
        binding.btnSecondary?.setOnClickListener {
            editViewModel.onPrimaryButtonClicked()
        }
        binding.edtName.setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_DONE -> {
                    // NEXT and DONE are always reported as handled, but a blank name does nothing,
                    // so the keyboard can't advance on an empty field.
                    if (textView.text.isNotBlank()) {
                        editViewModel.onPrimaryButtonClicked()
                    }
                    true
                }
                else -> false
            }
        }
        binding.lblTitle.setAccessibilityRole(AccessibilityRole.Header)
        binding.root.markImportantForAccessibility(false)

        // The state and events LiveData and the isLoading flow are all tied to the view lifecycle,
        // so they stop when the view is destroyed.
        editViewModel.state.observe(
            viewLifecycleOwner,
            ::handleState
        )

        editViewModel.isLoading.collectIn(
            viewLifecycleOwner,
            ::handleLoadingState
        )

        editViewModel.events.observe(
            viewLifecycleOwner,
            ::handleEvent
        )

        // Appends to the existing filters instead of replacing them, so filters set elsewhere
        // still apply.
        binding.edtName.filters = binding.edtName.filters + NameInputFilter()
        binding.edtName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text set from code in handleState passes through here too; a null sequence is
                // sent as an empty string.
                editViewModel.onNameChanged(s?.toString() ?: "")
            }
        })

        // Adjust the layout when the width is not compact but the height is short
        // (compact, or medium-or-smaller while in multi-window mode)
        val isInMultiWindow = activity?.isInMultiWindowMode == true
        // Example: with medium height, being in multi-window makes the layout short, but outside
        // multi-window it does not.
        val isShortLayout = context.heightSizeClass().isCompact() ||
            isInMultiWindow && context.heightSizeClass().isAtMostMedium()
        if (!context.widthSizeClass().isCompact() && isShortLayout) {
            binding.guideline?.updateLayoutParams<ViewGroup.LayoutParams> {
                height = resources.getDimensionPixelSize(R.dimen.profile_name_height)
            }
            binding.container?.let { container ->
                val constraints = ConstraintSet().apply { clone(container) }
                if (context.widthSizeClass().isMedium()) {
                    constraints.clear(R.id.title_container, ConstraintSet.TOP)
                    // At medium width, the title block hangs below the avatar instead of keeping
                    // its old top anchor.
                    constraints.connect(R.id.title_container, ConstraintSet.TOP, binding.avatar.id, ConstraintSet.BOTTOM)
                }
                constraints.clear(binding.subtitle.id, ConstraintSet.END)
                constraints.connect(binding.subtitle.id, ConstraintSet.END, binding.lblTitle.id, ConstraintSet.END)
                // At compact height, the subtitle loses its bottom anchor and sits directly under
                // the title.
                if (context.heightSizeClass().isCompact()) {
                    constraints.clear(binding.subtitle.id, ConstraintSet.BOTTOM)
                    constraints.connect(binding.subtitle.id, ConstraintSet.TOP, binding.lblTitle.id, ConstraintSet.BOTTOM)
                }
                constraints.applyTo(container)
            }
        }
    }

    private fun setupTransitions() {
        // Must run before state is observed, because handleState's avatar callback is what resumes
        // this postponed transition.
        postponeEnterTransition()

        ProfileTransitions.setup(this)
        setEnterSharedElementCallback(
            object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                    // Mapping shared elements for the enter transition puts the fullscreen layout
                    // flags back.
                    hideSystemUi()
                }
            }
        )
        setExitSharedElementCallback(
            object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                    // When leaving for good, the flags are cleared to 0; when another screen
                    // covers this one, the fullscreen layout flags stay.
                    binding.root.systemUiVisibility = if (isRemoving) {
                        0
                    } else {
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                }
            }
        )
        // Safe to call requireView here, because this runs inside onViewCreated.
        observeAvatarLayout()
        // Only the enter set carries this listener, and it is reused for reenter, so the
        // background effect and title focus happen on entering and re-entering only.
        val listener = object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                applyBackgroundEffect()
            }

            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.requestAccessibilityFocus()
            }
        }
        val enterSet = ProfileTransitionSet(
            fade = ProfileFadeSet(binding.btnPrimaryCompose, binding.btnSecondary),
            titles = arrayOf(ProfileFadeTitle(binding.lblTitle, binding.subtitle)),
            listener = listener
        )
        val exitSet = ProfileTransitionSet(
            fade = ProfileFadeSet(binding.btnPrimaryCompose, binding.btnSecondary),
            titles = arrayOf(ProfileFadeTitleOut(binding.lblTitle, binding.subtitle))
        )
        ProfileTransitionAnimator.apply(
            this,
            enter = enterSet,
            exit = exitSet,
            reenter = enterSet,
            returnTransition = exitSet
        )
    }

    private fun observeAvatarLayout() {
        // One-shot: the listener removes itself on the first layout change, after which the avatar
        // has real coordinates.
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
                oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                // Centre the background gradient on the avatar circle
                val centerX = binding.avatar.left + binding.avatar.circleCenterX
                val centerY = binding.avatar.top + binding.avatar.circleCenterY
                // The position is a fraction of the background size; for example, avatar left 100
                // plus circleCenterX 80 gives 180, which over a 720 px width is 0.25.
                backgroundEffect.update(
                    binding.viewBackground,
                    GradientPosition(
                        centerX.toFloat() / binding.viewBackground.width,
                        centerY.toFloat() / binding.viewBackground.height
                    )
                )
            }
        })
    }

    private fun handleLoadingState(loading: Boolean) {
        with(binding.loading) {
            when {
                // Any true value shows the indicator and false hides it.
                loading -> show()
                else -> hide()
            }
        }
    }

    private fun handleState(state: NameState) {
        // The buttons are shown and selectable only for a non-blank name; state.action picks both
        // the button label and the keyboard action.
        val canClick = state.name.isNotBlank()
        val labelKey = when (state.action) {
            NameState.Action.Next -> LabelKeys.nameNext
            NameState.Action.Done -> LabelKeys.nameDone
        }

        binding.avatar.run {
            // The callback fires once the avatar is set, and only then may the postponed enter
            // transition start.
            setAvatar(state.avatar, state.avatarName) {
                requireView().startPostponedEnterTransitionOnNextPreDraw()
            }
            progress = 1f
        }
        binding.viewBackground.setColor(state.avatar.backgroundColor)

        // Only move the cursor to the end when the field was empty before
        val wasEmpty = binding.edtName.text?.isEmpty() == true
        binding.edtName.setTextIfDifferent(state.name)
        if (wasEmpty) {
            binding.edtName.setSelection(state.name.length)
        }
        binding.edtName.imeOptions = when (state.action) {
            NameState.Action.Next -> EditorInfo.IME_ACTION_NEXT
            NameState.Action.Done -> EditorInfo.IME_ACTION_DONE
        }

        binding.btnPrimaryCompose?.run {
            isSelected = canClick
            // GONE rather than INVISIBLE, so the buttons take no space while the name is blank.
            visibility = if (!canClick) View.GONE else View.VISIBLE
            setText(labels.get(labelKey))
        }
        binding.btnSecondary?.run {
            isSelected = canClick
            visibility = if (!canClick) View.GONE else View.VISIBLE
            text = labels.get(labelKey)
        }

        // Outside compact widths, pin the input group to the end of its anchor
        if (!context.widthSizeClass().isCompact()) {
            ConstraintSet().run {
                clone(binding.content)
                clear(R.id.input_container, ConstraintSet.START)
                connect(R.id.input_container, ConstraintSet.END, R.id.guideline_end, ConstraintSet.END)
                applyTo(binding.content)
            }
        }
    }

    private fun handleEvent(event: NameEvent) {
        // Assigning the when makes it an expression, so the compiler demands that every NameEvent
        // case be handled, with no else branch.
        @Suppress("UNUSED_VARIABLE")
        val some = when (event) {
            is NameEvent.Save -> {
                // The keyboard is closed before saving navigates away.
                requireView().hideKeyboard()
                navigation.save(
                    event.profile,
                    buildSharedElements(event.profile),
                    event.isNew,
                    event.isEdit,
                    event.navigation
                )
            }
            is NameEvent.Navigate -> navigation.navigate(
                event.destination,
                event.args,
                event.navigation,
                event.extra
            )
            is NameEvent.Back -> navigation.navigateBack(
                event.destination,
                event.args,
                event.navigation,
                event.extra
            )
            is NameEvent.Dismiss -> navigation.dismiss(
                event.destination,
                event.args,
                event.navigation,
                event.extra
            )
            is NameEvent.Finish -> navigation.finish(
                event.destination,
                event.args,
                event.navigation,
                event.extra
            )
        }
    }

    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        // Without a profile no shared elements are passed, so saving navigates without an avatar
        // transition.
        if (profile == null) {
            return emptyList()
        }
        return buildList {
            // The avatar's transition name is built from the profile's id and name, so the target
            // screen can match the same view.
            add(binding.avatar to ProfileTransitions.avatarName(profile.id, profile.name))
        }
    }

    private fun applyBackgroundEffect() {
        backgroundEffect.applyTo(binding.viewBackground)
    }

    private fun View.startPostponedEnterTransitionOnNextPreDraw() {
        // doOnPreDraw runs once, just before the next frame, so the keyboard opens as the
        // postponed transition starts.
        doOnPreDraw {
            binding.edtName.showKeyboard()
            startPostponedEnterTransition()
        }
    }

    private fun hideSystemUi() {
        // Assigning the whole value replaces any other system UI flags that were set before.
        binding.root.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    companion object
}
