/*
 * Shows a profile's editable settings as a scrolling list of sections, driven by a view model.
 * Each section adapter forwards user input to its own view model handler. Rendered states fill the
 * list, spinner and message, while one-shot events become navigation, keyboard or scroll actions.
 * The enter transition is postponed until a state with an avatar has been drawn, and the gradient
 * background is placed once the root view is laid out. The reenter transition listens for the
 * password-verification result and unlocks the returned section; the end of the exit transition
 * removes that listener again.
 */
package com.galratec.feature.profiles.ui.legacy.edit

import adapter.CompositeDelegateAdapter
import app.jalrolio.JalroLioDelegate
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import autoplay.AutoplayNextVideoAdapter
import autoplay.AutoplayPreviewsAdapter
import avatarsection.AvatarSectionAdapter
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.FragmentTransitions
import com.galratec.feature.profiles.ui.legacy.GradientBackgroundPresenter
import com.galratec.feature.profiles.ui.legacy.GradientPositionViewModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelResolver
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import commonsection.DividerSectionAdapter
import commonsection.HeaderSectionAdapter
import dagger.hilt.android.AndroidEntryPoint
import databinding.ProfilesEditProfileFragmentBinding
import app.ui.background.SectionItemDecoration
import expandablesection.ExpandableSectionAdapter
import fragmentstate.clearTransitions
import app.ui.window.WindowSoftInputMode
import fragmentutils.observeSoftInputMode
import fragmentutils.viewBinding
import app.talbetix.GenderDelegateAdapter
import imageloader.ImageLoader
import inappnotifications.NotificationController
import javax.inject.Inject
import language.settings.LanguageSectionDelegate
import app.talvitia.TalviTiaSectionAdapter
import profile.name.NameSectionDelegate
import pinsection.PinSectionAdapter
import profiles.ProfileActions
import profiles.R
import quadenex.QuadeNexSectionDelegate
import zipcode.ZipCodeAdapterDelegate

/**
 * Hilt injects the fields below; the lazy sections read labels and viewModel when first built, so
 * they must not be touched before injection has run.
 */
@AndroidEntryPoint
class ProfileEditFragment : Hilt_EditHiltFragment(R.layout.profiles_edit_profile_fragment) {

    @Inject lateinit var navigation: ProfileActions
    @Inject lateinit var labels: Labels
    @Inject lateinit var labelsAccessibility: LabelResolver
    @Inject lateinit var clock: NotificationController
    @Inject lateinit var analytics: AnalyticsListener
    @Inject lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory
    @Inject lateinit var imageLoader: ImageLoader

    /**
     * Valid only while the fragment's view exists; every binding access below happens between
     * onViewCreated and onDestroyView.
     */
    private val binding by viewBinding(ProfilesEditProfileFragmentBinding::bind)

    private val viewModel: LegacyProfilesEditProfileViewModel by viewModels()

    /**
     * Scoped to the activity, so the gradient position is shared with other fragments in the same
     * activity rather than reset with this fragment.
     */
    private val gradientViewModel: GradientPositionViewModel by activityViewModels()

