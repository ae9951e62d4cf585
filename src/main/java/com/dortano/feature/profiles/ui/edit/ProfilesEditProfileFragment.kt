/*
 * Hosts the profile edit screen: a RecyclerView whose rows are drawn by a set of lazily built
 * sections, each wired to a view-model handler. The view model drives the screen through two flows
 * collected for the view's lifetime. Section states update the adapter, title, background colour
 * and loading view, while one-off events map to navigation, scrolling or keyboard calls. The enter
 * transition is postponed in setupTransitions and started only once a state with an avatar arrives
 * and the view is about to draw. Transition listeners keep the view model's transition-running
 * flag in step, and they register or clear a fragment-result listener that asks for a section to
 * be scrolled to.
 */
package com.dortano.feature.profiles.ui.edit

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import autoplay.AutoplayNextSection
import autoplay.AutoplayPreviewsSection
import avatarsection.AvatarSection
import carousel.CarouselSection
import com.dortano.analytics.api.Analytics
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.feature.profiles.ui.AvatarViewModel
import com.dortano.feature.profiles.ui.BackgroundGradientController
import com.dortano.feature.profiles.ui.ProfileAvatarView
import com.dortano.feature.profiles.ui.ProfileEditTransitionsHost
import com.dortano.feature.profiles.ui.ProfileEditTransitionsHost.ProfileEditDecoration
import com.dortano.feature.profiles.ui.ProfileEditTransitionsHost.ProfileEditSecondaryDecoration
import com.dortano.feature.profiles.ui.ProfileEditTransitionsHost.ProfileEditTransitions
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.dortano.feature.profiles.ui.R
import com.dortano.feature.profiles.ui.databinding.ProfilesEditProfileFragmentBinding
import com.dortano.feature.profiles.ui.edit.section.age.JalroLio
import com.dortano.feature.profiles.ui.edit.section.gender.TalbeTix
import com.dortano.feature.profiles.ui.edit.section.language.LanguageSection
import com.dortano.feature.profiles.ui.edit.section.talvitia.TalviTiaSection
import com.dortano.feature.profiles.ui.edit.section.name.NameSection
import com.dortano.feature.profiles.ui.edit.section.pin.PinSection
import com.dortano.feature.profiles.ui.edit.section.restrictprofilecreation.RestrictCreationSection
import com.dortano.feature.profiles.ui.edit.section.zip.ZipCodeSection
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.core.util.extensions.hideKeyboard
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.LabelsAccessibility
import decoration.ProfileSpacing
import editnavigation.ProfilesEditNavigation
import filler.PlaceholderSection
import filler.SpacerSection
import fragmentutils.ProfileEditLabels
import fragmentutils.setSoftInputMode
import fragmentutils.viewBinding
import javax.inject.Inject
import refresh.refreshFragment
import sectionlist.SectionAdapter
import settings.ProfileSettingsSource

internal class ProfilesEditProfileFragment : BaseProfileEditFragment(R.layout.profiles_edit_profile_fragment) {

    @Inject
    lateinit var navigation: ProfilesEditNavigation

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var labelsAccessibility: LabelsAccessibility

    @Inject
    lateinit var profileSettingsSource: ProfileSettingsSource

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory

    private val binding by viewBinding(ProfilesEditProfileFragmentBinding::bind)
    private val viewModel by viewModels<ProfilesEditProfileViewModel>()
    /**
     * Scoped to the activity rather than this fragment, so the avatar state it holds is the same
     * instance other fragments of that activity get; the gradient controller is built from it.
     */
    private val sharedViewModel by activityViewModels<AvatarViewModel>()

    /**
     * Each section below is created on first use and kept for the fragment's lifetime, so it
     * outlives every view the fragment creates; each forwards its events straight to the matching
     * view-model handler.
     */
    private val avatarSection by lazy {
        AvatarSection(labels = labels, onAvatarEditClick = viewModel::handleAvatarEditClick)
    }

    private val nameSection by lazy {
        NameSection(labels, viewModel::handleNameSectionEvents)
    }

    private val placeholderSection by lazy {
        PlaceholderSection()
    }

    private val carouselSection by lazy {
        CarouselSection(labels) { event ->
            refreshSection(event.position)
            viewModel.handleCarouselEvents(event)
        }
    }

    private val talviTiaSection by lazy {
        TalviTiaSection(labels, viewModel::handleTalviTiaEvents)
    }

    private val spacerSection by lazy {
        SpacerSection()
    }

    private val languageSection by lazy {
        LanguageSection(labels, viewModel::handleLanguageSectionEvents)
    }

    private val jalroLio by lazy {
        JalroLio(labels, viewModel::handleJalroLioEvents)
    }

    private val talbeTix by lazy {
        TalbeTix(labels, viewModel::handleGenderEvents)
    }

    private val zipCodeSection by lazy {
        ZipCodeSection(labels, viewModel::handleZipCodeEvents)
    }

    private val pinSection by lazy {
        PinSection(labels, labelsAccessibility, viewModel::handlePinEvents, analytics)
    }

