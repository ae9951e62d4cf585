/*
 * Shows an editable profile screen as one RecyclerView whose SectionsAdapter is built from
 * per-section adapters, each forwarding its events to a handler on LegacyProfilesEditViewModel.
 * The view model drives the screen through two flows collected with the view lifecycle: state
 * supplies the background colour, the loading flag, the sections and the title, and events become
 * navigation calls, list positioning or keyboard hiding. The enter transition is postponed while
 * the view is set up and is started on the next pre-draw after a state with an avatar model
 * arrives. Transition listeners switch the view model's screen-active flag and, around password
 * verification, register and clear a fragment result listener that forwards a section id to
 * unlock. System back and the top bar's back button both go to the view model's onBackPressed.
 */
package com.galratec.feature.profiles.ui.legacy.edit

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
import autoplay.AutoplayNextVideoSection
import autoplay.AutoplayPreviewsSection
import avatar.AvatarSection
import carousel.CarouselSection
import com.galratec.feature.profiles.ui.R
import com.galratec.feature.profiles.ui.databinding.ProfilesEditProfileFragmentBinding
import com.galratec.feature.profiles.ui.legacy.AvatarTransitionHelper
import com.galratec.feature.profiles.ui.legacy.AvatarTransitions
import com.galratec.feature.profiles.ui.legacy.NameNavigation
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.ProfilesViewModel
import com.galratec.feature.profiles.ui.legacy.edit.section.age.JalroLio
import com.galratec.feature.profiles.ui.legacy.edit.section.gender.TalbeTix
import com.galratec.feature.profiles.ui.legacy.edit.section.language.LanguageSection
import com.galratec.feature.profiles.ui.legacy.edit.section.talvitia.TalviTiaSection
import com.galratec.feature.profiles.ui.legacy.edit.section.name.NameSection
import com.galratec.feature.profiles.ui.legacy.edit.section.pin.PinSection
import com.galratec.feature.profiles.ui.legacy.edit.section.restrictprofilecreation.QuadeNexCreationSection
import com.galratec.feature.profiles.ui.legacy.edit.section.zip.ZipCodeSection
import com.dortano.analytics.api.AnalyticsTracker
import com.dortano.feature.offlinenotification.OfflineNotifications
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.AccessibilityLabels
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import decoration.SectionItemDecoration
import featureflags.FeatureFlags
import fragmentutils.SoftInput
import fragmentutils.setSoftInputMode
import fragmentutils.viewBinding
import javax.inject.Inject
import profilesnavigation.ProfilesNavigation
import q7.l_2
import q7.s_2
import repository.ProfilesRepository
import sections.SectionsAdapter
import spacing.FooterSection
import spacing.SpacerSection
import viewreload.reloadView

@AndroidEntryPoint
class LegacyProfilesEditProfileFragment : Fragment(R.layout.profiles_edit_profile_fragment) {

    @Inject
    lateinit var navigation: ProfilesNavigation

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var labelsAccessibility: AccessibilityLabels

    @Inject
    lateinit var profilesRepository: ProfilesRepository

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotifications.Factory

    @Inject
    lateinit var featureFlags: FeatureFlags

    private val binding by viewBinding(ProfilesEditProfileFragmentBinding::bind)
    private val profileEditViewModel by viewModels<LegacyProfilesEditViewModel>()
    /**
     * Activity-scoped, so this is the same ProfilesViewModel instance other fragments of the
     * activity get; here it only feeds the gradient helper.
     */
    private val sharedViewModel by activityViewModels<ProfilesViewModel>()

    /**
     * The section adapters are created on first access, which is when profilesAdapter is built in
     * onViewCreated, and they live as long as the fragment rather than its view, so their handler
     * references to the view model outlive view recreation.
     */
    private val avatarSectionAdapter by lazy {
        AvatarSection(
            labels = labels,
            clickHandler = profileEditViewModel::handleAvatarEditClick,
        )
    }

    private val nameSectionAdapter by lazy {
        NameSection(
            labels = labels,
            eventHandler = profileEditViewModel::handleNameSectionEvents,
        )
    }

    private val spacerSectionAdapter by lazy {
        SpacerSection()
    }

