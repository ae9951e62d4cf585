/*
 * Runs the birth-year step of the profile create/edit flow. The screen takes its state and
 * navigation events from a ProfilesCreateEditViewModel fetched through StateProvider. handleState
 * binds the avatar, year list, call-to-action buttons and layout, and handleEvent hands each event
 * to BirthNavigator. Year picks from BirthYearAdapter and button clicks go back to the view model.
 * onViewCreated postpones the enter transition first, and the transition starts only after the
 * avatar has bound and the view's next pre-draw. The background gradient is placed after the first
 * layout and again at the end of the enter or return transition, through a presenter backed by an
 * activity-scoped view model.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Transition
import com.galratec.feature.profiles.ui.databinding.ProfilesDataCaptureBirthFragmentBinding
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.ProfilesCreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.feature.accessibility.ui.extensions.requestAccessibilityFocus
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.feature.accessibility.ui.extensions.setTraversalAfter
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.isLargeWindow
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.extensions.orFalse
import com.dortano.ui.core.extensions.windowSize
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import javax.inject.Inject
import resources.R
import spacing.VerticalSpacingDecoration
import fragment.transitions.clearTransitions
import app.ui.window.WindowSoftInputModeObserver
import uiutils.statusBarHeight
import app.ui.window.observeSoftInputMode
import app.ui.window.viewBinding

@Instrumented
internal class BirthDataCaptureFragment : BirthDataCaptureFragmentBase(R.layout.profiles_data_capture_birth_fragment) {

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var navigation: BirthNavigator

    /**
     * No view model is cached in a field: createEditViewModel asks this provider on every use.
     */
    @Inject
    lateinit var viewModelProvider: StateProvider

    private val binding: ProfilesDataCaptureBirthFragmentBinding by viewBinding(ProfilesDataCaptureBirthFragmentBinding::bind)
    /**
     * Being activity-scoped, this instance is shared with other fragments in the same activity, so
     * gradient positions carry across screens.
     */
    private val gradientPositionViewModel: GradientPositionViewModel by activityViewModels()

    /**
     * Built on first access in setupRecycler. The bound method reference captures whichever view
     * model createEditViewModel returns at that moment.
     */
    private val adapter: BirthYearAdapter by lazy {
        BirthYearAdapter(createEditViewModel()::onBirthYearSelected)
    }

    /**
     * Lazily built the first time the layout listener or a transition end needs it.
     */
    private val gradientPresenter: GradientBackgroundPresenter by lazy {
        GradientBackgroundPresenter(gradientPositionViewModel)
    }

    /**
     * Called from onTransitionEnd, so the gradient is moved once the enter or return animation has
     * finished.
     */
    private fun updateBackground() {
        gradientPresenter.updateBackgroundPosition(binding.viewBackground)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // context is nullable here, so a detached fragment passes null as the window size.
        createEditViewModel().onWindowSizeChanged(
            context?.windowSize(),
        )

        clearTransitions()
        FragmentTransitionHelper.hideSystemUi(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so the enter transition is postponed before any state is bound; handleState
        // later releases it through startTransitionOnPreDraw.
        setupTransitions()

        setupWindowInsets()

        // With AdjustResize the window shrinks for the keyboard rather than panning the content.
        observeSoftInputMode(WindowSoftInputModeObserver.SoftInputMode.AdjustResize)

        // Tapping the background dismisses the keyboard
        binding.root.setOnClickListener { view.hideKeyboard() }

        binding.topBar.setOnBackClickListener {
            navigation.onDismiss()
        }
        // Places the top bar below the status bar
        binding.topBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Only the top bar gets a status-bar offset; setupWindowInsets applies only left and
            // right insets to the root.
            topMargin = resources.statusBarHeight
        }

        // Titles are filled after the root's next layout pass, not at once.
        binding.root.doOnNextLayout {
            binding.lblTitle.text = labels.getFormattedString(LabelStringIds.birthYearTitle)
            binding.lblSubtitle.text = labels.getFormattedString(LabelStringIds.birthYearDescription)
        }
        setupClickListeners()

        setupRecycler()

        setupAccessibility()

        // isTablet gives a nullable Boolean, and orFalse treats null as a phone. Phones keep the
        // list height set in the layout XML.
        if (context.isTablet().orFalse()) {
            val r = binding.recyclerView.layoutParams
            r.height = resources.getDimensionPixelSize(R.dimen.birthYearListHeight)
            binding.recyclerView.layoutParams = r
        }

        // Both observers are bound to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        createEditViewModel().getBirthState().observe(viewLifecycleOwner, ::handleState)
        createEditViewModel().getBirthActionsFlow().observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun setupRecycler() {
        binding.recyclerView.apply {
            // Disables the item change animation
            val animator = itemAnimator
            // itemAnimator can be null if an animator was removed; a zero change duration makes
            // rebinding after submitList redraw at once.
            if (animator != null) {
                animator.changeDuration = 0L
            }
            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@BirthDataCaptureFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(VerticalSpacingDecoration(resources.getDimensionPixelSize(R.dimen.birthYearSpacing), false))
        }
    }

    private fun createEditViewModel(): ProfilesCreateEditViewModel = viewModelProvider.get()

    /**
     * A null profile gives an empty list. Otherwise it gives one pair: the avatar view and a
     * transition name built from the profile's id and avatar.
     */
    private fun sharedElements(profile: PersonaModel?) =
        profile?.let {
            mutableListOf<Pair<View, String>>().apply {
                add(binding.avatarView to FragmentTransitionHelper.avatarTransitionName(profile.id, profile.avatar))
            }
        }.orEmpty()

    /**
     * Each event's fields are passed to the navigator in the order given. Only the who's-watching
     * route gets shared elements, built from its focus persona so the avatar can animate across.
     */
    private fun handleEvent(event: BirthNavigation) {

        when (event) {
            is BirthNavigation.NavigateToGender -> {
                navigation.navigateToZipCode(
                    event.isKidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                    event.accountHolderPin,
                )
            }
            is BirthNavigation.NavigateToWhosWatching -> {
                navigation.navigateToWhosWatching(
                    event.focusOnPersona,
                    event.isKidsPlayableContent,
                    event.abortIfFailover,
                    sharedElements(event.focusOnPersona),
                    event.deeplinkNavigation,
                )
            }
            is BirthNavigation.NavigateToZipCode -> {
                navigation.navigateToGender(
                    event.isKidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                    event.accountHolderPin,
                )
            }
            is BirthNavigation.NavigateToUserOnboarding -> {
                navigation.navigateToUserOnboarding(
                    event.ambientColor,
                    event.isKidsPlayableContent,
                    event.abortIfFailover,
                    event.deeplinkNavigation,
                )
            }
        }
    }

    /**
     * Rebinds the whole screen on every state emission, so each step below must be safe to repeat.
     */
    private fun handleState(state: BirthState) {
        with(binding.avatarView) {
            bindProfile(
                state.avatar.resourceId,
                state.avatar.imageUrl,
                state.avatar.dominantColor,
                state.avatar.secondaryColor,
                state.personaType?.name,
            ) {
                // The postponed enter transition starts only after the avatar has bound and the
                // next pre-draw, so shared elements animate from their final layout.
                startTransitionOnPreDraw(requireView())
            }
            setProgress(1.0f)
        }

        adapter.submitList(state.birthYearList)

        // The when is an expression, so every CallToAction value must map to a label; for example
        // Skip shows skipLabel.
        val ctaLabelId = when (state.callToActionType) {
            BirthState.CallToAction.Next -> LabelStringIds.nextLabel
            BirthState.CallToAction.Done -> LabelStringIds.doneLabel
            BirthState.CallToAction.Skip -> LabelStringIds.skipLabel
        }
        val cta = labels.getFormattedString(ctaLabelId)
        // The button fields are nullable, so a layout without them skips these calls. Where both
        // exist, they get the same selected state and text.
        binding.button?.apply {
            isSelected = state.isBirthYearComplete
            text = cta
        }
        binding.secondaryButton?.apply {
            isSelected = state.isBirthYearComplete
            text = cta
        }

        // On windows that are not large, contentView loses its start constraint and its end is
        // pinned to guidelineView's end. The ConstraintSet is cloned and reapplied on each
        // emission.
        if (!context?.windowSize().isLargeWindow) {
            // Aligns the view's end with the anchor's end instead of its start constraint
            binding.contentLayout.apply {
                val cSet = ConstraintSet()
                cSet.clone(this)
                cSet.clear(R.id.contentView, ConstraintSet.START)
                cSet.connect(R.id.contentView, ConstraintSet.END, R.id.guidelineView, ConstraintSet.END)
                cSet.applyTo(this)
            }
        }
        binding.viewBackground.setColor(state.avatar.ambientColor)
    }

    private fun startTransitionOnPreDraw(view: View) {
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    /**
     * The listener removes itself on its first callback, so the final gradient position is worked
     * out once per view.
     */
    private fun observeBackgroundLayout() {
        requireView().apply {
            // Centres the background gradient on the avatar after the next layout pass
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    view.removeOnLayoutChangeListener(this)
                    // Positions are float fractions of the background size. For example, avatar
                    // left 100 plus circleCenterX 50 on a 1000-pixel-wide background gives 0.15.
                    gradientPresenter.setFinalPosition(
                        binding.viewBackground,
                        GradientPosition(
                            centerHorizontalPercentage = (binding.avatarView.left + binding.avatarView.circleCenterX).toFloat() / binding.viewBackground.width,
                            centerVerticalPercentage = (binding.avatarView.top + binding.avatarView.circleCenterY).toFloat() / binding.viewBackground.height,
                        ),
                    )
                }
            })
        }
    }

    /**
     * Screen readers reach the title as a header. Both buttons come after the subtitle in
     * traversal order, when present.
     */
    private fun setupAccessibility() {
        binding.lblTitle.apply {
            applyViewType(AccessibilityViewType.Header)
        }
        binding.root.setAccessibilityImportant(false)
        binding.button?.setTraversalAfter(binding.lblSubtitle)
        binding.secondaryButton?.setTraversalAfter(binding.lblSubtitle)
    }

    /**
     * All three targets fire the same view-model action; any not inflated in this layout are
     * skipped by the safe calls.
     */
    private fun setupClickListeners() {
        binding.clickContainer?.setOnClickListener {
            createEditViewModel().onBirthActionClick()
        }

        binding.button?.setOnClickListener {
            createEditViewModel().onBirthActionClick()
        }
        binding.secondaryButton?.setOnClickListener {
            createEditViewModel().onBirthActionClick()
        }
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val dispCutout = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Left and right system-bar insets become root margins, and top is left to the top
            // bar's own margin.
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = dispCutout.left
                rightMargin = dispCutout.right
            }
            // Returning CONSUMED stops these insets from being passed on to the root's children.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupTransitions() {
        // postponeEnterTransition must come before the shared-element setup and the layout
        // listener, so nothing animates before state arrives.
        postponeEnterTransition()
        FragmentTransitionHelper.applySharedElementTransitions(this)

        observeBackgroundLayout()
        FragmentTransitionHelper.setSharedElementCallbacks(this, binding.root)

        // The listener is attached only to withOut, so title focus and the background update
        // happen on enter and return, never on exit or reenter.
        val transitionsListener = object : Transition.TransitionListener {
            override fun onTransitionPause(transition: Transition) { }
            override fun onTransitionResume(transition: Transition) { }
            override fun onTransitionCancel(transition: Transition) { }
            override fun onTransitionStart(transition: Transition) {
                binding.lblTitle.requestAccessibilityFocus()
            }
            override fun onTransitionEnd(transition: Transition) {
                updateBackground()
            }
        }

        // The buttons fade together and the title and subtitle fade staggered. The spread passes a
        // single extra factory as the vararg.
        val withOut = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeTogetherFactory(
                binding.secondaryButton,
                binding.button,
            ),
            *arrayOf<FragmentTransitions.TransitionFactory>(
                FragmentTransitions.StaggeredFadeFactory(
                    binding.lblTitle,
                    binding.lblSubtitle,
                ),
            ),
            listener = transitionsListener,
        )

        // Same button fade, but the labels use FadeAndEnterFactory and no listener is attached.
        val with = FragmentTransitions.TransitionDefinition(
            FragmentTransitions.FadeTogetherFactory(
                binding.secondaryButton,
                binding.button,
            ),
            *arrayOf<FragmentTransitions.TransitionFactory>(
                FragmentTransitions.FadeAndEnterFactory(
                    binding.lblTitle,
                    binding.lblSubtitle,
                ),
            ),
        )

        FragmentTransitions.setupFragmentTransitions(
            fragment = this,
            enterDefinition = withOut,
            exitDefinition = with,
            reenterDefinition = with,
            returnDefinition = withOut,
        )
    }
}