    private val autoplayNextSection by lazy {
        AutoplayNextSection(labels, viewModel::onChangeAutoplayNextVideoState)
    }

    private val autoplayPreviewsSection by lazy {
        AutoplayPreviewsSection(labels, viewModel::onChangeAutoplayPreviewsState)
    }

    private val restrictCreationSection by lazy {
        RestrictCreationSection(labels, labelsAccessibility, viewModel::onQuadeNexCreationEvent)
    }

    /**
     * The rows actually shown come from state.sections, handed to update in handleState; these
     * section objects are what the adapter is constructed with, in this order.
     */
    private val sectionAdapter by lazy {
        SectionAdapter(
            placeholderSection,
            avatarSection,
            nameSection,
            carouselSection,
            talviTiaSection,
            spacerSection,
            languageSection,
            jalroLio,
            talbeTix,
            zipCodeSection,
            pinSection,
            restrictCreationSection,
            autoplayNextSection,
            autoplayPreviewsSection,
        )
    }

    private val backgroundGradientController by lazy {
        BackgroundGradientController(sharedViewModel)
    }

    private fun refreshSection(position: Int) {
        // notifyItemChanged makes the RecyclerView rebind only that row, and the scroll then keeps
        // it on screen.
        sectionAdapter.notifyItemChanged(position)
        binding.sectionList.scrollToPosition(position)
    }

    private fun hideGradientBackground() {
        backgroundGradientController.hide(binding.viewBackground)
    }

    private fun scrollIfLastVisible(position: Int) {
        // The cast relies on the LinearLayoutManager set in onViewCreated; any other layout
        // manager would throw here.
        val lastVisible = (binding.sectionList.layoutManager as LinearLayoutManager)
            .findLastVisibleItemPosition()
        // Scrolls only when the row is the last one visible: with rows 3 to 7 on screen, position
        // 7 scrolls to fully show it, while position 5 does nothing.
        if (lastVisible == position) {
            binding.sectionList.scrollToPosition(position)
        }
    }

    private fun findAvatarView(): ProfileAvatarView? {
        val sections = sectionAdapter.currentList
        // The avatar item is identified by id 3.
        val index = sections.indexOfFirst { it.id() == 3 }
        // If no row has that id, indexOfFirst gives -1, and RecyclerView returns null for any
        // position without an attached holder, including rows scrolled off screen; that null is
        // what getAvatarView then receives.
        val holder = binding.sectionList.findViewHolderForAdapterPosition(index)
        return avatarSection.getAvatarView(holder)
    }