    /**
     * The tapped item is rebound and positioned before the event reaches the view model, so the
     * list reacts without waiting for the next state.
     */
    private val carouselSectionAdapter by lazy {
        CarouselSection(
            labels = labels,
            carouselItemSelectedListener = { event ->
                refreshItemAndScroll(event.position)
                profileEditViewModel.handleCarouselEvent(event)
            },
        )
    }

    private val talviTiaSectionAdapter by lazy {
        TalviTiaSection(
            labels = labels,
            eventHandler = profileEditViewModel::handleTalviTiaEvents,
        )
    }

    private val footerSectionAdapter by lazy {
        FooterSection()
    }

    private val languageSectionAdapter by lazy {
        LanguageSection(
            labels = labels,
            eventHandler = profileEditViewModel::handleLanguageSectionEvents,
        )
    }

    private val jalroLioAdapter by lazy {
        JalroLio(
            labels = labels,
            eventHandler = profileEditViewModel::handleJalroLioEvents,
        )
    }

    private val talbeTixAdapter by lazy {
        TalbeTix(
            labels = labels,
            eventHandler = profileEditViewModel::handleGenderEvents,
        )
    }

    private val zipCodeSectionAdapter by lazy {
        ZipCodeSection(
            labels = labels,
            eventHandler = profileEditViewModel::handleZipCodeEvents,
        )
    }

    private val pinSectionAdapter by lazy {
        PinSection(
            labels = labels,
            accessibilityLabels = labelsAccessibility,
            eventHandler = profileEditViewModel::handlePinEvents,
            analytics = analytics,
        )
    }

    private val autoplayNextSectionAdapter by lazy {
        AutoplayNextVideoSection(
            labels = labels,
            eventHandler = profileEditViewModel::onChangeAutoplayNextVideoState,
        )
    }

    private val autoplayPreviewsSectionAdapter by lazy {
        AutoplayPreviewsSection(
            labels = labels,
            eventHandler = profileEditViewModel::onChangeAutoplayPreviewsState,
        )
    }

    private val quadeNexCreationSectionAdapter by lazy {
        QuadeNexCreationSection(
            labels = labels,
            accessibilityLabels = labelsAccessibility,
            eventHandler = profileEditViewModel::onQuadeNexCreationEvent,
        )
    }

    /**
     * One instance for the fragment's lifetime, which is why onDestroyView detaches it from the
     * list instead of dropping it, and why onConfigurationChanged can carry its data across
     * reloadView.
     */
    private val profilesAdapter by lazy {
        SectionsAdapter(
            spacerSectionAdapter,
            avatarSectionAdapter,
            nameSectionAdapter,
            carouselSectionAdapter,
            talviTiaSectionAdapter,
            footerSectionAdapter,
            languageSectionAdapter,
            jalroLioAdapter,
            talbeTixAdapter,
            zipCodeSectionAdapter,
            pinSectionAdapter,
            quadeNexCreationSectionAdapter,
            autoplayNextSectionAdapter,
            autoplayPreviewsSectionAdapter,
        )
    }

    /**
     * Lazy, so the activity view model is only resolved on the first gradient call, which comes
     * from onViewCreated while the fragment is attached.
     */
    private val gradientAnimator by lazy {
        AvatarTransitionHelper(sharedViewModel)
    }