    private val avatarSection by lazy {
        AvatarSectionAdapter(
            labels = labels,
            onAvatarEditClick = viewModel::handleAvatarEditClick,
        )
    }
    private val nameSection by lazy { NameSectionDelegate(labels, viewModel::handleNameSectionEvents) }
    private val headerSection by lazy { HeaderSectionAdapter() }
    private val expandableSection by lazy {
        // The row is rebound and scrolled to before the view model hears the event, so the visible
        // toggle does not wait for the next state.
        ExpandableSectionAdapter(labels) { event ->
            refreshItem(event.position)
            viewModel.handleExpandableSectionEvent(event)
        }
    }
    private val talviTiaSection by lazy {
        TalviTiaSectionAdapter(labels, viewModel::handleTalviTiaEvents)
    }
    private val dividerSection by lazy { DividerSectionAdapter() }
    private val languageSection by lazy { LanguageSectionDelegate(labels, viewModel::handleLanguageSectionEvents) }
    private val jalroLio by lazy { JalroLioDelegate(labels, viewModel::handleJalroLioEvents) }
    private val talbeTix by lazy { GenderDelegateAdapter(labels, viewModel::handleGenderEvents) }
    private val zipCodeSection by lazy { ZipCodeAdapterDelegate(labels, viewModel::handleZipCodeEvents) }
    private val pinSection by lazy {
        PinSectionAdapter(labels, labelsAccessibility, viewModel::handlePinEvents, analytics)
    }
    private val autoplayNextVideoSection by lazy {
        AutoplayNextVideoAdapter(labels, viewModel::onChangeAutoplayNextVideoState)
    }
    private val autoplayPreviewsSection by lazy {
        AutoplayPreviewsAdapter(labels, viewModel::onChangeAutoplayPreviewsState)
    }
    private val restrictSection by lazy {
        QuadeNexSectionDelegate(labels, labelsAccessibility, viewModel::onQuadeNexCreationEvent)
    }

    /**
     * Built once per fragment instance, but its saved state is also carried across configuration
     * changes. It is also queried through currentList to locate the avatar row.
     */
    private val sectionAdapter: CompositeDelegateAdapter by lazy {
        CompositeDelegateAdapter(
            headerSection,
            avatarSection,
            nameSection,
            expandableSection,
            talviTiaSection,
            dividerSection,
            languageSection,
            jalroLio,
            talbeTix,
            zipCodeSection,
            pinSection,
            restrictSection,
            autoplayNextVideoSection,
            autoplayPreviewsSection,
        )
    }

    /**
     * Reads the activity-scoped gradient view model on first use.
     */
    private val backgroundPresenter by lazy { GradientBackgroundPresenter(gradientViewModel) }

    /**
     * An exhaustive when, so a new event type fails to compile until it is handled here.
     * NavigateToDownloads always clears the stack, while NavigateToWhosWatching passes the event's
     * own flag. SectionExpanded scrolls only conditionally, whereas ScrollToSection always
     * scrolls.
     */
    private fun handleEvents(event: LegacyProfilesEditProfileEvents) = when (event) {
        LegacyProfilesEditProfileEvents.CloseKeyboard -> {
            binding.root.hideKeyboard()
        }
        is LegacyProfilesEditProfileEvents.NavigateBack -> {
            navigation.focusPersona(event.persona)
        }
        is LegacyProfilesEditProfileEvents.NavigateToAvatarSelector -> {
            navigation.chooseAvatar(event.persona, event.selectedAvatarView)
        }
        is LegacyProfilesEditProfileEvents.NavigateToWhosWatching -> {
            navigation.focusPersonaAndClearStack(event.persona, event.clearStack)
        }
        is LegacyProfilesEditProfileEvents.NavigateToPasswordVerification -> {
            // avatarView is resolved at this moment. If no row has id 3, or that row is not
            // currently bound, getAvatarView receives a null view holder.
            navigation.showPersonaSettings(
                persona = event.persona,
                title = event.labelTitle,
                subtitle = event.labelSubtitle,
                idSectionToUnlock = event.profileSettingsSectionIdToUnlock,
                fromView = avatarView,
            )
        }
        is LegacyProfilesEditProfileEvents.SectionExpanded -> {
            scrollToPosition(event.sectionPosition)
        }
        is LegacyProfilesEditProfileEvents.ScrollToSection -> {
            binding.recyclerView.scrollToPosition(event.sectionPosition)
        }
        is LegacyProfilesEditProfileEvents.NavigateToDownloads -> {
            navigation.focusPersonaAndClearStack(event.persona, true)
        }
    }

