/*
 * Runs the name step of creating or editing a profile. The screen shows the profile's avatar and
 * colour and takes a typed name. Edits, continue taps and keyboard actions go to
 * CreateEditViewModel, which replies on three streams: nameState re-binds the avatar, text field
 * and buttons; isLoading toggles the loading view; and nameEvents picks a NameNavigation call. The
 * enter transition is postponed at the start of onViewCreated, and the callback given to
 * bindAvatar resumes it. Window insets set the root's margins, and a constraint pass reshapes the
 * form when the window is short.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.name

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.SharedElementCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.databinding.ProfilesNameFragmentBinding
import com.galratec.feature.profiles.ui.legacy.AvatarTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileSharedElements
import com.galratec.feature.profiles.ui.legacy.ProfileTransitions
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.CreateEditViewModelProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.focusForAccessibility
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.getScreenOrientation
import com.dortano.ui.core.extensions.getWindowOrientation
import com.dortano.ui.core.extensions.isLandscape
import com.dortano.ui.core.extensions.isPortrait
import com.dortano.ui.core.extensions.isSquare
import com.dortano.ui.core.extensions.launchAndCollectWhenStarted
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.core.util.extensions.setTextIfChanged
import com.dortano.ui.core.util.extensions.showKeyboard
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.R as LabelsR
import inputfilters.EmojiExclusionFilter
import systemui.refreshSystemBars
import viewutils.SoftInput
import viewutils.getStatusBarHeight
import viewutils.setSoftInputMode
import viewutils.viewBinding

class ProfilesNameFragment : ProfilesNameBaseFragment(R.layout.profiles_name_fragment) {

    /**
     * Set from outside before onViewCreated runs. Reading it earlier throws
     * UninitializedPropertyAccessException, and so do navigation and viewModelProvider below.
     */
    lateinit var labels: Labels

    lateinit var navigation: NameNavigation

    lateinit var viewModelProvider: CreateEditViewModelProvider

    private val binding: ProfilesNameFragmentBinding by viewBinding(ProfilesNameFragmentBinding::bind)

    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same
     * activity.
     */
    private val viewModelInstance: ProfilesViewModel by activityViewModels()

    /**
     * Created on first use, which is the background reveal or sync, so it needs the activity view
     * model to be available by then.
     */
    private val backgroundPresenter: AvatarTransitionHelper by lazy {
        AvatarTransitionHelper(viewModelInstance)
    }

    /**
     * Asks the provider on every access and keeps no reference here.
     */
    private val viewModel: CreateEditViewModel
        get() = viewModelProvider.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so the enter transition is postponed before any state is bound and could
        // resume it.
        setupSharedElementTransition()

        setSoftInputMode(SoftInput.Mode.AdjustResize)

        // Waits for the first layout that has a non-zero size, then removes itself so the inset
        // setup below happens once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
                    return
                }
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Derives the smallest inset that counts as an open keyboard: display height minus
                // the bottom of the name field. With a 2000 px display and a field ending at 1400,
                // the threshold is 600. An ime inset of 500 leaves the bottom margin at 0, while
                // 800 sets it to 800.
                val screenHeight = binding.nameInputLayout.run { y + height }
                val keyboardHeightMin = view.resources.displayMetrics.heightPixels - screenHeight
                ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
                    val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val keyboardOpen = ime.bottom > keyboardHeightMin
                    // Changes the layout params in place and then reassigns them, so the root is
                    // laid out again with the new margins.
                    with(v.layoutParams as ViewGroup.MarginLayoutParams) {
                        bottomMargin = if (keyboardOpen) ime.bottom else 0
                        leftMargin = systemBars.left
                        rightMargin = systemBars.right
                        v.layoutParams = this
                    }
                    // Consumed here, so child views receive no insets.
                    WindowInsetsCompat.CONSUMED
                }
            }
        })

        // Tapping any empty area of the screen closes the keyboard.
        binding.root.setOnClickListener {
            view.hideKeyboard()
        }

        with(binding.topBar) {
            setOnBackClickListener {
                navigation.navigateUp()
            }

            // The root is laid out fullscreen, so the top bar is pushed below the status bar by
            // hand.
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = this@ProfilesNameFragment.resources.getStatusBarHeight()
            }
        }

        binding.lblTitle.text = labels.getString(LabelsR.string.profiles_name_title)

        setupClickListeners()

        setupAccessibility()

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // rather than the fragment.
        viewModel.nameState.observe(viewLifecycleOwner, ::handleState)

        viewModel.isLoading.launchAndCollectWhenStarted(viewLifecycleOwner, ::handleLoadingState)

        viewModel.nameEvents.observe(viewLifecycleOwner, ::handleEvent)

        with(binding.edtName) {
            // Appended to the field's existing filters, so none of them are replaced.
            filters += EmojiExclusionFilter()
            addTextChangedListener(
                afterTextChanged = {},
                beforeTextChanged = { _: CharSequence?, _: Int, _: Int, _: Int -> },
                onTextChanged = { sequence: CharSequence?, _: Int, _: Int, _: Int ->
                    viewModel.onNameChanged(sequence?.toString() ?: "")
                },
            )
        }

        // Called only here, so a later configuration change does not re-run the constraint
        // changes.
        updateKeyboardLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reports the new screen orientation and then re-applies the fullscreen layout flags after
        // the system bars are refreshed.
        viewModel.onOrientationChanged(context?.getScreenOrientation())
        refreshSystemBars()
        hideSystemUi()
    }

    private fun setupClickListeners() {
        with(binding) {
            // These binding fields are nullable, so a layout variant may omit any of the three
            // buttons. Each button that is present calls onContinueClicked.
            buttonApply?.setOnClickListener {
                viewModel.onContinueClicked()
            }

            primaryButton?.setOnClickListener {
                viewModel.onContinueClicked()
            }

            secondaryButton?.setOnClickListener {
                viewModel.onContinueClicked()
            }

            edtName.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!v.text.isBlank()) {
                        viewModel.onContinueClicked()
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun setupAccessibility() {
        with(binding) {
            // The title is announced as a header, and the root container is kept out of the
            // accessibility tree.
            lblTitle.setAccessibilityRole(AccessibilityRole.Header)

            root.setAccessibilityImportant(false)
        }
    }

    private fun setupSharedElementTransition() {
        postponeEnterTransition()
        ProfileSharedElements.schedulePostponedTransition(this)
        // When shared elements are mapped on enter, the root is switched to the stable fullscreen
        // layout flags.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                hideSystemUi()
            }
        })
        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                // While the fragment is being removed, all flags are cleared to 0; otherwise the
                // fullscreen layout flags stay on.
                binding.root.systemUiVisibility = if (isRemoving) {
                    0
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        })
        installBackgroundRevealListener()
        // Attached only to the enter screen transition. Its f override re-syncs the background
        // with the avatar helper, and its i override moves accessibility focus to the title.
        val transitionListener = object : q7.s_2() {
            override fun f(transition: q7.l_2) {
                syncBackgroundOnTransition()
            }

            override fun i(transition: q7.l_2) {
                binding.lblTitle.focusForAccessibility()
            }
        }
        // Enter and return share one transition that animates the buttons and brings in the title
        // and input. Exit and reenter share the other, which takes them out.
        val enterScreenTransition = ProfileTransitions.ScreenTransition(
            ProfileTransitions.ActionsTransition(binding.primaryButton, binding.secondaryButton),
            arrayOf<ProfileTransitions.TextTransition>(
                ProfileTransitions.TextEnterTransition(binding.lblTitle, binding.nameInputLayout),
            ),
            transitionListener,
        )
        val exitScreenTransition = ProfileTransitions.ScreenTransition(
            ProfileTransitions.ActionsTransition(binding.primaryButton, binding.secondaryButton),
            arrayOf<ProfileTransitions.TextTransition>(
                ProfileTransitions.TextExitTransition(binding.lblTitle, binding.nameInputLayout),
            ),
        )
        ProfileTransitions.applyTransitions(
            this,
            enterTransition = enterScreenTransition,
            exitTransition = exitScreenTransition,
            reenterTransition = exitScreenTransition,
            returnTransition = enterScreenTransition,
        )
    }

    private fun installBackgroundRevealListener() {
        // Waits for the next layout so that the avatar and background have real positions and
        // sizes. The avatar's circle centre is turned into a fraction of the background's size:
        // with avatar left at 100, circleCenterX at 60 and a background width of 640, x is 160 /
        // 640 = 0.25.
        requireView().doOnNextLayout {
            val circleCenterX = binding.profileAvatar.left + binding.profileAvatar.circleCenterX
            val circleCenterY = binding.profileAvatar.top + binding.profileAvatar.circleCenterY
            backgroundPresenter.revealBackground(
                binding.viewBackground,
                GradientPosition(
                    circleCenterX.toFloat() / binding.viewBackground.width,
                    circleCenterY.toFloat() / binding.viewBackground.height,
                ),
            )
        }
    }

    private fun syncBackgroundOnTransition() {
        backgroundPresenter.syncBackground(binding.viewBackground)
    }

    private fun hideSystemUi() {
        with(binding.root) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    // Waits for the next draw, then opens the keyboard on the name field and resumes the postponed enter transition.
    private fun View.showKeyboardAndStartTransition() {
        doOnPreDraw {
            binding.edtName.showKeyboard()
            startPostponedEnterTransition()
        }
    }

    private fun updateKeyboardLayout() {
        // The height counts as compact when the window is landscape, or when the app is in
        // multi-window mode and the window is square. The changes apply only while the screen
        // itself is not landscape, for example a portrait device with a landscape split window.
        val isMultiWindow = activity?.isInMultiWindowMode == true
        val isCompactHeight = context.getWindowOrientation().isLandscape() ||
            isMultiWindow && context.getWindowOrientation().isSquare()
        if (!context.getScreenOrientation().isLandscape() && isCompactHeight) {
            with(binding) {
                // The spacer and formLayout are nullable, so a layout without them skips these
                // steps.
                spacer?.updateLayoutParams {
                    height = resources.getDimensionPixelSize(R.dimen.profiles_name_spacer_height)
                }
                if (formLayout != null) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(formLayout)
                    // On a portrait screen, inputGroup is anchored below the avatar. The name
                    // field's end is always aligned to the title's end, and in a landscape window
                    // its bottom constraint is dropped and its top is tied to the title's bottom.
                    if (context.getScreenOrientation().isPortrait()) {
                        constraintSet.clear(R.id.inputGroup, ConstraintSet.TOP)
                        constraintSet.connect(R.id.inputGroup, ConstraintSet.TOP, profileAvatar.id, ConstraintSet.BOTTOM)
                    }
                    constraintSet.clear(nameInputLayout.id, ConstraintSet.END)
                    constraintSet.connect(nameInputLayout.id, ConstraintSet.END, lblTitle.id, ConstraintSet.END)
                    if (context.getWindowOrientation().isLandscape()) {
                        constraintSet.clear(nameInputLayout.id, ConstraintSet.BOTTOM)
                        constraintSet.connect(nameInputLayout.id, ConstraintSet.TOP, lblTitle.id, ConstraintSet.BOTTOM)
                    }
                    constraintSet.applyTo(formLayout)
                }
            }
        }
    }

    private fun buildSharedElements(profile: PersonaModel?): List<Pair<View, String>> {
        // With no profile there is no shared avatar, so navigation gets an empty list. Otherwise
        // the avatar view is paired with a transition name built from the profile's name and id.
        if (profile == null) {
            return emptyList()
        }
        return buildList {
            add(binding.profileAvatar to ProfileSharedElements.transitionName(profile.name, profile.id))
        }
    }

    private fun handleState(state: NameState): Unit = with(state) {
        with(binding.profileAvatar) {
            // The trailing callback opens the keyboard and resumes the postponed enter transition
            // on the next pre-draw.
            bindAvatar(
                profile.avatarIndex,
                profile.name,
                profile.avatarUrl,
                profile.avatarKey,
                avatarType?.name,
            ) {
                requireView().showKeyboardAndStartTransition()
            }
            setProgress(1f)
        }

        binding.viewBackground.setColor(profile.color)

        with(binding.edtName) {
            // Checks whether the field was empty before the new text is set. Only in that case is
            // the cursor moved to the end, so later state updates leave the user's cursor where it
            // is.
            val clearNameAndRequestFocus = text?.isEmpty() == true
            setTextIfChanged(state.text)
            if (clearNameAndRequestFocus) {
                setSelection(length())
            }
            imeOptions = when (state.imeAction) {
                NameState.ImeAction.Next -> EditorInfo.IME_ACTION_NEXT
                NameState.ImeAction.Done -> EditorInfo.IME_ACTION_DONE
            }
        }

        // Both buttons are shown and selected only while the text has a non-blank character. Their
        // label follows imeAction, the same value that sets the keyboard's action key.
        val selected = state.text.isNotBlank()
        val visibility = if (state.text.isNotBlank()) View.VISIBLE else View.GONE

        val actionTextRes = when (state.imeAction) {
            NameState.ImeAction.Next -> LabelsR.string.profiles_name_next
            NameState.ImeAction.Done -> LabelsR.string.profiles_name_done
        }

        with(binding.primaryButton) {
            this?.isSelected = selected
            this?.visibility = visibility
            this?.text = labels.getString(actionTextRes)
        }

        with(binding.secondaryButton) {
            this?.isSelected = selected
            this?.visibility = visibility
            this?.text = labels.getString(actionTextRes)
        }

        // Runs on every state while the screen is not landscape. It drops the buttons container's
        // start constraint and pins its end to endGuideline.
        if (!context.getScreenOrientation().isLandscape()) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.contentLayout)
            constraintSet.clear(R.id.buttonsContainer, ConstraintSet.START)
            constraintSet.connect(R.id.buttonsContainer, ConstraintSet.END, R.id.endGuideline, ConstraintSet.END)
            constraintSet.applyTo(binding.contentLayout)
        }
    }

    private fun handleLoadingState(state: Boolean) {
        with(binding.loadingView) {
            if (state) show() else hide()
        }
    }

    private fun handleEvent(event: NameEvent) {
        when (event) {
            is NameEvent.Complete -> {
                // The keyboard is hidden before navigating, and the avatar is passed as the shared
                // element for the next screen.
                requireView().hideKeyboard()
                navigation.navigateOnComplete(
                    event.profile,
                    buildSharedElements(event.profile),
                    event.isCreation,
                    event.isOnboarding,
                    event.deeplinkNavigation,
                )
            }
            is NameEvent.Back -> with(event) { navigation.navigateOnBack(isCreation, isOnboarding, deeplinkNavigation, source) }
            is NameEvent.Skip -> with(event) { navigation.navigateOnSkip(isCreation, isOnboarding, deeplinkNavigation, source) }
            is NameEvent.Retry -> with(event) { navigation.navigateOnRetry(isCreation, isOnboarding, deeplinkNavigation, source) }
            is NameEvent.Cancel -> with(event) { navigation.navigateOnCancel(isCreation, isOnboarding, deeplinkNavigation, source) }
        }
    }

    companion object
}