    /**
     * Runs only for configuration changes the activity handles itself instead of being recreated;
     * reloadView rebuilds the view in place, so the adapter's data is copied into a temporary
     * Bundle before it and put back after it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Store the profilesAdapter data
        val state = Bundle()
        profilesAdapter.saveState(state)

        reloadView()

        // Restore the profilesAdapter data
        profilesAdapter.restoreState(state)
    }

    /**
     * Order matters: the enter transition is postponed first, before any state can arrive and
     * start it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSectionsAndTransitions()
        setSoftInputMode(SoftInput.Mode.AdjustResize)
        // The callback tells the view model when connectivity returns; the manager is tied to
        // viewLifecycleOwner, so it ends with this view.
        offlineNotificationManagerFactory.create(viewLifecycleOwner, true) {
            profileEditViewModel.onConnectivityRestored()
        }

        // Tapping the background outside any input dismisses the keyboard.
        binding.root.setOnClickListener { view.hideKeyboard() }
        // Both collectors use viewLifecycleOwner, so they belong to this view instance and
        // handleState and handleEvents can touch binding.
        profileEditViewModel.state.collectWithLifecycle(viewLifecycleOwner, ::handleState)
        profileEditViewModel.events.collectWithLifecycle(viewLifecycleOwner, ::handleEvents)

        with(binding) {
            // txtTitle is nullable in the binding, so the layout has a variant without it; this
            // label is replaced by state.title once loading finishes.
            txtTitle?.text = labels.getLabel(LabelKey.EditProfileTitle)
            txtTitle?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            topBar.setOnBackClickListener { profileEditViewModel.onBackPressed() }
            list.adapter = profilesAdapter
            list.layoutManager = LinearLayoutManager(context)
            // With no item animator, resubmitted sections and notifyItemChanged rebinds appear at
            // once without change animations.
            list.itemAnimator = null
            list.j(SectionItemDecoration())
        }

        // Registered with viewLifecycleOwner, so it is removed when the view is destroyed; being
        // enabled, it always intercepts system back and leaves the outcome to the view model.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    profileEditViewModel.onBackPressed()
                }
            },
        )
    }

    /**
     * The fragment-scoped adapter would otherwise keep the destroyed RecyclerView registered as
     * its observer; detaching must happen before super.
     */
    override fun onDestroyView() {
        // Bound from the view itself, as the binding delegate may already have dropped its binding.
        view?.let { ProfilesEditProfileFragmentBinding.bind(it).list.adapter = null }
        super.onDestroyView()
    }

    /**
     * Close passes the event's finished flag through, while CloseFinished always passes true;
     * avatar selection also receives the on-screen avatar view, which may be null.
     */
    private fun handleEvents(event: LegacyProfilesEditProfileEvents) {
        when (event) {
            is LegacyProfilesEditProfileEvents.NavigateToProfile -> navigation.navigateToProfile(event.profileName)
            is LegacyProfilesEditProfileEvents.NavigateToAvatarStory -> navigation.navigateToAvatarStory(
                event.avatarId,
                event.profileStoryId,
            )
            is LegacyProfilesEditProfileEvents.ScrollToSectionIfVisible -> scrollToSectionIfTopVisible(event.index)
            is LegacyProfilesEditProfileEvents.NavigateToAvatarSelection -> navigation.navigateToAvatarSelection(
                event.avatarId,
                event.selectedStoryId,
                event.selectedPersonaModel,
                event.isNew,
                selectedAvatarView = findSelectedAvatarView(),
            )
            is LegacyProfilesEditProfileEvents.Close -> navigation.close(event.isNew, event.finished)
            is LegacyProfilesEditProfileEvents.ScrollToSection -> binding.list.E1(event.index)
            is LegacyProfilesEditProfileEvents.CloseFinished -> navigation.close(event.isNew, true)
            // HideKeyboard is a single object, so it is matched by equality rather than with is.
            LegacyProfilesEditProfileEvents.HideKeyboard -> binding.root.hideKeyboard()
        }
    }

    /**
     * States without an avatar model are ignored completely: no colour, no list update and no
     * start of the postponed transition.
     */
    private fun handleState(state: LegacyProfilesEditProfileSectionState) {
        val avatarModel = state.avatarModel ?: return

        binding.viewBackground.setColor(avatarModel.color)

        // While loading, no sections are submitted, so the list keeps whatever it showed before.
        if (state.isLoading) {
            binding.profilesLoading.show()
        } else {
            binding.profilesLoading.hide()
            profilesAdapter.submitList(state.sections)
            binding.txtTitle?.text = state.title
        }

        // Called for every state that has an avatar model, loading or not.
        requireView().startPostponedTransitionOnDraw()
    }