    private fun handleState(state: LegacyProfilesEditProfileSectionState) {
        // A state without an avatar is dropped whole: no spinner change, no list and no transition
        // start. Until an avatar arrives, the postponed enter transition keeps waiting.
        val selectedAvatar = state.avatar ?: return
        binding.viewBackground.setColor(selectedAvatar.ambientColor)
        // While loading, the previous sections and message stay on screen; only a finished state
        // replaces them.
        if (state.isLoading) {
            binding.loadingSpinner.show()
        } else {
            binding.loadingSpinner.hide()
            sectionAdapter.submitList(state.sections)
            binding.messageText?.text = state.message
        }
        // Runs for every rendered state, not just the first, and each time waits for the next
        // pre-draw.
        requireView().startTransitionWhenReady()
    }

    /**
     * Observes the view's layout so that the gradient positioning can be set when
     * the view has been measured. This ensures that we can apply the animation to the
     * background view once measured.
     */
    private fun View.observeLayout() {
        // If the view has already been laid out and isn't currently changing,
        // then use it

        if (isLaidOut && !isLayoutRequested) {
            // The same fixed position (0.5, 0.5) is applied in both branches; only the timing
            // differs.
            backgroundPresenter.setFinalPosition(
                binding.viewBackground,
                GradientPosition(0.5f, 0.5f),
            )
        } else {
            // Otherwise, add a one time listener to the root view
            // that applies the gradient positioning once it has been laid out
            addOnLayoutChangeListener(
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
                        // Removed before acting, so later layouts, such as a keyboard resize under
                        // AdjustResize, do not reapply the final position.
                        v.removeOnLayoutChangeListener(this)
                        backgroundPresenter.setFinalPosition(
                            binding.viewBackground,
                            GradientPosition(0.5f, 0.5f),
                        )
                    }
                },
            )
        }
    }

    /**
     * Scrolls only when the expanded section is already the first visible row. For example, with
     * row 4 first visible, expanding row 4 scrolls to it, but expanding row 6 does nothing. The
     * cast relies on onViewCreated having installed a LinearLayoutManager.
     */
    private fun scrollToPosition(pos: Int) {
        val linearLayoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        if (linearLayoutManager.findFirstVisibleItemPosition() == pos) {
            binding.recyclerView.scrollToPosition(pos)
        }
    }

    private fun initTransitions() {
        // Must come first, so the enter transition waits for startTransitionWhenReady instead of
        // running on an empty list.
        postponeEnterTransition()
        viewModel.setGenderSaving(false)
        // 200L is handed to the helper as the shared-element timing.
        FragmentTransitionHelper.applySharedElementTransitions(this, 200L)
        requireView().observeLayout()

        val enterListener = object : TransitionListenerAdapter() {
            // The flag stays true for exactly the span of the transition. Entering clears any
            // previously unlocked section by passing null.
            override fun onTransitionStart(transition: Transition) {
                viewModel.setGenderSaving(true)
                viewModel.unlockSection(null)
            }

            override fun onTransitionEnd(transition: Transition) {
                hideBackground()
                viewModel.setGenderSaving(false)
            }
        }
        // Picks up the section to unlock once the password verification returns
        val reenterListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                viewModel.setGenderSaving(true)
                // Registered only when this fragment reappears, and it replaces any earlier
                // listener for the same key. A value such as "7" unlocks section 7; a missing or
                // non-numeric value parses to null and is ignored.
                setFragmentResultListener("accountPasswordResultKey") { _, bundle ->
                    val sectionToUnlock =
                        bundle
                            .getString("profileSettingsSectionToUnlockIdKey")
                            ?.toIntOrNull()

                    if (sectionToUnlock != null) {
                        viewModel.unlockSection(sectionToUnlock)
                    }
                }
            }

            override fun onTransitionEnd(transition: Transition) {
                viewModel.setGenderSaving(false)
            }
        }
        val exitListener = object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) = Unit

            override fun onTransitionEnd(transition: Transition) {
                // Once cleared, a result set while this fragment is away is held by the
                // FragmentManager. It is delivered when the reenter transition registers the
                // listener again.
                clearFragmentResultListener("accountPasswordResultKey")
            }
        }

        // Enter and reenter animate the same two views in; they differ only in their listeners.
        val enterTransition = FragmentTransitions.TransitionSpec(
            FragmentTransitions.Appear(binding.topBar, binding.messageText),
            emptyArray(),
            enterListener,
        )
        val exitTransition = FragmentTransitions.TransitionSpec(
            FragmentTransitions.Disappear(binding.topBar, binding.messageText),
            emptyArray(),
            exitListener,
        )
        val reenterTransition = FragmentTransitions.TransitionSpec(
            FragmentTransitions.Appear(binding.topBar, binding.messageText),
            emptyArray(),
            reenterListener,
        )
        // The single exitTransition object fills two of the four transition slots.
        FragmentTransitions.applyTransitions(
            this,
            false,
            false,
            enterTransition,
            exitTransition,
            exitTransition,
            reenterTransition,
        )
    }

    private fun View.startTransitionWhenReady() {
        // doOnPreDraw fires once, after the submitted list has been measured but before it is
        // drawn.
        doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun hideBackground() {
        backgroundPresenter.hide(binding.viewBackground)
    }

    private fun refreshItem(pos: Int) {
        // Rebinds only this row; with the item animator disabled the change appears without
        // animation.
        sectionAdapter.notifyItemChanged(pos)
        binding.recyclerView.scrollToPosition(pos)
    }

    // Section with id 3 holds the avatar
    private val avatarView get() = sectionAdapter.currentList.indexOfFirst {
        // Recomputed on every read. indexOfFirst yields -1 when no row has this id, and
        // findViewHolderForAdapterPosition(-1) then gives null.
        it.id == 3
    }
        .let { binding.recyclerView.findViewHolderForAdapterPosition(it) }
        .let(avatarSection::getAvatarView)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The adapter state is captured before clearTransitions and restored after it; changing
        // this order would lose the captured state.
        val inState = Bundle().also(sectionAdapter::saveState)
        clearTransitions()
        sectionAdapter.restoreState(inState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        with(binding) {
            // Runs before the state collectors start, so the postponement is in place before any
            // state can start the transition.
            initTransitions()

            observeSoftInputMode(WindowSoftInputMode.Mode.AdjustResize)

            // Its callback routes through handleOfflineBack to the view model's downloads handler.
            offlineNotificationManagerFactory.create(
                lifecycleOwner = viewLifecycleOwner,
                modalTransitionForward = true,
            ) {
                handleOfflineBack()
            }

            // Tapping empty background dismisses the keyboard.
            root.setOnClickListener {
                view.hideKeyboard()
            }

            // Both collectors are bound to the view lifecycle, so they stop with the view and
            // restart with a new one.
            viewModel.state.collectWithLifecycle(viewLifecycleOwner, ::handleState)
            viewModel.events.collectWithLifecycle(viewLifecycleOwner, ::handleEvents)

            // messageText is nullable in the binding, so every use is null-safe. This label shows
            // until the first finished state overwrites it with state.message.
            messageText?.text = labels.getString(LabelStringIds.PreviewExpanded)
            messageText?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            // The toolbar back button and the system back press both go to handleBackPress; the
            // resulting navigation comes back as events.
            topBar.setOnBackClickListener {
                viewModel.handleBackPress()
            }

            recyclerView.adapter = sectionAdapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            // With no item animator, refreshItem and submitList update rows instantly.
            recyclerView.itemAnimator = null
            recyclerView.addItemDecoration(SectionItemDecoration())

            // Enabled from the start and tied to the view lifecycle, so it intercepts every back
            // press while the view exists and is removed with it.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.handleBackPress()
                    }
                },
            )
        }
    }

    /**
     * Detaching the adapter stops the long-lived sectionAdapter from keeping a reference to the
     * destroyed RecyclerView.
     */
    override fun onDestroyView() {
        // Bound from the view itself, as the binding delegate may already have dropped its binding.
        view?.let { ProfilesEditProfileFragmentBinding.bind(it).recyclerView.adapter = null }
        super.onDestroyView()
    }

    private fun handleOfflineBack() {
        viewModel.handleGoToDownloads()
    }

    private companion object
}