    private fun applyBackgroundGradient() {
        val rootView = requireView()
        // The gradient is shown at once only when the root has a finished layout with none
        // pending; otherwise it waits for the next layout pass.
        if (rootView.isLaidOut && rootView.isLayoutRequested.not()) {
            backgroundGradientController.show(
                binding.viewBackground,
                GradientPosition(0.5F, 0.5F),
            )
        } else {
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // The listener removes itself first, so the gradient is shown once and later
                    // layout changes do not show it again.
                    v.removeOnLayoutChangeListener(this)
                    backgroundGradientController.show(
                        binding.viewBackground,
                        GradientPosition(0.5F, 0.5F),
                    )
                }
            })
        }
    }

    private fun setupTransitions() {
        // Postponing here pairs with startTransitionWhenLaidOut in handleState, which releases the
        // transition once content is ready to draw.
        postponeEnterTransition()
        // The flag starts as false and is set to true only by the listeners below, when a
        // transition actually begins.
        viewModel.setTransitionRunning(false)
        ProfileTransitions.apply(this, WAIT_DURATION)
        applyBackgroundGradient()

        val defaultTransitions = ProfileEditTransitions(
            eachComponent = ProfileEditDecoration(
                view = binding.topBar,
                views = arrayOf(binding.titleText),
            ),
            listener = object : TransitionListenerAdapter() {
                // Only the default set hides the gradient when its transition finishes; the travel
                // and locked sets leave it in place.
                override fun onTransitionEnd(transition: Transition) {
                    hideGradientBackground()
                    viewModel.setTransitionRunning(false)
                }

                override fun onTransitionStart(transition: Transition) {
                    viewModel.setTransitionRunning(true)
                }
            },
        )

        val travelTransitions = ProfileEditTransitions(
            eachComponent = ProfileEditDecoration(
                view = binding.topBar,
                views = arrayOf(binding.titleText),
            ),
            listener = object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    viewModel.setTransitionRunning(false)
                }

                override fun onTransitionStart(transition: Transition) {
                    viewModel.setTransitionRunning(true)
                    // The listener is registered when a travel transition starts, and it stays
                    // registered until a locked transition ends and clears it under the same key.
                    setFragmentResultListener(ACCOUNT_PASSWORD_KEY) { _, result ->
                        val section = result.getString(SECTION_KEY)?.toIntOrNull() ?: return@setFragmentResultListener
                        viewModel.scrollToSection(section)
                    }
                }
            },
        )

        val lockedTransitions = ProfileEditTransitions(
            eachComponent = ProfileEditSecondaryDecoration(
                view = binding.topBar,
                views = arrayOf(binding.titleText),
            ),
            listener = object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    // Removes the listener registered by the travel transition, so results sent
                    // afterwards are no longer acted on.
                    clearFragmentResultListener(ACCOUNT_PASSWORD_KEY)
                }

                override fun onTransitionStart(transition: Transition) {
                }
            },
        )

        ProfileEditTransitionsHost.attach(
            this,
            false,
            false,
            defaultTransitions,
            lockedTransitions,
            lockedTransitions,
            travelTransitions,
        )
    }

    private fun View.startTransitionWhenLaidOut() {
        // doOnPreDraw runs once, just before the next frame is drawn, so the postponed transition
        // starts only after the new content has been laid out.
        doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun handleEvents(event: ProfilesEditProfileEvents) {
        // The when is exhaustive over the event types, so adding an event type requires a branch
        // here.
        when (event) {
            is ProfilesEditProfileEvents.Navigate -> navigation.navigate(event.target)

            is ProfilesEditProfileEvents.ShowPrompt -> {
                navigation.showPrompt(event.prompt, event.title)
            }
            is ProfilesEditProfileEvents.ShowMessage -> {
                navigation.openSettings(event.message, event.title)
            }
            is ProfilesEditProfileEvents.ShowPicker -> {
                navigation.showPicker(event.type, event.items, event.selectedIndex, event.options, view = findAvatarView())
            }

            is ProfilesEditProfileEvents.ScrollTo -> scrollIfLastVisible(event.position)

            ProfilesEditProfileEvents.HideKeyboard -> binding.root.hideKeyboard()

            is ProfilesEditProfileEvents.ScrollPosition -> binding.sectionList.scrollToPosition(event.position)
            is ProfilesEditProfileEvents.ShowSettings -> navigation.openSettings(event.target, editScreen = true)
        }
    }

    private fun handleState(state: ProfilesEditProfileSectionState) {
        // A state without an avatar is dropped entirely: the loading view, the sections and the
        // transition start are all left untouched.
        val avatar = state.avatar ?: return
        binding.viewBackground.setColor(avatar.ambientColor)

        // While loading, the section list and title keep their previous content; they are only
        // refreshed once loading ends.
        if (state.isLoading) {
            binding.loadingView.show()
        } else {
            binding.loadingView.hide()
            sectionAdapter.update(state.sections)
            binding.titleText?.text = state.title
        }

        // This runs for every state that has an avatar, loading or not, so the postponed
        // transition can start even while the loading view is still showing.
        requireView().startTransitionWhenLaidOut()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Carry the section state over while the fragment is refreshed.
        val bundle = Bundle()
        // The bundle is local to this call, so the saved section state only survives the refresh
        // done by the next line.
        sectionAdapter.onSaveInstanceState(bundle)
        refreshFragment(this)
        sectionAdapter.onRestoreInstanceState(bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the flows are collected, so the enter transition is already postponed when
        // the first state arrives.
        setupTransitions()
        setSoftInputMode(ProfileEditLabels.SoftInput.AdjustResize)
        // The manager is tied to the view lifecycle, and its action is passed straight to the view
        // model.
        offlineNotificationManagerFactory.create(viewLifecycleOwner, true) {
            viewModel.onOfflineNotificationAction()
        }
        binding.root.setOnClickListener {
            view.hideKeyboard()
        }

        // collectIn uses the view lifecycle owner, so collection stops with the view and starts
        // again when a new view is created.
        viewModel.states
            .collectIn(viewLifecycleOwner, ::handleState)

        viewModel.navigationEvents
            .collectIn(viewLifecycleOwner, ::handleEvents)

        binding.run {
            titleText?.text = labels[LabelKeys.ProfilesEditProfileTitle]
            // The title is kept out of accessibility focus.
            titleText?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            topBar.setOnBackClickListener { viewModel.onBackPressed() }

            sectionList.adapter = sectionAdapter
            sectionList.layoutManager = LinearLayoutManager(context)
            // With no item animator, rows changed through notifyItemChanged are redrawn in place
            // without change animations.
            sectionList.itemAnimator = null
            sectionList.addItemDecoration(ProfileSpacing())
        }

        // System back and the top bar's back button both go to viewModel.onBackPressed; the
        // callback is enabled from the start and bound to the view lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onBackPressed()
            }
        })
    }

    override fun onDestroyView() {
        // Bound from the view itself, as the binding delegate may already have dropped its binding.
        view?.let { ProfilesEditProfileFragmentBinding.bind(it).sectionList.adapter = null }
        super.onDestroyView()
    }

    private companion object {
        private const val WAIT_DURATION = 200L
        /**
         * These keys must match the ones used by whatever sends the fragment result: the first
         * names the result, the second names the string entry read from its bundle.
         */
        private const val ACCOUNT_PASSWORD_KEY = "accountPasswordResultKey"
        private const val SECTION_KEY = "profileSettingsSectionToUnlockIdKey"
    }
}