    /**
     * In onViewCreated the view has not been laid out yet, so the listener branch runs and the
     * gradient starts after the first layout pass.
     */
    private fun animateBackgroundGradient() {
        val view = requireView()
        if (view.isLaidOut && !view.isLayoutRequested) {
            gradientAnimator.animateGradient(binding.viewBackground, GradientPosition(0.5F, 0.5F))
        } else {
            val listener = object : View.OnLayoutChangeListener {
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
                    // Removing itself first makes the listener fire once; later layout changes do
                    // not restart the animation.
                    v.removeOnLayoutChangeListener(this)
                    gradientAnimator.animateGradient(binding.viewBackground, GradientPosition(0.5F, 0.5F))
                }
            }
            view.addOnLayoutChangeListener(listener)
        }
    }

    /**
     * Acts only on a match: for position 4, E1 is called only when v2() returns 4; any other value
     * leaves the list untouched.
     */
    private fun scrollToSectionIfTopVisible(position: Int) {
        val layoutManager = binding.list.layoutManager as LinearLayoutManager
        if (layoutManager.v2() == position) {
            binding.list.E1(position)
        }
    }

    /**
     * The screen starts inactive and becomes active only through an i callback of one of the
     * transition listeners below.
     */
    private fun setupSectionsAndTransitions() {
        postponeEnterTransition()
        profileEditViewModel.setScreenActive(false)
        AvatarTransitions.setupSharedElementTransition(this, 200L)
        animateBackgroundGradient()

        // The preview listener hides the gradient background and deactivates the screen on f; on i
        // it reactivates the screen and clears any pending section to unlock.
        val previewVisibilityAnimationListener = object : s_2() {
            override fun f(transition: l_2) {
                hideBackground()
                profileEditViewModel.setScreenActive(false)
            }

            override fun i(transition: l_2) {
                profileEditViewModel.setScreenActive(true)
                profileEditViewModel.setSectionToUnlock(null)
            }
        }
        val accountPasswordVerificationTransitionListener = object : s_2() {
            override fun f(transition: l_2) {
                profileEditViewModel.setScreenActive(false)
            }

            override fun i(transition: l_2) {
                profileEditViewModel.setScreenActive(true)
                // Setting a listener for a key replaces any earlier one for that key, so repeated
                // i calls leave one listener; a value of "7" unlocks section 7, while a missing or
                // non-numeric value is ignored.
                setFragmentResultListener("accountPasswordResultKey") { _, bundle ->
                    bundle.getString("profileSettingsSectionToUnlockIdKey")
                        ?.toIntOrNull()
                        ?.let { sectionId -> profileEditViewModel.setSectionToUnlock(sectionId) }
                }
            }
        }
        val accountPasswordVerificationTransitionResetListener = object : s_2() {
            // Clearing on f drops the listener registered by the password transition, so a later
            // result under that key no longer reaches the view model.
            override fun f(transition: l_2) = clearFragmentResultListener("accountPasswordResultKey")
            override fun i(transition: l_2) = Unit
        }

        val previewTransition = NameNavigation.TransitionConfig(
            NameNavigation.HideTopBar(binding.topBar, binding.txtTitle),
            listener = previewVisibilityAnimationListener,
        )

        val accountPasswordResetTransition = NameNavigation.TransitionConfig(
            NameNavigation.ShowTopBar(binding.topBar, binding.txtTitle),
            listener = accountPasswordVerificationTransitionResetListener,
        )

        val accountPasswordTransition = NameNavigation.TransitionConfig(
            NameNavigation.HideTopBar(binding.topBar, binding.txtTitle),
            listener = accountPasswordVerificationTransitionListener,
        )

        // accountPasswordResetTransition fills two of the four transition positions.
        NameNavigation.setupTransitions(
            this,
            false,
            false,
            previewTransition,
            accountPasswordResetTransition,
            accountPasswordResetTransition,
            accountPasswordTransition,
        )
    }

    /**
     * doOnPreDraw runs once, on the next pre-draw, so the transition starts when the view is about
     * to draw the newly submitted content.
     */
    private fun View.startPostponedTransitionOnDraw() {
        doOnPreDraw { startPostponedEnterTransition() }
    }

    /**
     * Only this item is rebound, and the index is then passed to E1.
     */
    private fun refreshItemAndScroll(itemIndex: Int) {
        profilesAdapter.notifyItemChanged(itemIndex)
        binding.list.E1(itemIndex)
    }

    private fun hideBackground() {
        gradientAnimator.hideGradient(binding.viewBackground)
    }

    /**
     * With sections [spacer, avatar, ...] the search yields 1; if no item has id 3 it yields -1,
     * which is passed to e0 unchanged.
     */
    private fun findSelectedAvatarView(): ProfileAvatarView? {
        // 3 is the id of the avatar section item
        val avatarSectionPosition = profilesAdapter.currentList
            .indexOfFirst { it.id() == 3 }
        return avatarSectionAdapter.findAvatarView(binding.list.e0(avatarSectionPosition))
    }

    private companion object
}
